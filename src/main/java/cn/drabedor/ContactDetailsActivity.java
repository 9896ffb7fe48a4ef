/*
 * Shows one contact, received as a serialized MailShowList in the "phoneInfo" extra together with
 * an "index" extra, and finishes at once if the contact is absent. initView fills in the name,
 * lists the contact's other phone entries through ContactDetailsAdapter and sets a default avatar
 * chosen by index. The edit button opens the system contact editor on a contacts URI built from
 * the same index.
 */
package cn.drabedor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drabedor.adpter.ContactDetailsAdapter;
import cn.drabedor.bean.MailShowList;

@SuppressWarnings("deprecation")
public class ContactDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView img_head;
	private ContactDetailsActivity contactDetailsActivity;
	private Button btn_edit, btn_back;
	private TextView tv_name;
	private ListView list_contact;
	private ContactDetailsAdapter adapter;// 数据适配器
	private MailShowList phoneInfo;// 联系人信息类
	/**
	 * Static, so every instance shares it; each onCreate overwrites it, and it drives both the
	 * avatar choice and the edit URI.
	 */
	private static int index = 0;

	private static int[] mImages = { R.drawable.tx_large_green,
			R.drawable.tx_large_pink, R.drawable.tx_large_blue };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);// 添加至管理器
		setContentView(R.layout.activity_contact_details);
		contactDetailsActivity = this;
		phoneInfo = (MailShowList) getIntent().getSerializableExtra("phoneInfo");
		index = getIntent().getExtras().getInt("index");

		if (phoneInfo == null) {
			finish();
			return;
		}
		initView();
	}



	/**
	 * 初始化
	 */
	protected void initView() {
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		list_contact = (ListView) findViewById(R.id.list_contact);
		img_head = (ImageView) findViewById(R.id.img_head);

		btn_edit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		img_head.setOnClickListener(this);

		tv_name.setText(phoneInfo.getName());
		// A null or empty list leaves the ListView without an adapter, so it shows nothing.
		if (phoneInfo.getOtherPhoneInfoList() == null
				|| phoneInfo.getOtherPhoneInfoList().size() == 0) {
		} else {
			adapter = new ContactDetailsAdapter(this,
					phoneInfo.getOtherPhoneInfoList());
			list_contact.setAdapter(adapter);
		}

		showContactHead(phoneInfo.getPhoneNum());

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_edit:
			edit();
			break;

		}
	}

	/**
	 * 编辑
	 */
	private void edit() {
		System.out.println(phoneInfo);

		// 定义uriString对象，参数是联系人的URL的路径
		String uriString = "content://com.android.contacts/contacts/" + index;
		// 创建编辑联系人的Intent
		Intent editIntent = new Intent("android.intent.action.EDIT",
				Uri.parse(uriString));
		// 将finishActivityOnSaveCompleted属性设置为true，保存完毕回到当前app中。
		editIntent.putExtra("finishActivityOnSaveCompleted", true);
		editIntent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivityForResult(editIntent, 291);
	}

	/**
	 * 显示联系人默认头像
	 */
	@SuppressWarnings("unused")
	public void showContactHead(String phone) {
		try {
			img_head.setImageBitmap(bmp_head);
			// The index picks a drawable by modulo 3, for example index 4 gives 4 % 3 = 1, the
			// pink avatar.
			img_head.setImageResource(mImages[index % mImages.length]);
			img_head.setImageResource(mImages[index % mImages.length]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Bitmap bmp_head;

}
