/*
 * Shows one contact's name, number and head image, then fills two things in the background: a
 * location line fetched from a server by number, and this number's calls read from the system call
 * log. onCreate must create the query handler before init, because init reads the launching
 * intent's extras and starts both the location AsyncTask and the call log query. Each result comes
 * back on the main thread: AddressTask writes tv_address, and CallLogQueryHandler turns cursor
 * rows into CallLogBean items and hands them to setAdapter. The buttons finish the screen, open
 * DailCallActivity, or start an SMS composer for the same number.
 */
package cn.drabedor;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.drabedor.adpter.DaildeepAdapter;
import cn.drabedor.bean.CallLogBean;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.view.ScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 联系人详情及通话记录
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class DailpdActivity extends BaseActivity implements View.OnClickListener {
	private String number, name;
	
	private ScrollView sv;
	
	// Static reference set in onCreate so inner and static code can use this instance as a
	// Context; each new instance replaces it.
	private static DailpdActivity dailpdActivity;
	private TextView tv_number, tv_name,tv_address;
	// Static so that the static get_people_image can reach it; init reassigns it each time the
	// screen is created.
	private static ImageView ig_head;
	private ImageView message, telephoto;
	// Seconds per minute, used by the call log handler to split durations into minutes and
	// seconds.
	final int minute = 60;// 一分钟
	// Read from the launching intent; a missing extra reads as 0 and selects the first frame.
	private static int ImageID;
	private Button btn_back,btn_bj;
	private AsyncQueryHandler callLogQueryHandler;

	private DaildeepAdapter adapter;
	private List<CallLogBean> callLogs;
	private ScrollListView listView;
	
	private static Bitmap bmp_head;
	// Head frames chosen by ImageID modulo the array length, e.g. ImageID 4 gives 4 % 3 = 1, the
	// second entry.
	private static int[] mImages = new int[] { R.drawable.touxiangkuang,
		R.drawable.touxianghong, R.drawable.touxianglan, };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Adds this screen to allActivity, inherited from BaseActivity.
		allActivity.add(this);
		setContentView(R.layout.activity_dailpd);
		dailpdActivity = this;
		listView=(ScrollListView) findViewById(R.id.ltv_deep);
		// Created before init because init starts the call log query on this handler.
		callLogQueryHandler=new CallLogQueryHandler(getContentResolver());
		init();
	}

	
	/**
	 * 初始化界面，查询归属地和通话记录
	 */
	private void init() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// getExtras returns null when the intent carries no extras, so callers are expected to
		// pass number, name and ImageID.
		number = bundle.getString("number");
		name = bundle.getString("name");
		
		ImageID = bundle.getInt("ImageID");

		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address =(TextView) findViewById(R.id.tv_address);
		ig_head = (ImageView) findViewById(R.id.ig_head);
		tv_name.setText(name);
		tv_number.setText(number);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_bj = (Button) findViewById(R.id.btn_bj);
		btn_bj.setOnClickListener(this);
		message = (ImageView) findViewById(R.id.ig_sms);
		telephoto = (ImageView) findViewById(R.id.ig_telephoto);
		message.setOnClickListener(this);
		telephoto.setOnClickListener(this);
		sv = (ScrollView) findViewById(R.id.scrollView);
		sv.smoothScrollTo(0, 0);
		
		// Runs the location lookup on a worker thread; the result lands in
		// AddressTask.onPostExecute.
		AddressTask addressTask = new AddressTask();
		addressTask.execute(number);
		
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] projection = { CallLog.Calls.DATE,CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls._ID};
		// Asynchronous query for rows whose NUMBER matches exactly, newest first by the default
		// sort order; token 0 and the null cookie come back unchanged to onQueryComplete.
		callLogQueryHandler.startQuery(0, null, uri, projection, CallLog.Calls.NUMBER+"=?", new String[]{number}, CallLog.Calls.DEFAULT_SORT_ORDER);
		
		get_people_image(number);

	}

	

	@SuppressWarnings("unused")
	public static void get_people_image(String x_number) {
		try {
			ig_head.setImageResource(mImages[ImageID % mImages.length]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通讯记录
	 * 
	 * @param callLogs
	 */
	private void setAdapter(List<CallLogBean> callLogs) {
		// Replaces any earlier adapter with one over the given list, using the static activity
		// reference as Context.
		adapter = new DaildeepAdapter(dailpdActivity, callLogs);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ig_telephoto:
			Intent i = new Intent(dailpdActivity,DailCallActivity.class);
			i.putExtra("number", number);
			i.putExtra("name", name);
			startActivity(i);
			break;
		case R.id.ig_sms:
			// An smsto: URI with ACTION_SENDTO opens a messaging app addressed to this number.
			Uri smsToUri = Uri.parse("smsto:"+number);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	// Looks up carrier location for one number and returns string fields; respCode 000 means
	// success, 999 the HTTP helper's failure marker, and 998 any exception.
	class AddressTask extends AsyncTask<String, Integer, HashMap<String, String>>{

		@Override
		protected HashMap<String, String> doInBackground(String... args) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mobile", args[0]);
				// 号码归属地查询地址
				String requestUrl = Constants.server_host + Constants.server_QueryMobile_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// HttpRequest returns 999999 as its failure marker, which is mapped here to code
				// 999.
				if("999999".equals(responseStr)){
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				}else{//解析为Json
					JSONTokener jsonParser = new JSONTokener(responseStr);

					// The cast assumes the body is a JSON object; any other value throws and ends
					// in the 998 branch.
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					System.out.println("归属地"+jsonObj);
					// Location fields are read only on success, so for every other code they are
					// absent from the map.
					if(respCode.equals("000")){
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
			// Any code other than 000 clears the line, so a failed lookup shows nothing instead of
			// an error.
			if(!"000".equals(respCode)){
				tv_address.setText("");
			}else{
				// Joins the fields, e.g. city A, province B and supplier C are shown as "A BC".
				tv_address.setText(city +" "+ province + supplier);
			}
		}
	}
	
	private class CallLogQueryHandler extends AsyncQueryHandler {

		public CallLogQueryHandler(ContentResolver cr) {
			super(cr);
		}
		
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves callLogs and the list untouched.
			if(null != cursor && cursor.getCount() > 0){
				callLogs = new ArrayList<CallLogBean>();
				cursor.moveToFirst(); // 游标移动到第一项
				for(int i=0;i<cursor.getCount();i++) {
					cursor.moveToPosition(i);
					
					// DATE holds epoch milliseconds; it is read once for the month-day label and
					// again for the hour-minute label.
					String date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
					long callTime = Long.parseLong(date);
				    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
				    date = sdf.format(callTime);
				    
				    String time = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
					long callTimes = Long.parseLong(time);
				    SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
				    time = sd.format(callTimes);
				    
				    String duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION)); 
				    long seconds= Long.parseLong(duration);
				    // Durations under 60 seconds show seconds only; longer ones show minutes and
				    // the remainder, e.g. 125 gives 2分 5秒.
				    if (seconds < minute) {
				        duration = seconds + "秒";
				        
				    } else {
				    	duration = (seconds / minute) + "分" + " " + (seconds - seconds / minute * minute) + "秒";
				    }
					
					int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
					int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
					CallLogBean callLogBean = new CallLogBean();
					callLogBean.setId(id);
					callLogBean.setDuration(duration);
					callLogBean.setDate(date);
					callLogBean.setDatetime(time);
					callLogBean.setType(type);
					
					callLogs.add(callLogBean);
				}
				if (callLogs.size() > 0)
					setAdapter(callLogs);
			}
			// The cursor is closed here whether or not it had rows.
			if (null != cursor)
				cursor.close();
			super.onQueryComplete(token, cookie, cursor);
		}
	}
	
}
