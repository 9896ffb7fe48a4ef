/*
 * Feedback screen. A single onClick handles three views: back closes the screen, the title-bar
 * button submits feedback, and the "wenti" view opens an FAQ page in WebViewActivity. FeedbackTask
 * posts the stored merId and the message text exactly as typed. On code "000" it shows a success
 * toast and finishes; any other result shows respDesc. No progress dialog is shown during the
 * request.
 */
package cn.drabedor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseActivity extends BaseActivity implements View.OnClickListener {
	private ResponseActivity activity;
	private View title_right_button;
	private View btn_back;
	private EditText et_message;
	private View wenti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		allActivity.add(activity);
		setContentView(R.layout.activity_fankui);
		initViewsForFind();
	}

	private void initViewsForFind() {
		btn_back = findViewById(R.id.btn_back);
		// The activity is the listener for every clickable view, so onClick must tell them apart
		// by view id.
		btn_back.setOnClickListener(this);
		wenti = findViewById(R.id.wenti);
		wenti.setOnClickListener(this);
		title_right_button = findViewById(R.id.title_right_button);
		title_right_button.setOnClickListener(this);
		et_message = (EditText) findViewById(R.id.et_message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.title_right_button:
			FeedbackTask feedbackTask = new FeedbackTask();
			// The arguments map to params[0] (merId) and params[1] (msgCon) in doInBackground.
			feedbackTask.execute(sp.getString("merId", ""), et_message.getText().toString());
			break;
		case R.id.wenti:
			Intent intent = new Intent(activity, WebViewActivity.class);
			// WebViewActivity reads the "url" and "title" extras to load and label the page.
			intent.putExtra("url", "http://help.example:9999/faq.html");
			intent.putExtra("title", "常见问题");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class FeedbackTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("msgCon", params[1]);
				String requestUrl = Constants.server_host + Constants.server_addFeedback_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// HttpRequest.getResponse returns the fixed string "999999" in its failure case,
				// and the task maps that to code 999.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				// A non-object response or a missing key lands here; the user sees the same fixed
				// message as in the sentinel case, and only the code differs.
				returnMap.put("respDesc", "网络异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			String respCode = resultMap.get("respCode");
			// The message text stays in et_message after a failure, so the user can submit again.
			if (!"000".equals(respCode)) {
				Toast.makeText(activity, resultMap.get("respDesc"), Toast.LENGTH_SHORT).show();
			} else {
				try {
					Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
