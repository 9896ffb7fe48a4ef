/*
 * Shows the signed-in merchant's profile, read from shared preferences, above a three-level team
 * list that is loaded by two chained background requests. onCreate fills the header views through
 * initViewsForFind and then starts LoadTask for page 1 of 100 entries over the past year. When
 * LoadTask succeeds, it puts the returned entries under the first level and empty lists under the
 * other two, then starts NextUseNumTask. That task turns the per-level counts into the three
 * parent rows, and only then is the adapter attached. Any response code other than "000" stops the
 * chain with a toast.
 */
package cn.drabedor;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.adpter.KuYouAdapter;
import cn.drabedor.bean.FenXiang;
import cn.drabedor.bean.FenXiangList;
import cn.drabedor.bean.KuYou;
import cn.drabedor.bean.NextUseNum;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MyKuYouPuTongActivity extends BaseActivity implements View.OnClickListener{
	
	private MyKuYouPuTongActivity activity;
	private Button btn_back;
	private ImageView img_head,img_level,img_state,img_card;
	private TextView txt_name,tv_phone,txt_address,txt_user,txt_isAuthentication;
	private List<KuYou> parentList;
	private KuYouAdapter adapter;
	private List<List<FenXiang>> childList;
	private ExpandableListView listview;
	private BitmapUtils bitmapUtils;
	
	private String transStat="";
	private String pageNum="1";
	private String pageSize="50";
	/**
	 * Set to a 60-day range in initViewsForFind; the request in onCreate does not read these
	 * fields.
	 */
	private String endDate;
	private String beginDate;
	private String merId;
	private String sessionId;
	private String loginId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.allActivity.add(activity);
		// Must be created before initViewsForFind, which configures it and loads the head image
		// through it.
		bitmapUtils = new BitmapUtils(activity);
		setContentView(R.layout.activity_kuyou_putong);
		initViewsForFind();
		
		// These locals shadow the endDate and beginDate fields, so the request uses this 365-day
		// range.
		String endDate = CommUtil.getDate();
		String beginDate = CommUtil.getNextDate(endDate, -365);

		LoadTask task = new LoadTask();
		// Argument positions used by doInBackground: 0 sessionId, 1 merId, 3 beginDate, 4 endDate,
		// 5 pageNum, 6 pageSize; index 2, loginId, is passed but not read there.
		task.execute(sp.getString("sessionId",""),sp.getString("merId", ""),sp.getString("loginId", ""),beginDate,endDate,"1","100");
	}
	
	private void initViewsForFind() {
		
		listview = (ExpandableListView) findViewById(R.id.el_listview);
		// ---------- get User Info-------
		String merName = sp.getString("merName", "");
	
		loginId = sp.getString("loginId", "");
		String isAuthentication = sp.getString("isAuthentication", "");
		String faceImgUrl = sp.getString("faceImgUrl", "");
		String city = sp.getString("city", "");
		String province = sp.getString("province", "");
		String supplier = sp.getString("supplier", "");
		String merType = sp.getString("merType", "");
		merId = sp.getString("merId", "");
		sessionId = sp.getString("sessionId", "");
		endDate = CommUtil.getDate();
		beginDate = CommUtil.getNextDate(endDate, -60);
		
		txt_name = (TextView)findViewById(R.id.txt_name);
		txt_name.setText(merName);
		tv_phone = (TextView)findViewById(R.id.txt_phone);
		tv_phone.setText(CommUtil.addBarToMobile(loginId));
		img_head = (ImageView) findViewById(R.id.img_head);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_user = (TextView) findViewById(R.id.txt_user);
		txt_isAuthentication = (TextView) findViewById(R.id.isAuthentication);
		img_level = (ImageView) findViewById(R.id.img_level);
		img_state = (ImageView) findViewById(R.id.img_state);
		img_card = (ImageView)findViewById(R.id.img_card);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxianglan);
		bitmapUtils.display(img_head, faceImgUrl);
		// No separator is added between city and supplier, so province "P", city "C" and supplier
		// "S" give "P CS".
		txt_address.setText(province + " " + city + supplier);
		// "A" and "F" show not certified, "I" shows under review and "S" shows certified; any
		// other value leaves these three views as the layout set them.
		if ("A".equals(isAuthentication) || "F".equals(isAuthentication)) {
			txt_isAuthentication.setText("未认证");
			img_card.setImageResource(R.drawable.weirenzhengming);
			img_state.setImageResource(R.drawable.weirenzheng01);
		} else if("I".equals(isAuthentication)){
			txt_isAuthentication.setText("审核中 ");
			img_card.setImageResource(R.drawable.weirenzhengming);
			img_state.setImageResource(R.drawable.weirenzheng01);
		}else if("S".equals(isAuthentication)){
			txt_isAuthentication.setText("已认证 ");
			img_card.setImageResource(R.drawable.renzheng_true);
			img_state.setImageResource(R.drawable.duigou);
		}
		txt_user.setText(sp.getString("merTypeName", ""));

		// merType defaults to "", so equals is never called on null here; a code not listed leaves
		// img_level unchanged.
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取团队 数据的异步
	 *
	 */
	class LoadTask extends AsyncTask<String, Integer, FenXiangList> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected FenXiangList doInBackground(String... args) {
			// Created before the try so the catch block always has an object to mark as failed,
			// even if the request throws before parsing.
			FenXiangList result = new FenXiangList();
			try {
				HashMap<String, String> texts = new HashMap<String, String>();
				texts.put("sessionId", args[0]);
				texts.put("merId", args[1]);
				texts.put("beginDate", args[3]);
				texts.put("endDate", args[4]);
				texts.put("pageNum", args[5]);
				texts.put("pageSize", args[6]);
				texts.put("isAuthentication", sp.getString("isAuthentication", ""));
				texts.put("clientModel", Build.MODEL);
				// The page number survives only on the error paths; a successful parse replaces
				// result with the server's object.
				result.setPageNum(args[5]);
				String url = Constants.server_host+Constants.server_queryMerRegSubList_url;
				String response = HttpRequest.getResponse(url,texts);	
				// A body of exactly "999999" is treated as a failed request and mapped to code
				// 999.
				if("999999".equals(response)){
					result.setRespCode("999");
					result.setRespDesc("获取信息异常");
				}else{
					System.out.println(response);
					// A null parse result throws here and is then reported as code 999 by the
					// catch below.
					result = Objects.requireNonNull(JSON.parseObject(response, FenXiangList.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setRespCode("999");
				result.setRespDesc("获取信息异常");
			}
			return result;
		}

		protected void onPostExecute(FenXiangList data) {			
			super.onPostExecute(data);
			String respCode = data.getRespCode();
			String respDesc = data.getRespDesc();
			// Only "000" counts as success; on failure the toast shows respDesc, which the error
			// paths above fill in.
			if (!"000".equals(respCode)) {
			Toast.makeText(activity, respDesc, Toast.LENGTH_SHORT).show();
			}else{
				
				// Three child groups match the three parent levels built in NextUseNumTask, in the same
				// order. Only the first level gets the returned entries; the other two stay empty.
				childList = new ArrayList<List<FenXiang>>();
				// Emptied here and filled by NextUseNumTask, so the parent rows and childList are
				// rebuilt together on each load.
				parentList = new ArrayList<KuYou>();
				List<FenXiang> list0 = data.getOrdersInfo();
				childList.add(list0);
				childList.add(new ArrayList<FenXiang>());
				childList.add(new ArrayList<FenXiang>());
				
				// Chained so the adapter is built only after both requests succeed; if this second
				// request fails, no adapter is set and the list stays empty.
				NextUseNumTask task = new NextUseNumTask();
				task.execute();
			}
		}
	}
	/**
	 * 获取各级人数 数据的异步
	 *
	 */
	class NextUseNumTask extends AsyncTask<String, Integer, NextUseNum> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected NextUseNum doInBackground(String... args) {
			NextUseNum result = new NextUseNum();
			try {
				// No parameters are sent, so the request carries neither the session nor the
				// merchant id.
				HashMap<String, String> texts = new HashMap<String, String>();
				String url = Constants.server_host+Constants.server_getNextUseNumByKb_url;
				String response = HttpRequest.getResponse(url,texts);	
				System.out.println(response);
				if("999999".equals(response)){
					result.setRespCode("999");
					result.setRespDesc("获取信息异常");
				}else{
					System.out.println(response);
					result = Objects.requireNonNull(JSON.parseObject(response, NextUseNum.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setRespCode("999");
				result.setRespDesc("获取信息异常");
			}
			return result;
		}

		protected void onPostExecute(NextUseNum data) {			
			super.onPostExecute(data);
			String respCode = data.getRespCode();
			String respDesc = data.getRespDesc();
			if (!"000".equals(respCode)) {
			Toast.makeText(activity, respDesc, Toast.LENGTH_SHORT).show();
			}else{
				// Each count becomes a label, so oneTotNum 12 gives "团队人数:12".
				KuYou ky = new KuYou("一级酷友","团队人数:"+data.getOneTotNum(),"付费用户:"+data.getOneMoneyNum(),"免费用户:"+data.getOneFreeNum());
				KuYou ky1 = new KuYou("二级酷友","团队人数:"+data.getTwoTotNum(),"付费用户:"+data.getTwoMoneyNum(),"免费用户:"+data.getTwoFreeNum());
				KuYou ky2 = new KuYou("三级酷友","团队人数:"+data.getThreeTotNum(),"付费用户:"+data.getThreeMoneyNum(),"免费用户:"+data.getThreeFreeNum());
				// The order must match childList: index 0 is the level that holds the entries
				// returned by LoadTask.
				parentList.add(ky);
				parentList.add(ky1);
				parentList.add(ky2);
				// Created once both lists hold three groups, so that each parent index has a
				// matching child list.
				adapter = new KuYouAdapter(activity, parentList, childList);
				listview.setAdapter(adapter);
			}
		}
	}
	
}
