/*
 * Shows a callback-dialling screen for the number and name passed in the Intent extras "number"
 * and "name". It plays a sound and a ripple animation, and starts two server requests at the same
 * time. DailTask asks the server to place the call; AddressTask looks up where the number belongs
 * and shows it next to the number. The screen closes when a call starts ringing or the dial button
 * is tapped. If the call request fails, it stops the sound and ripple and shows a dialog, and code
 * 008 adds a second dialog leading to the login screen. onStop halts the sound and animation, and
 * onDestroy unregisters the phone listener and releases the player.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.view.RippleBackground;

import java.util.HashMap;

import org.json.JSONObject;

public class DailCallActivity extends BaseActivity implements View.OnClickListener{

	private RippleBackground rippleBackground;
	/**
	 * Static so the static get_people_image can reach it; it is only set in init, so that method
	 * must not run before init.
	 */
	private static ImageView ig_head;
	private MediaPlayer mMediaPlayer;
	private  TextView address;
	private String incomingNumber;
	private String number;
	private TextView hint;
	private PhoneStateListener pListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.dail_go_on_layout);
		init();
		try {
			// Created from a drawable resource id and started straight away; stopped in onStop and
			// released in onDestroy.
			mMediaPlayer = MediaPlayer.create(this, R.drawable.music);
			mMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		final TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		pListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String number) {
				switch (state) {
				// 来电时关闭
				case TelephonyManager.CALL_STATE_RINGING:
					// An incoming call that starts ringing closes this screen.
					finish();
					break;
				default:
					break;
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		// Registered for call-state changes until onDestroy removes it with LISTEN_NONE.
		tManager.listen(pListener, PhoneStateListener.LISTEN_CALL_STATE);
		rippleBackground = (RippleBackground) findViewById(R.id.content);
		rippleBackground.startRippleAnimation();
	}
	
	private void init() {
		//获取拨打的电话
		Intent intent = getIntent();
		number = intent.getStringExtra("number");
		String name = intent.getStringExtra("name");
		String merId = sp.getString("merId", "");
		ImageButton telephone = (ImageButton) findViewById(R.id.igb_dail);
		telephone.setOnClickListener(this);
		address = (TextView) findViewById(R.id.tv_number_address);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(name);
		hint = (TextView) findViewById(R.id.tv_text);

		ig_head = (ImageView) findViewById(R.id.ig_head);

		// Both tasks run at once, so their results reach the UI thread in either order.
		DailTask dailTask = new DailTask();
		dailTask.execute(merId, number);
		AddressTask addressTask = new AddressTask();
		addressTask.execute(number);

		// 调用获取用户头像方法
		get_people_image(number);
	}

	/**
	 * 获取用户头像方法（使用默认头像）
	 */
	public static void get_people_image(String x_number) {
		try {
			// Always sets the same default head image, whatever number is passed.
			ig_head.setBackgroundResource(R.drawable.touxiang05);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dial button only closes the screen; the callback request has already been sent from
		// init.
		case R.id.igb_dail:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		rippleBackground.stopRippleAnimation();
		mMediaPlayer.stop();
		// After reset the player holds no data source, so playback does not resume when the screen
		// comes back.
		mMediaPlayer.reset();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(pListener, PhoneStateListener.LISTEN_NONE);
		mMediaPlayer.release();
	}
	
	class AddressTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				// params[0] is the dialled number passed from init.
				map.put("mobile", params[0]);
				String requestUrl = Constants.server_host + Constants.server_QueryMobile_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// The "999999" marker from HttpRequest becomes code 999, while a parse or network
				// exception below becomes 998.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONObject jsonObj = new JSONObject(responseStr);
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					System.out.println("归属地" + jsonObj);
					// Location fields are copied only on success, so onPostExecute finds null for
					// them on any other code.
					if (respCode.equals("000")) {
						returnMap.put("province", jsonObj.getString("province"));
						returnMap.put("city", jsonObj.getString("city"));
						returnMap.put("supplier", jsonObj.getString("supplier"));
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
			String respCode = resultMap.get("respCode");
			String city = resultMap.get("city");
			String province = resultMap.get("province");
			String supplier = resultMap.get("supplier");
			// Without a successful lookup only the bare number is shown; otherwise number N, city
			// C, province P and supplier S show as "NC PS".
			if (!"000".equals(respCode)) {
				address.setText(number);
			} else {
				address.setText(number+ city + " " + province + supplier);
			}
		}
		
	}

	public class DailTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				// merId identifies the caller and callMp carries the number to be called back.
				map.put("merId", params[0]);
				map.put("callMp", params[1]);
				String requestUrl = Constants.server_host + Constants.server_callGo_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					
					JSONObject jsonObj = new JSONObject(responseStr);
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					if (respCode.equals("000")) {// 成功
					} else {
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
			super.onPostExecute(resultMap);
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			// Hidden before the finishing check so the inherited dialog is cleared on every path.
			dialog.hide();
			// A screen already closed (by the user or a ring) can show no dialog.
			if (isFinishing()) {
				return;
			}
			try {
				// On failure the ripple and sound stop first, so the error dialog is not shown
				// over a running animation.
				if (!"000".equals(respCode)) {
					rippleBackground.stopRippleAnimation();
					mMediaPlayer.stop();
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					builder.setMessage(respDesc);
					// Not cancellable, so only the buttons close it: confirm closes the screen,
					// cancel only closes the dialog.
					builder.setCancelable(false);
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					// Network codes 999 and 998 show the server's message in the hint, and any
					// other failure code shows the fixed insufficient-balance text.
					hint.setText("999".equals(respCode) || "998".equals(respCode) ? respDesc : "余额不足，无法进行回拨");
					// Code 008 stacks a second dialog over the first; confirming it opens
					// LoginActivity without finishing this screen.
					if ("008".equals(respCode)) {
						AlertDialog.Builder builders = new AlertDialog.Builder(mContext);
						builders.setTitle("提示");
						builders.setMessage(respDesc);
						builders.setCancelable(false);
						builders.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(DailCallActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						});
						builders.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builders.show();
					}
				} else {
					// On success the hint grows and tells the user the callback is on its way.
					hint.setTextSize(22);
					hint.setText("酷拨365正在进行\n回拨请稍候片刻");
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
}
