/*
 * Shows the details of one order as label/value rows. initViewsForFind reads the OrdersInfo passed
 * under the "list" extra and fills two parallel lists. initViewsForData then hands both lists to
 * ZhangDanXXAdapter, so the find step has to run first.
 */
package cn.drabedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import cn.drabedor.adpter.ZhangDanXXAdapter;
import cn.drabedor.bean.OrdersInfo;
import cn.drabedor.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhangdanXiangXiActivity extends BaseActivity {

	private ZhangdanXiangXiActivity activity;
	private ListView list_mingxi;
	private ZhangDanXXAdapter adapter;
	private OrdersInfo info;
	/**
	 * keyList and VluesList are matched by index: entry i of each forms one row, so adding or
	 * reordering a label needs the same change on the values side.
	 */
	private List<String> keyList;
	private List<String> VluesList;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		allActivity.add(activity);
		setContentView(R.layout.activity_mingxi_two);
		initViewsForFind();
		initViewsForData();
	}

	private void initViewsForData() {
		adapter = new ZhangDanXXAdapter(activity, keyList, VluesList);
		list_mingxi.setAdapter(adapter);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initViewsForFind() {
		btn_back = (Button) findViewById(R.id.btn_back);
		list_mingxi = (ListView) findViewById(R.id.list_mingxi);
		Intent intent = getIntent();
		// Requires an Intent whose extras hold a Serializable OrdersInfo under "list", as
		// ZhangDanMingXiActivity sends; with no extras, getExtras() returns null and this line
		// throws.
		info = (OrdersInfo) intent.getExtras().getSerializable("list");
		keyList = new ArrayList<String>();
		VluesList = new ArrayList<String>();
		keyList.add("交易时间");
		keyList.add("交易单号");
		keyList.add("订单金额");
		keyList.add("订单手续费");
		keyList.add("结算类型");
		keyList.add("订单说明");
		keyList.add("交易来源");
		keyList.add("持卡人");
		keyList.add("交易方式");
		keyList.add("支付卡号");

		// Date and time are formatted separately by CommUtil and joined with two spaces into the
		// first row's value.
		VluesList.add(CommUtil.addBarToDateString(info.getCreateDate()) + "  " + CommUtil.addColonToTimeString(info.getCreateTime()));
		VluesList.add(info.getTransSeqId());
		VluesList.add(info.getTransAmt());
		VluesList.add(info.getTransFee());
		VluesList.add(info.getLiqType());
		VluesList.add(info.getOrdRemark());
		VluesList.add(info.getPayTypeName());
		VluesList.add(info.getAcctName());
		VluesList.add(info.getGateName());
		VluesList.add(info.getAcctId());

	}
}
