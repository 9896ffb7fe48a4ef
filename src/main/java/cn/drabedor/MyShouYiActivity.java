/*
 * Shows the signed-in merchant's profile and earnings on one screen. Profile values come from
 * stored key/value strings read in init, and two background requests fill in the rest: YongTask,
 * started at the end of init, loads four total amounts into labels, and ZongTask, started by
 * onCreate right after init, loads a paged list into listview_shouyi. Both tasks send the merId
 * that init reads, so init must run before either task starts. In both tasks only respCode "000"
 * updates the screen, and "008" shows a dialog that opens LoginActivity. Buttons and the team view
 * open other activities.
 */
package cn.drabedor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.adpter.FanYongAdapter;
import cn.drabedor.bean.FanYongList;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;
import cn.drabedor.view.ScrollListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的收益
 */
public class MyShouYiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate; the inner tasks and listeners use it as the Context for dialogs,
	 * intents and the adapter.
	 */
	private MyShouYiActivity myShouYiActivity;

	private TextView txt_name, txt_phone, txt_address, txt_user, txt_isAuthentication;// 名字

	private ImageView img_head, img_level, img_card, img_state, iv_zhuan;// 头像

	private Button btn_back, title_right_button, btn_zhuanchu;// 返回按钮

	private TextView tv_phone, shouyi_num, zh_fanyong, ls_fanyong, td_fanyong, textView3;// 总和分佣,零售分佣,团队分佣
	private BitmapUtils bitmapUtils;

	private View team;

	/**
	 * init sets beginDate and endDate; pageNum and pageSize stay fixed, so ZongTask always asks
	 * for page 1 with 50 rows.
	 */
	private String transStat = "", beginDate, endDate, pageNum = "1", pageSize = "50";

	/**
	 * Filled from stored strings in init, with "" when a key is missing.
	 */
	private String loginId, merId, sessionId;

	private ScrollListView listview_shouyi;

	private FanYongAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		myShouYiActivity = this;
		allActivity.add(myShouYiActivity);
		bitmapUtils = new BitmapUtils(myShouYiActivity);
		setContentView(R.layout.activity_my_shouyi);

		// init has to come first: it sets merId, beginDate and endDate, which are still null until
		// then and would otherwise be sent as null request values.
		init();
		ZongTask zongTask = new ZongTask();
		// The argument order must match the params indexes read in ZongTask.doInBackground: 0
		// merId, 1 beginDate, 2 endDate, 3 pageNum, 4 pageSize.
		zongTask.execute(merId, beginDate, endDate, pageNum, pageSize);
	}

	@SuppressLint("InflateParams")
	private void init() {

		listview_shouyi = (ScrollListView) findViewById(R.id.listview_shouyi);
		listview_shouyi.setFocusable(false);
		// The inflated header becomes list position 0, so every data row's position is one higher
		// than its index in the adapter's list.
		View view = getLayoutInflater().inflate(R.layout.listview_head_layout, null);
		listview_shouyi.addHeaderView(view);

		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setOnClickListener(this);
		// Each read defaults to "", so merType is never null and the equals chain below cannot
		// throw; an empty value just matches no branch.
		String merName = sp.getString("merName", "");
		String isAuthentication = sp.getString("isAuthentication", "");
		String faceImgUrl = sp.getString("faceImgUrl", "");
		String city = sp.getString("city", "");
		String province = sp.getString("province", "");
		String supplier = sp.getString("supplier", "");
		String merType = sp.getString("merType", "");
		String RATE_avlBal = sp.getString("RATE_avlBal", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		sessionId = sp.getString("sessionId", "");
		endDate = CommUtil.getDate();
		// The start of the query window is derived from endDate by passing an offset of -60 to
		// CommUtil.getNextDate.
		beginDate = CommUtil.getNextDate(endDate, -60);

		team = findViewById(R.id.team);
		team.setOnClickListener(this);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_name.setText(merName);
		tv_phone = (TextView) findViewById(R.id.txt_phone);
		tv_phone.setText(CommUtil.addBarToMobile(loginId));
		img_head = (ImageView) findViewById(R.id.img_head);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_user = (TextView) findViewById(R.id.txt_user);
		txt_isAuthentication = (TextView) findViewById(R.id.isAuthentication);

		img_level = (ImageView) findViewById(R.id.img_level);
		img_state = (ImageView) findViewById(R.id.img_state);
		img_card = (ImageView) findViewById(R.id.img_card);

		shouyi_num = (TextView) findViewById(R.id.shouyi_num);
		zh_fanyong = (TextView) findViewById(R.id.zh_fanyong);
		ls_fanyong = (TextView) findViewById(R.id.ls_fanyong);
		td_fanyong = (TextView) findViewById(R.id.td_fanyong);
		textView3 = (TextView) findViewById(R.id.textView3);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_zhuanchu = (Button) findViewById(R.id.btn_zhuanchu);

		btn_zhuanchu.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		textView3.setText(RATE_avlBal);

		bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxianglan);
		bitmapUtils.display(img_head, faceImgUrl);
		// City and supplier are joined with no separator. For example, "P", "C" and "S" give "P
		// CS", and all-empty values give a single space.
		txt_address.setText(province + " " + city + supplier);

		// "A" and "F" show the same images as "I"; only the label text differs. Any other value,
		// including "", leaves the text and images at their layout defaults.
		if ("A".equals(isAuthentication) || "F".equals(isAuthentication)) {
			txt_isAuthentication.setText("未认证");
			img_card.setImageResource(R.drawable.weirenzhengming);
			img_state.setImageResource(R.drawable.weirenzheng01);
		} else if ("I".equals(isAuthentication)) {
			txt_isAuthentication.setText("审核中 ");
			img_card.setImageResource(R.drawable.weirenzhengming);
			img_state.setImageResource(R.drawable.weirenzheng01);
		} else if ("S".equals(isAuthentication)) {
			txt_isAuthentication.setText("已认证 ");
			img_card.setImageResource(R.drawable.renzheng_true);
			img_state.setImageResource(R.drawable.duigou);
		}

		txt_user.setText(sp.getString("merTypeName", ""));

		// An unlisted or empty merType leaves img_level at whatever the layout sets.
		if (merType.equals("A")) {
			img_level.setImageResource(R.drawable.mianfei);
		} else if (merType.equals("B")) {
			img_level.setImageResource(R.drawable.fufeiyonghu);
		} else if (merType.equals("C")) {
			img_level.setImageResource(R.drawable.c);
		} else if (merType.equals("P1")) {
			img_level.setImageResource(R.drawable.p1);
		} else if (merType.equals("P2")) {
			img_level.setImageResource(R.drawable.p2);
		} else if (merType.equals("P3")) {
			img_level.setImageResource(R.drawable.p3);
		} else if (merType.equals("P4")) {
			img_level.setImageResource(R.drawable.p4);
		} else if (merType.equals("P5")) {
			img_level.setImageResource(R.drawable.p5);
		} else if (merType.equals("P6")) {
			img_level.setImageResource(R.drawable.p6);
		}
		// Both tasks run in the background, so either one may finish first; neither result depends
		// on the other.
		YongTask yongTask = new YongTask();
		yongTask.execute(merId);
	}

	@Override
	public void onClick(View v) {

		// Any exception thrown while starting an activity is caught and dropped, so the click then
		// has no visible effect.
		try {
			Intent i = null;
			switch (v.getId()) {
			case R.id.btn_zhuanchu:

				i = new Intent(myShouYiActivity, ZhuanchuActivity.class);
				startActivity(i);
				break;

			case R.id.btn_back:
				finish();
				break;
			case R.id.title_right_button:
				i = new Intent(myShouYiActivity, ShouYiMingXiActivity.class);
				startActivity(i);
				break;

			case R.id.team:
				i = new Intent(myShouYiActivity, TeamBackActivity.class);
				startActivity(i);
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Takes merId as params[0] and returns a string map that always holds respCode and respDesc,
	 * whatever path is taken.
	 */
	class YongTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(String... params) {

			String requestUrl, responseStr;
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);

				requestUrl = Constants.server_host + Constants.server_queryHisRebateAmt_url;

				responseStr = HttpRequest.getResponse(requestUrl, map);

				// This exact response string skips JSON parsing and maps to respCode "999".
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					// A response that is not a JSON object fails the cast, and a missing key makes
					// getString throw; both reach the catch, which overwrites respCode with "998".
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);

					System.out.println("fan佣金" + jsonObj);
					// The four *Num values are stored as well, but onPostExecute displays only the
					// four *Amt values.
					if (respCode.equals("000")) {
						returnMap.put("totRebateAmt", jsonObj.getString("totRebateAmt"));
						returnMap.put("totRebateNum", jsonObj.getString("totRebateNum"));
						returnMap.put("regRebateAmt", jsonObj.getString("regRebateAmt"));
						returnMap.put("regRebateNum", jsonObj.getString("regRebateNum"));
						returnMap.put("transRebateAmt", jsonObj.getString("transRebateAmt"));
						returnMap.put("transRebateNum", jsonObj.getString("transRebateNum"));
						returnMap.put("chnlRebateAmt", jsonObj.getString("chnlRebateAmt"));
						returnMap.put("chnlRebateNum", jsonObj.getString("chnlRebateNum"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Because respCode may already hold "000" at this point, it is overwritten here so
				// onPostExecute does not read amounts that are missing.
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "网络异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {

			String respCode = resultMap.get("respCode");
			// The confirm button opens LoginActivity but leaves this activity open. "999", "998"
			// and other codes show nothing and leave the labels unchanged.
			if ("008".equals(respCode)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myShouYiActivity);
				builder.setMessage("登录失效，请重新登录!");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(myShouYiActivity, LoginActivity.class);
						myShouYiActivity.startActivity(i);
					}
				});
				builder.create().show();

			} else if ("000".equals(respCode)) {

				String totRebateAmt = resultMap.get("totRebateAmt");
				String totRebateNum = resultMap.get("totRebateNum");
				String regRebateAmt = resultMap.get("regRebateAmt");
				String regRebateNum = resultMap.get("regRebateNum");
				String transRebateAmt = resultMap.get("transRebateAmt");
				String transRebateNum = resultMap.get("transRebateNum");
				String chnlRebateAmt = resultMap.get("chnlRebateAmt");
				String chnlRebateNum = resultMap.get("chnlRebateNum");

				// totRebateAmt goes to shouyi_num, regRebateAmt to zh_fanyong, transRebateAmt to
				// ls_fanyong and chnlRebateAmt to td_fanyong.
				shouyi_num.setText(totRebateAmt);
				zh_fanyong.setText(regRebateAmt);
				ls_fanyong.setText(transRebateAmt);
				td_fanyong.setText(chnlRebateAmt);
			}

		}
	}

	/**
	 * Expects five string params in the order built in onCreate and yields a FanYongList whose
	 * respCode decides what onPostExecute does.
	 */
	class ZongTask extends AsyncTask<String, Integer, FanYongList> {

		@Override
		protected FanYongList doInBackground(String... params) {

			String requestUrl, responseStr;
			FanYongList fanYongList = new FanYongList();

			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("beginDate", params[1]);
				map.put("endDate", params[2]);
				map.put("pageNum", params[3]);
				map.put("pageSize", params[4]);

				requestUrl = Constants.server_host + Constants.server_queryRebateInList_url;

				responseStr = HttpRequest.getResponse(requestUrl, map);

				Log.i("收益列表", responseStr);

				if ("999999".equals(responseStr)) {
					fanYongList.setRespCode("999");
					fanYongList.setRespDesc("网络异常");

				} else {
					// fastjson maps the whole response onto FanYongList. A null parse result makes
					// requireNonNull throw, so that case ends in the catch with code "998".
					fanYongList = Objects.requireNonNull(JSON.parseObject(responseStr, FanYongList.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// fanYongList is reassigned only when parsing succeeds, so on failure these
				// setters write to the empty object created above.
				fanYongList.setRespCode("998");
				fanYongList.setRespDesc("网络异常");

			}
			return fanYongList;
		}

		@Override
		protected void onPostExecute(final FanYongList fanYongList) {

			String respCode = fanYongList.getRespCode();
			if ("008".equals(respCode)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myShouYiActivity);
				builder.setMessage("登录失效，请重新登录!");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(myShouYiActivity, LoginActivity.class);
						myShouYiActivity.startActivity(i);
					}
				});
				builder.create().show();

			} else if ("000".equals(respCode)) {

				// The adapter and the click handler share the list from getOrdersInfo, so a row's
				// adapter index matches its index in that list.
				adapter = new FanYongAdapter(fanYongList.getOrdersInfo(), myShouYiActivity);
				listview_shouyi.setAdapter(adapter);
				listview_shouyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// position 0 is the list header
						if (position > 0) {
							Intent intent = new Intent(myShouYiActivity, ShouYiXiangXiActivity.class);

							Bundle bundle = new Bundle();
							// The header offset is removed here: tapping the first data row gives
							// position 1, which maps to index 0, and that element is passed as a
							// Serializable under the key "list".
							bundle.putSerializable("list", fanYongList.getOrdersInfo().get(position - 1));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
			}

		}
	}
}
