/*
 * Second registration step: sends an SMS code to the number carried in the intent, shows the typed
 * code one character per box, and verifies it with the server before opening the third step.
 * onCreate finds the views, starts the 60-second resend countdown and SmsTask, then wires focus,
 * keyboard and input listeners. editText1 holds the real input. Its watcher mirrors the input into
 * four TextViews, and the delete key wipes it. On submit, Reg1Task repeats the existence check
 * and, only if that passes, verifies the code. Its onPostExecute then either shows a toast or
 * forwards the mobile number and code.
 */
package cn.drabedor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;
import cn.drabedor.util.SmsTask;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterActivityTwo extends BaseActivity implements
		View.OnClickListener {

	private RegisterActivityTwo registerActivityTwo;
	private Button btn_back;
	private EditText editText1;
	private LinearLayout ll_txt;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private Button btn_reg_next;
	/**
	 * Last text seen by the watcher. The delete-key handler resets it to empty.
	 */
	String data;

	private TextView tv_retry_yanzheng;
	/**
	 * Created in initViewsForFind just before getSmsCode starts it, and cancelled in onDestroy.
	 */
	private TimeCount time;
	private TextView tv_to_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerActivityTwo = this;
		allActivity.add(registerActivityTwo);
		setContentView(R.layout.activity_register_yanzheng);

		initViewsForFind();

		initViewsForEvent();
	}

	private void initViewsForEvent() {
		editText1.setFocusable(true);
		editText1.requestFocus();

		// A one-shot Timer shows the keyboard for editText1 300 ms after focus is requested.
		// timer.cancel() ends the Timer thread after this single run.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText1,
						InputMethodManager.SHOW_FORCED);

				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				timer.cancel();
			}
		}, 300);
		// Clicking the box row shows the keyboard again through onClick.
		ll_txt.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_reg_next.setOnClickListener(this);

		editText1.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				data = s.toString();
				System.out.println("输入了" + s.toString());
				// 粘贴的验证码一次到来时，先填好最新一位之前的格子
				TextView[] boxes = { textView1, textView2, textView3 };
				for (int i = 0; i < boxes.length && i < data.length() - 1; i++) {
					boxes[i].setText(data.substring(i, i + 1));
					boxes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.baisekuangkuang));
				}

				// Each case draws only the box for the newest character and blanks the boxes after
				// it. Case 0 resets all four, and lengths above 4 change no box.
				switch (data.length()) {
				case 0:

					textView1.setText("");
					textView2.setText("");
					textView3.setText("");
					textView4.setText("");
					textView1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					textView2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					textView3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					textView4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					break;
				case 1:
					textView1.setText(data);
					textView2.setText("");
					textView3.setText("");
					textView4.setText("");
					textView1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.baisekuangkuang));
					textView2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					textView3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					textView4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					break;
				case 2:
					textView2.setText(data.substring(1, 2));
					textView2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.baisekuangkuang));
					textView3.setText("");
					textView4.setText("");
					textView4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					textView3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					break;
				case 3:
					textView3.setText(data.substring(2, 3));
					textView3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.baisekuangkuang));
					textView4.setText("");
					textView4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yanzhengma1));
					break;
				case 4:
					textView4.setText(data.substring(3, 4));
					textView4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.baisekuangkuang));
					break;

				default:
					break;
				}
			}
		});
		editText1.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 监听删除键，清空已输入的验证码
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					data = "";
					System.out.println("执行了");
					textView1.setText("");
					textView2.setText("");
					textView3.setText("");
					textView4.setText("");

					// clear() fires afterTextChanged with an empty string, so case 0 also restores
					// the empty box backgrounds.
					editText1.getText().clear();

					// Returning true consumes every delete key-down, so one backspace clears the
					// whole code instead of one character.
					return true;
				} else {

					return false;
				}
			}
		});
	}

	private void initViewsForFind() {
		Intent intent = getIntent();
		editText1 = (EditText) findViewById(R.id.editText1);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_reg_next = (Button) findViewById(R.id.btn_reg_next);
		textView1 = (TextView) findViewById(R.id.tv1);
		textView2 = (TextView) findViewById(R.id.tv2);
		textView3 = (TextView) findViewById(R.id.tv3);
		textView4 = (TextView) findViewById(R.id.tv4);
		tv_retry_yanzheng = (TextView) findViewById(R.id.tv_retry_yanzheng);

		tv_to_phone = (TextView) findViewById(R.id.tv_to_phone);
		ll_txt = (LinearLayout) findViewById(R.id.relativeLayout1);

		// The launching intent must carry extras with mobile. If getExtras() returns null, this
		// line throws a NullPointerException.
		tv_to_phone.setText("验证码短信已发送至+86 "
				+ intent.getExtras().getString("mobile"));
		// 60 000 ms in total with 1 000 ms ticks, giving about one label update per second.
		time = new TimeCount(60000, 1000);
		getSmsCode();
	}

	/**
	 * 获取短信验证码
	 */
	private void getSmsCode() {
		String mobileNo = getIntent().getExtras().getString("mobile");
		// Starting the countdown makes the resend label unclickable on each tick until onFinish.
		time.start();
		// A new SmsTask is made per call because an AsyncTask instance runs only once.
		SmsTask smsTask = new SmsTask(mobileNo, "00");
		smsTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.relativeLayout1:
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(editText1,
					InputMethodManager.SHOW_FORCED);
			break;
		case R.id.tv_retry_yanzheng:
			getSmsCode();
			break;
		case R.id.btn_reg_next:
			next();
			break;
		default:
			break;
		}
	}

	private void next() {
		String smsCode = editText1.getText().toString().trim();
		String mobileNo = getIntent().getExtras().getString("mobile");
		// Needs at least four characters after trimming. A longer entry also passes and is sent
		// whole.
		if (!"".equals(smsCode) && smsCode.length() >= 4) {
			// 保存获取的短信验证码
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("smsCode", smsCode);
			editor.commit();

			// A fresh task is created on every submit, since an AsyncTask instance cannot be
			// executed twice.
			Reg1Task reg1Task = new Reg1Task();
			reg1Task.execute(mobileNo, smsCode);
		} else {
			Toast.makeText(registerActivityTwo, "请输入正确的验证码！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	class Reg1Task extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			String mobile = params[0];
			String smsCode = params[1];

			HashMap<String, String> returnMap = new HashMap<String, String>();
			// The code is put into the result first, so onPostExecute forwards exactly the code
			// that was sent for checking.
			returnMap.put("smsCode", smsCode);
			try {
				MD5Hash m = new MD5Hash();
				// Same signature as in the first step: MD5 of agent id, number and key in that
				// order.
				String chkValue = m.getMD5ofStr(Constants.server_agent_id
						+ mobile + Constants.server_md5key);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("loginId", mobile);
				map.put("chkValue", chkValue);

				// The first request repeats the existence check on the same URL as the first step.
				// An error or an isExist of Y returns early, so the code check below is never
				// sent.
				String requestUrl = Constants.server_host
						+ Constants.server_mobileexistverify_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "请检查网络是否正常!");

					return returnMap;
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					String isExist = jsonObj.getString("isExist");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					returnMap.put("isExist", isExist);
					if ("Y".equals(isExist)) {
						return returnMap;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "网络异常");
				return returnMap;
			}

			// Reached only when the first request gave no error and isExist was not Y. This
			// request carries the code but no chkValue.
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("loginId", mobile);
				map.put("smsCode", smsCode);

				String requestUrl = Constants.server_host
						+ Constants.server_smscodeverify_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "请检查网络是否正常!");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);

					// isTrue is read only from 000 replies.
					if ("000".equals(respCode)) {
						returnMap.put("isTrue", jsonObj.getString("isTrue"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				// A failure here overwrites the respCode and respDesc from the first request, so
				// the map reports this second error.
				returnMap.put("respDesc", "网络异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			// Checks run in order: a non-000 code, then isExist Y, then isTrue N. Anything else,
			// including a missing isTrue, forwards the mobile number and code to
			// RegisterThreeActivity.
			if (!"000".equals(respCode)) {
				dialog.hide();
				Toast.makeText(registerActivityTwo, respDesc, Toast.LENGTH_SHORT)
						.show();
			} else {
				String isTrue = resultMap.get("isTrue");
				String isExist = resultMap.get("isExist");
				if ("Y".equals(isExist)) {
					dialog.hide();
					Toast.makeText(registerActivityTwo, "该手机号已注册过", Toast.LENGTH_SHORT)
							.show();
				} else {
					if ("N".equals(isTrue)) {
						dialog.hide();
						Toast.makeText(registerActivityTwo, "验证码输入错误！！",
								Toast.LENGTH_SHORT).show();
					} else {
						dialog.hide();
						Intent intent = new Intent(registerActivityTwo,
								RegisterThreeActivity.class);
						intent.putExtra("mobile", getIntent().getExtras()
								.getString("mobile"));
						// The code comes from the result map rather than the field, so later edits
						// to editText1 do not change what is forwarded.
						intent.putExtra("smsCode", resultMap.get("smsCode"));
						startActivity(intent);
					}
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the label after the activity is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label text and re-enables clicks on it once the 60 seconds have run
			// out.
			tv_retry_yanzheng.setText("获取验证码");
			tv_retry_yanzheng.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_retry_yanzheng.setClickable(false);
			// Integer division drops the remainder, so 42 700 ms left shows as 42s.
			tv_retry_yanzheng.setText("重发验证码(" + millisUntilFinished / 1000
					+ "s)");
		}
	}

}
