/*
 * Shows a merchant's bill list: onCreate adds a header row and then starts ZongListTask with the
 * stored merId and payType "tot". The task fetches and parses the history list off the main
 * thread. Its onPostExecute then does one of three things: it asks for a new login on code "008",
 * fills the ListView through ZhangDanAdapter on code "000", or shows the response description as a
 * toast. Tapping a data row passes that row's OrdersInfo to ZhangdanXiangXiActivity.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.drabedor.adpter.ZhangDanAdapter;
import cn.drabedor.bean.HisPay;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Objects;

public class ZhangDanMingXiActivity extends BaseActivity {
	/**
	 * Holds this instance so the anonymous listeners and the inner task can use it as their
	 * Context.
	 */
	private ZhangDanMingXiActivity activity;

	private ListView list_mingxi;
	private ZhangDanAdapter adapter;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		allActivity.add(activity);
		setContentView(R.layout.activity_mingxi);
		initViewsForFind();
		initViewsForData();
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViewsForData() {
		ZongListTask zongListTask = new ZongListTask();
		// If merId is missing from preferences, the request is still sent, with an empty merId.
		zongListTask.execute(sp.getString("merId", ""), "tot");

	}

	private void initViewsForFind() {
		btn_back = (Button) findViewById(R.id.btn_back);
		list_mingxi = (ListView) findViewById(R.id.list_mingxi);
		// The header is added before any adapter is set, so it takes ListView position 0 and moves
		// every data row down by one.
		View view = getLayoutInflater().inflate(R.layout.listview_head_layout, null);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		TextView user_get = (TextView) view.findViewById(R.id.user_get);
		user_get.setText("交易方式");
		text1.setText("手续费（元）");
		list_mingxi.addHeaderView(view);
	}

	class ZongListTask extends AsyncTask<String, Integer, HisPay> {

		@Override
		protected HisPay doInBackground(String... params) {
			HisPay bean = new HisPay();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				// 商户号
				map.put("merId", params[0]);
				map.put("payType", params[1]);

				StringBuilder sb = new StringBuilder();
				sb.append(Constants.server_host).append(Constants.server_queryHisPayList_url);
				String resp = HttpRequest.getResponse(sb.toString(), map);
				// A response equal to "999999" becomes code "999". Any exception becomes "998",
				// including the one requireNonNull throws when parsing yields null. Either way,
				// onPostExecute always gets a bean with a code.
				if ("999999".equals(resp)) {
					bean.setRespCode("999");
					bean.setRespDesc("网络异常");
				} else {
					bean = Objects.requireNonNull(JSON.parseObject(resp, HisPay.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean.setRespCode("998");
				bean.setRespDesc("网络异常");
			}
			return bean;
		}

		@Override
		protected void onPostExecute(final HisPay bean) {
			String respCode = bean.getRespCode();
			if ("008".equals(respCode)) {// 表示session失效，需要重新登陆
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("登录失效，请重新登录!");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(activity, LoginActivity.class);
						activity.startActivity(i);
					}
				});
				builder.create().show();
			} else if ("000".equals(respCode)) {
				adapter = new ZhangDanAdapter(bean.getOrdersInfo(), activity);
				adapter.notifyDataSetChanged();
				list_mingxi.setAdapter(adapter);
				list_mingxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						// Position 0 is the header view, so data rows start at 1; a tap at pos 3
						// reads element 2 of the same getOrdersInfo() list the adapter shows.
						if (pos > 0) {
							Intent intent = new Intent(activity, ZhangdanXiangXiActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("list", bean.getOrdersInfo().get(pos - 1));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});

			} else {
				showToast(activity, bean.getRespDesc());
			}
		}

	}

}
