/*
 * Lists transfer records. The request carries only the agentId constant. Each entry of the trfList
 * reply becomes a row of three strings added to records on the background thread, and
 * onPostExecute binds records to the ListView through a SimpleAdapter. Any failure, local or from
 * the server, is toasted instead.
 */
package cn.drabedor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 转账记录: the merchant's transfers to other merchants, newest first.
 */
public class TransferRecordAcitivty extends BaseActivity implements OnClickListener {
	/**
	 * FROM and TO are parallel: the value under FROM[i] fills the view TO[i], e.g. "transAmt"
	 * fills list_transamt.
	 */
	private static final String[] FROM = {"date", "info", "transAmt"};
	private static final int[] TO = {R.id.list_turn_date, R.id.list_info, R.id.list_transamt};
	private ListView listview;
	/**
	 * Filled in doInBackground and read only in onPostExecute, after the task has finished writing
	 * it.
	 */
	private final List<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_transfer_record);
		allActivity.add(this);
		findViewById(R.id.web_title_back).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		new TransferListTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.web_title_back) {
			finish();
		}
	}

	class TransferListTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				// No merId or sessionId is sent, only agentId.
				String resp = HttpRequest.getResponse(Constants.server_host + Constants.server_queryTrfList_url, map);
				if ("999999".equals(resp)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					// A reply that is not a JSON object fails this cast, and the catch below turns
					// that into "998".
					JSONObject jsonObj = (JSONObject) new JSONTokener(resp).nextValue();
					returnMap.put("respCode", jsonObj.getString("respCode"));
					returnMap.put("respDesc", jsonObj.getString("respDesc"));
					if ("000".equals(jsonObj.getString("respCode"))) {
						JSONArray list = jsonObj.getJSONArray("trfList");
						for (int i = 0; i < list.length(); i++) {
							JSONObject o = list.getJSONObject(i);
							HashMap<String, String> row = new HashMap<String, String>();
							// Joins the date and the time, as formatted by CommUtil, with one
							// space.
							row.put("date", CommUtil.addBarToDateString(o.getString("transDate")) + " "
									+ CommUtil.addColonToTimeString(o.getString("transTime")));
							// Two lines: name and mobile on the first, the transfer title on the
							// second.
							row.put("info", o.getString("merName") + " " + o.getString("mobile") + "\n" + o.getString("trfTitle"));
							// Appends the yuan sign to the amount text exactly as the server sent
							// it.
							row.put("transAmt", o.getString("transAmt") + "元");
							records.add(row);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "网络异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			if (!"000".equals(resultMap.get("respCode"))) {
				showToast(TransferRecordAcitivty.this, resultMap.get("respDesc"));
			} else {
				// SimpleAdapter reads each row map through FROM and inflates list_item_turn_out
				// for each row.
				listview.setAdapter(new SimpleAdapter(TransferRecordAcitivty.this, records, R.layout.list_item_turn_out, FROM, TO));
			}
		}
	}
}
