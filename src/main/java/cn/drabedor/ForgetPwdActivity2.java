/*
 * Runs the SMS step of password recovery for the number passed in the "mobile" extra. The typed
 * code lives in editText1, and afterTextChanged mirrors each character into four boxes. The delete
 * key wipes the whole entry at once. next() accepts four or more characters, stores the code in
 * preferences and runs FindLoginPwd2Task, which makes its two server calls in order. The countdown
 * TimeCount and the resend label share tv_retry_yanzheng, and onDestroy cancels the countdown.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;
import cn.drabedor.util.SmsTask;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Second recovery step. On open it requests an SMS code and starts a 60 s resend countdown. It
 * shows the typed code in four boxes. FindLoginPwd2Task checks the number again and verifies the
 * code, and only then opens ForgetPwdActivity3.
 */
public class ForgetPwdActivity2 extends BaseActivity implements View.OnClickListener {
	private Button btn_back;
	private EditText editText1;
	private Button btn_forgetpwd_next;
	private TextView textView1, textView2, textView3, textView4;
	private TextView tv_retry_yanzheng;
	private TextView tv_to_phone;
	/**
	 * Last text seen in editText1. afterTextChanged writes it and the delete-key listener resets
	 * it.
	 */
	String data;
	/**
	 * Built once in initViewsForFind and restarted by every getSmsCode call.
	 */
	private TimeCount time;
	private LinearLayout ll_txt;
	private ForgetPwdActivity2 forgetPwdActivity2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the allActivity collection, which this file does not declare.
		allActivity.add(this);
		setContentView(R.layout.activity_forget_pwd2);
		// Views must be looked up first because initViewsForEvent attaches listeners to them.
		initViewsForFind();
		initViewsForEvent();
	}

	private void initViewsForEvent() {
		editText1.setFocusable(true);
		editText1.requestFocus();

		Timer t = new Timer();
		// The keyboard request runs after 300 ms on the Timer's own thread, which then ends.
		t.schedule(new TimerTask() {
			public void run() {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(editText1, InputMethodManager.SHOW_FORCED);
				im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				t.cancel();
			} // for showing keyboard
		}, 300); // delay in milliseconds

		ll_txt.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_forgetpwd_next.setOnClickListener(this);
		editText1.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				data = s.toString();

				// The boxes before the newest character are filled first, so that a code pasted
				// at once shows whole; each case then fills the box for the newest character.
				// Lengths above 4 match no case.
				TextView[] boxes = { textView1, textView2, textView3 };
				// Worked example: typing a third character makes data "123". The loop runs for i <
				// 2 and fills boxes 1 and 2, then case 3 fills box 3 with "3" and clears box 4. A
				// pasted "1234" fills boxes 1 to 3 in the loop and box 4 in case 4.
				for (int i = 0; i < boxes.length && i < data.length() - 1; i++) {
					boxes[i].setText(data.substring(i, i + 1));
					boxes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.baisekuangkuang));
				}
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
				}
			}
		});
		editText1.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean handled = false;
				// Delete on key-down clears the entire code, not a single character. clear() fires
				// afterTextChanged with length 0, and case 0 resets the box backgrounds, which the
				// setText calls here do not touch. Returning true consumes the key so the EditText
				// does not also delete a character.
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					data = "";
					textView1.setText("");
					textView2.setText("");
					textView3.setText("");
					textView4.setText("");
					editText1.getText().clear();
					handled = true;
				}
				return handled;
			}
		});
	}

	private void initViewsForFind() {
		forgetPwdActivity2 = this;
		Intent intent = getIntent();
		editText1 = (EditText) findViewById(R.id.editText1);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_forgetpwd_next = (Button) findViewById(R.id.btn_forgetpwd_next);
		textView1 = (TextView) findViewById(R.id.tv1);
		textView2 = (TextView) findViewById(R.id.tv2);
		textView3 = (TextView) findViewById(R.id.tv3);
		textView4 = (TextView) findViewById(R.id.tv4);
		tv_retry_yanzheng = (TextView) findViewById(R.id.tv_retry_yanzheng);
		tv_to_phone = (TextView) findViewById(R.id.tv_to_phone);
		ll_txt = (LinearLayout) findViewById(R.id.relativeLayout1);

		// Reads the "mobile" extra that ForgetPwdActivity's task put on the intent.
		tv_to_phone.setText("验证码短信已发送至+86 "
				+ intent.getExtras().getString("mobile"));
		// Gives a 60 000 ms countdown ticking every 1 000 ms. It must exist before getSmsCode,
		// which starts it on the next line.
		time = new TimeCount(60000, 1000);
		// 启用定时器
		getSmsCode();
	}

	/**
	 * Each call restarts the 60 s countdown from the top and launches a new SmsTask for the number
	 * with the second argument "00".
	 */
	private void getSmsCode() {
		String mobileNo = getIntent().getExtras().getString("mobile");
		// 启动定时器
		time.start();
		SmsTask smsTask = new SmsTask(mobileNo, "00");
		smsTask.execute();

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from updating views after the activity is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_retry_yanzheng.setText("获取验证码");
			tv_retry_yanzheng.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_retry_yanzheng.setClickable(false);
			tv_retry_yanzheng.setText("重发验证码(" + millisUntilFinished / 1000
					+ "s)");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.relativeLayout1:// 软件盘的弹出
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText1, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.btn_forgetpwd_next:
			next();
			break;
		case R.id.tv_retry_yanzheng:
			getSmsCode();
			break;
		default:
			break;
		}

	}

	/**
	 * The code must be at least 4 characters after trimming. There is no upper bound, so a longer
	 * entry is sent unchanged.
	 */
	private void next() {
		// 获取输入文本框的短信验证码
		String smsCode = editText1.getText().toString().trim();
		String mobileNo = getIntent().getExtras().getString("mobile");
		if (!"".equals(smsCode) && smsCode.length() >= 4) {
			// Stored under "smsCode" before the request, whatever the request later returns.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("smsCode", smsCode);
			editor.commit();

			FindLoginPwd2Task findLoginPwd2Task = new FindLoginPwd2Task();
			// Argument order matters because doInBackground reads the number from params[0] and
			// the code from params[1].
			findLoginPwd2Task.execute(mobileNo, smsCode);

		} else {
			showToast(forgetPwdActivity2, "请输入正确的验证码！");
		}
	}

	// 点击其他地方关闭软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 关闭软键盘code如下：
		im.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	class FindLoginPwd2Task extends
			AsyncTask<String, Integer, HashMap<String, String>> {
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
			// Put first so the verified code survives every return path and onPostExecute can
			// forward it.
			returnMap.put("smsCode", smsCode);
			try {
				{
					MD5Hash m = new MD5Hash();
					String signMsg = Constants.server_agent_id + mobile + Constants.server_md5key;
					String chkValue = m.getMD5ofStr(signMsg);
	
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("agentId", Constants.server_agent_id);
					map.put("loginId", mobile);
					map.put("chkValue", chkValue);
					String requestUrl = Constants.server_host + Constants.server_mobileexistverify_url;
					String responseStr = HttpRequest.getResponse(requestUrl, map);
					if ("999999".equals(responseStr)) {
						returnMap.put("respCode", "999");
						returnMap.put("respDesc", "请检查网络是否正常!");
						// A network failure on the existence check returns at once and skips the
						// SMS verification.
						return returnMap;
					} else {
						JSONTokener jsonParser = new JSONTokener(responseStr);
						JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
						String respCode = jsonObj.getString("respCode");
						String respDesc = jsonObj.getString("respDesc");
						String isExist = jsonObj.getString("isExist");
						// The existence check's own respCode is not tested, and only isExist
						// decides whether to continue. The second request then overwrites respCode
						// and respDesc.
						returnMap.put("respCode", respCode);
						returnMap.put("respDesc", respDesc);
						returnMap.put("isExist", isExist);
						// 未注册的手机号不再校验验证码
						if (!"Y".equals(isExist)) {
							returnMap.put("respCode", "998");
							returnMap.put("respDesc", "此手机号未注册!");
							return returnMap;
						}
					}
				}

				{
					// Unlike the existence check, this request carries no chkValue signature.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("agentId", Constants.server_agent_id);
					map.put("loginId", mobile);
					map.put("smsCode", smsCode);
					String responseStr = HttpRequest.getResponse(Constants.server_host + Constants.server_smscodeverify_url, map);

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
						// isTrue is only read on "000". A "000" reply without isTrue makes
						// getString throw, and the catch turns that into "998".
						if ("000".equals(respCode)) {
							returnMap.put("isTrue", jsonObj.getString("isTrue"));
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Covers both thrown I/O errors and malformed JSON, reporting them the same way as
				// a network error.
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "网络异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			// 失败
			if (!"000".equals(respCode)) {
				dialog.hide();
				showToast(forgetPwdActivity2, respDesc);
			} else {
				// Success needs both respCode "000" and isTrue "Y". A missing isTrue is null and
				// gets the wrong-code toast.
				String isTrue = resultMap.get("isTrue");
				if (!"Y".equals(isTrue)) {
					dialog.hide();
					showToast(forgetPwdActivity2, "验证码输入错误");
				} else {
					dialog.hide();
					// 找回密码第二步page3
					Intent intent = new Intent(forgetPwdActivity2,
							ForgetPwdActivity3.class);
					// The number comes from this activity's own intent rather than from the result
					// map.
					intent.putExtra("mobile", getIntent().getExtras()
							.getString("mobile"));
					// The smsCode extra is the trimmed code that this task verified.
					intent.putExtra("smsCode", resultMap.get("smsCode"));
					startActivity(intent);
				}
			}

		}
	}

}
