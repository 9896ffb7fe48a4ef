/*
 * Shows a bill summary with four tabs: total, quick pay, one-code and NFC. Each tab's show method
 * marks its indicator, sets two captions and starts two AsyncTasks with the stored merId and a
 * pay-type code ("tot", "kj", "ymf" or "nfc"). ZongTask fetches the totals into four text views,
 * and ZongListTask fetches the order list into a ListView that has a header row. Both tasks treat
 * respCode "008" as an expired login and offer the login screen, and they update the screen only
 * on "000". Other codes, including the local "998" and "999" failures, leave the screen unchanged.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drabedor.adpter.ZhangDanAdapter;
import cn.drabedor.bean.HisPay;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.view.ScrollListView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的账单
 */
public class MyZhangDanActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * btn_back closes the screen; title_right_button opens ZhangDanMingXiActivity.
	 */
	private Button btn_back,title_right_button;
	/**
	 * The same object as this, used as the Context inside the inner tasks and listeners.
	 */
	private MyZhangDanActivity myZhangDanActivity;
	private ListView listview_jilu;
	/**
	 * Replaced by a fresh adapter each time ZongListTask succeeds, so a tab switch discards the
	 * earlier list.
	 */
	private ZhangDanAdapter adapter;
	/**
	 * ZongTask fills these with the total, day and month amounts and the total fee, in that order.
	 */
	private TextView shouyi_num,tv_dangrishoukuan,tv_dangyueshoukuan,textView3;
	/**
	 * Read once from the inherited sp store, defaulting to "" when unset, and sent unchanged as
	 * the first parameter of every request.
	 */
	private String merId;
	/**
	 * After any show method, exactly one of these indicators is VISIBLE and the other three are
	 * INVISIBLE.
	 */
	private ImageView img_tab1,img_tab2,img_tab3,img_tab4;
	/**
	 * textView1 and textView2 are the captions that each tab rewrites.
	 */
	private TextView tv_tab1,tv_tab2,tv_tab3,tv_tab4,textView1,textView2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myZhangDanActivity=this;
		// Adds this activity to the allActivity collection inherited from BaseActivity.
		allActivity.add(myZhangDanActivity);
		// The layout must be set before the findViewById calls in initViewsForFind.
		setContentView(R.layout.activity_my_zhangdan);
		initViewsForFind();
		initViewsForEvent();
		// Must run after initViewsForFind, because it touches the tab views and reads merId, and
		// after initViewsForEvent, whose listeners make each tab clickable. The screen opens on
		// the "tot" tab.
		showZongEr();
	}
	
	/**
	 * Binds the back button, the detail button and the four tab labels to onClick. ZongListTask
	 * sets the list's item listener later.
	 */
	private void initViewsForEvent() {
		btn_back.setOnClickListener(this);
		title_right_button.setOnClickListener(this);
		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);
		tv_tab3.setOnClickListener(this);
		tv_tab4.setOnClickListener(this);
	}

	private void initViewsForFind() {
		// merId is read here, so the show methods can run only after this method.
		merId=sp.getString("merId", "");
		btn_back=(Button)this.findViewById(R.id.btn_back);	
		title_right_button=(Button)this.findViewById(R.id.title_right_button);	
		shouyi_num=(TextView)this.findViewById(R.id.shouyi_num);	
		tv_dangrishoukuan=(TextView)this.findViewById(R.id.tv_dangrishoukuan);	
		tv_dangyueshoukuan=(TextView)this.findViewById(R.id.tv_dangyueshoukuan);	
		// The layout's view must be a ScrollListView for this cast, but it is kept in a plain
		// ListView field.
		listview_jilu=(ScrollListView)this.findViewById(R.id.listview_jilu);	
		listview_jilu.setFocusable(false);
		// The header row is inflated with no parent, and its two column captions are replaced by
		// fee and trade-type labels.
		View view=getLayoutInflater().inflate(R.layout.listview_head_layout, null);
		TextView text1=(TextView)view.findViewById(R.id.text1);
		TextView user_get=(TextView)view.findViewById(R.id.user_get);
		user_get.setText("交易方式");
		text1.setText("手续费（元）");
		// The header goes in before any adapter is set. It also shifts every item position by one,
		// which the item click listener corrects.
		listview_jilu.addHeaderView(view);
		img_tab1=(ImageView)this.findViewById(R.id.img_tab1);
		img_tab2=(ImageView)this.findViewById(R.id.img_tab2);
		img_tab3=(ImageView)this.findViewById(R.id.img_tab3);
		img_tab4=(ImageView)this.findViewById(R.id.img_tab4);
		tv_tab1=(TextView)this.findViewById(R.id.tv_tab1);
		tv_tab2=(TextView)this.findViewById(R.id.tv_tab2);
		tv_tab3=(TextView)this.findViewById(R.id.tv_tab3);
		tv_tab4=(TextView)this.findViewById(R.id.tv_tab4);
		textView3=(TextView)this.findViewById(R.id.textView3);
		textView1=(TextView)this.findViewById(R.id.textView1);
		textView2=(TextView)this.findViewById(R.id.textView2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.title_right_button:
			// Opens the detail screen with no extras.
			Intent intent=new Intent(myZhangDanActivity, ZhangDanMingXiActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_tab1:
			showZongEr();
			break;
		case R.id.tv_tab2:
			showKuaiJie();
			break;
		case R.id.tv_tab3:
			showYIMa();
			break;
		case R.id.tv_tab4:
			showNfc();
			break;
		default:
			break;
		}
	}
	/**
	 * showNfc, showYIMa, showKuaiJie and showZongEr follow the same steps and differ only in the
	 * tab index, the two captions and the pay-type code.
	 */
	private void showNfc() {
		img_tab4.setVisibility(View.VISIBLE);
		img_tab2.setVisibility(View.INVISIBLE);
		img_tab1.setVisibility(View.INVISIBLE);
		img_tab3.setVisibility(View.INVISIBLE);
		// The current tab is made unclickable, so tapping it again starts no new requests, while
		// the other three stay clickable.
		tv_tab4.setClickable(false);
		tv_tab2.setClickable(true);
		tv_tab1.setClickable(true);
		tv_tab3.setClickable(true);
		textView1.setText("银联二维码(元)");
		textView2.setText("总手续费（元）");
		// Both tasks take (merId, payType) in this order and read them as params[0] and params[1].
		ZongTask zongTask=new ZongTask();
		zongTask.execute(merId,"nfc");
		ZongListTask zongListTask=new ZongListTask();
		zongListTask.execute(merId,"nfc");
	}
	private void showYIMa() {
		img_tab3.setVisibility(View.VISIBLE);
		img_tab2.setVisibility(View.INVISIBLE);
		img_tab1.setVisibility(View.INVISIBLE);
		img_tab4.setVisibility(View.INVISIBLE);
		tv_tab3.setClickable(false);
		tv_tab2.setClickable(true);
		tv_tab1.setClickable(true);
		tv_tab4.setClickable(true);
		textView1.setText("一码收款收款(元)");
		textView2.setText("一码收款手续费（元）");
		ZongTask zongTask=new ZongTask();
		zongTask.execute(merId,"ymf");
		ZongListTask zongListTask=new ZongListTask();
		zongListTask.execute(merId,"ymf");
	}
	private void showKuaiJie() {
		img_tab2.setVisibility(View.VISIBLE);
		img_tab1.setVisibility(View.INVISIBLE);
		img_tab3.setVisibility(View.INVISIBLE);
		img_tab4.setVisibility(View.INVISIBLE);
		tv_tab2.setClickable(false);
		tv_tab1.setClickable(true);
		tv_tab3.setClickable(true);
		tv_tab4.setClickable(true);
		textView1.setText("快捷收款(元)");
		textView2.setText("快捷收款手续费（元）");
		ZongTask zongTask=new ZongTask();
		zongTask.execute(merId,"kj");
		ZongListTask zongListTask=new ZongListTask();
		zongListTask.execute(merId,"kj");
	}
	private void showZongEr() {
		img_tab1.setVisibility(View.VISIBLE);
		img_tab2.setVisibility(View.INVISIBLE);
		img_tab3.setVisibility(View.INVISIBLE);
		img_tab4.setVisibility(View.INVISIBLE);
		tv_tab1.setClickable(false);
		tv_tab2.setClickable(true);
		tv_tab3.setClickable(true);
		tv_tab4.setClickable(true);
		textView1.setText("总收款(元)");
		textView2.setText("总手续费（元）");
		ZongTask zongTask=new ZongTask();
		zongTask.execute(merId,"tot");
		ZongListTask zongListTask=new ZongListTask();
		zongListTask.execute(merId,"tot");
	}
	/**
	 * 异步请求加载历史记录列表
	 */
	class ZongListTask extends AsyncTask<String, Integer, HisPay> {

		/**
		 * Posts merId and payType to the history-list URL. The result carries "999" when the reply
		 * equals "999999", "998" on any exception, and otherwise the server's own code.
		 */
		@Override
		protected HisPay doInBackground(String... params) {
			
			HisPay hisPay=new HisPay();
			try {
				HashMap<String, String> map=new HashMap<String,String>();
				map.put("merId", params[0]);
				map.put("payType", params[1]);
				String requestUrl=Constants.server_host+Constants.server_queryHisPayList_url;
				String resultStr=HttpRequest.getResponse(requestUrl, map);
				if("999999".equals(resultStr)){//网络异常
					hisPay.setRespCode("999");
					hisPay.setRespDesc("网络异常");	
				}else{
					// Replaces the placeholder with the parsed response. If parsing throws, or an
					// empty reply parses to null, the catch writes 998 onto the earlier placeholder.
					hisPay=Objects.requireNonNull(JSON.parseObject(resultStr, HisPay.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
				hisPay.setRespCode("998");
				hisPay.setRespDesc("网络异常");	
			}
			return hisPay;
		}
		@Override
		protected void onPostExecute(final HisPay hisPay) {
			// Runs on the UI thread. Only "008" and "000" lead to any visible change.
			String respCode=hisPay.getRespCode();
			if("008".equals(respCode)){
				// The confirm button starts LoginActivity, and this activity stays in the back
				// stack.
				AlertDialog.Builder builder=new AlertDialog.Builder(myZhangDanActivity);
				builder.setMessage("登录失效，请重新登录!");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i=new Intent(myZhangDanActivity, LoginActivity.class);
							myZhangDanActivity.startActivity(i);
						}
				});
				builder.create().show();
			}else if("000".equals(respCode)){
				System.out.println(hisPay.getOrdersInfo().size());
				// The adapter gets the order list from this response, and the list then shows it
				// below the header row.
				adapter=new ZhangDanAdapter(hisPay.getOrdersInfo(), myZhangDanActivity);
				adapter.notifyDataSetChanged();
				listview_jilu.setAdapter(adapter);
				// The listener captures this hisPay, so a tap reads from the same list that was
				// bound to the adapter.
				listview_jilu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// position 0 is the header view
						if(position>0){
							Intent intent=new Intent(myZhangDanActivity, ZhangdanXiangXiActivity.class);
							Bundle bundle=new Bundle();
							// Subtract one to skip the header. For example, tapping position 3
							// opens order index 2. The order is passed under "list".
							bundle.putSerializable("list", hisPay.getOrdersInfo().get(position-1));
							intent.putExtras(bundle);
							startActivity(intent);
						}
						
					}
				});
			}
		}

	}
	class ZongTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		/**
		 * Posts to the amount-summary URL and parses the reply with org.json. A JSON object that
		 * lacks any of the seven fields makes getString throw. The catch then overwrites respCode
		 * with "998", even when the server sent "000", so nothing is shown.
		 */
		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("payType", params[1]);
				String requestUrl = Constants.server_host
						+ Constants.server_queryHisPayAmt_url;
				String resultStr = HttpRequest.getResponse(requestUrl, map);
				System.out.println(resultStr);
				if ("999999".equals(resultStr)) {// 网络异常
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(resultStr);
					// A reply that is not a JSON object fails this cast, and the catch turns that
					// into code "998".
					JSONObject json = (JSONObject) jsonParser.nextValue();
					String respCode = json.getString("respCode");
					String respDesc = json.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					if (respCode.equals("000")) {
						String totTransAmt = json.getString("totTransAmt");
						String monthTransNum = json.getString("monthTransNum");
						String totTransNum = json.getString("totTransNum");
						String monthTransAmt = json.getString("monthTransAmt");
						String dayTransAmt = json.getString("dayTransAmt");
						String dayTransNum = json.getString("dayTransNum");
						String totTransFee = json.getString("totTransFee");
						returnMap.put("totTransAmt", totTransAmt);
						returnMap.put("monthTransNum", monthTransNum);
						returnMap.put("totTransNum", totTransNum);
						returnMap.put("monthTransAmt", monthTransAmt);
						returnMap.put("dayTransAmt", dayTransAmt);
						returnMap.put("dayTransNum", dayTransNum);
						returnMap.put("totTransFee", totTransFee);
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
		protected void onPostExecute(final HashMap<String, String> resultMap) {
			// The map always holds respCode, because every path in doInBackground puts one in.
			String respCode = resultMap.get("respCode");
			if ("008".equals(respCode)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myZhangDanActivity);
				builder.setMessage("登录失效，请重新登录!");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(myZhangDanActivity,
										LoginActivity.class);
								myZhangDanActivity.startActivity(i);
							}
						});
				builder.create().show();
			} else if ("000".equals(respCode)) {
				// Only the total, day and month amounts and the total fee reach the screen, shown
				// as the server's strings without reformatting.
				String totTransAmt = resultMap.get("totTransAmt");
				String monthTransNum = resultMap.get("monthTransNum");
				String totTransNum = resultMap.get("totTransNum");
				String monthTransAmt = resultMap.get("monthTransAmt");
				String dayTransAmt = resultMap.get("dayTransAmt");
				String dayTransNum = resultMap.get("dayTransNum");
				shouyi_num.setText(totTransAmt);
				tv_dangrishoukuan.setText(dayTransAmt);
				tv_dangyueshoukuan.setText(monthTransAmt);
				textView3.setText(resultMap.get("totTransFee"));
			}
		}

	}
	
}
