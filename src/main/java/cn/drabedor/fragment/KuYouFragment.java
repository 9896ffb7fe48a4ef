/*
 * Builds a three-group expandable list of downline members by chaining two background requests.
 * LoadTask fetches registration records for the past year and, on success, stores them as the
 * children of the first group, followed by two empty groups, then starts NextUseNumTask.
 * NextUseNumTask fetches per-level counts and turns them into three KuYou headers. Only then is
 * KuYouAdapter built from parentList and childList and attached to the list. If either request
 * fails, a toast shows its message and nothing is attached, and a failed first request means the
 * second never runs.
 */
package cn.drabedor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.drabedor.R;
import cn.drabedor.adpter.KuYouAdapter;
import cn.drabedor.bean.FenXiang;
import cn.drabedor.bean.FenXiangList;
import cn.drabedor.bean.KuYou;
import cn.drabedor.bean.NextUseNum;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 酷友列表
 */
public class KuYouFragment extends Fragment {
	private SharedPreferences sp;// 轻量级存储
	/**
	 * Captured once in onCreateView; both tasks use this reference for toasts and the adapter
	 * instead of calling getActivity() again.
	 */
	private Activity activity;
	private View view;
	private ExpandableListView listview;
	private KuYouAdapter adapter;
	/**
	 * parentList and childList are rebuilt on each successful load and pair up by position, so
	 * group i's header goes with childList entry i; both end up with three entries.
	 */
	private List<KuYou> parentList;
	private List<List<FenXiang>> childList;
	private String beginDate; // 申请开始时间
	private String endDate; // 申请结束时间
	private String merId;
	private String loginId;
	private String transStat = "";
	private String sessionId;
	private String pageNum = "1";
	private String pageSize = "50";

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_kuyou, null);
		activity = getActivity();

		// This must run before the task starts, because it sets sp, which is read just below and
		// again inside doInBackground.
		initViewsForFind();

		// These locals shadow the fields set in initViewsForFind, so the request uses a 365-day
		// window ending today rather than the 60-day one stored there.
		String endDate = CommUtil.getDate();
		String beginDate = CommUtil.getNextDate(endDate, -365);
		LoadTask loadTask = new LoadTask();
		// doInBackground reads these by position: sessionId, merId, loginId, beginDate, endDate,
		// pageNum, pageSize.
		loadTask.execute(sp.getString("sessionId", ""),
				sp.getString("merId", ""), sp.getString("loginId", ""),
				beginDate, endDate, "1", "100");
		return view;
	}

	/**
	 * Creates sp from the DrabeDor preferences, finds the expandable list, and stores merId,
	 * loginId, sessionId and a 60-day date window in fields.
	 */
	private void initViewsForFind() {
		// 获取资源，初始化数据
		sp = getActivity().getSharedPreferences("DrabeDor",
				Activity.MODE_PRIVATE);
		listview = (ExpandableListView) view.findViewById(R.id.el_listview);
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
	}

	/***
	 * 推广
	 */
	class LoadTask extends AsyncTask<String, Integer, FenXiangList> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected FenXiangList doInBackground(String... params) {
			FenXiangList result = new FenXiangList();
			try {
				Map<String, String> httpParamsMap = new HashMap<String, String>();
				httpParamsMap.put("sessionId", params[0]);
				httpParamsMap.put("merId", params[1]);
				httpParamsMap.put("beginDate", params[3]);
				httpParamsMap.put("endDate", params[4]);
				httpParamsMap.put("pageNum", params[5]);
				httpParamsMap.put("pageSize", params[6]);
				httpParamsMap.put("isAuthentication",
						sp.getString("isAuthentication", ""));
				httpParamsMap.put("clientModel", Build.MODEL);
				result.setPageNum(params[5]);

				String requestUrl = Constants.server_host
						+ Constants.server_queryMerRegSubList_url;
				String resultStr = HttpRequest.getResponse(
						requestUrl, httpParamsMap);
				// A 999999 reply, like any exception, including a null parse result, becomes code
				// 999 with a fixed message.
				if ("999999".equals(resultStr)) {
					result.setRespCode("999");
					result.setRespDesc("获取信息异常");
				} else {
					System.out.println(resultStr);
					result = Objects.requireNonNull(JSON.parseObject(resultStr,
							FenXiangList.class));
				}

			} catch (Exception e) {
				e.printStackTrace();
				result.setRespCode("999");
				result.setRespDesc("获取信息异常");
			}
			return result;
		}

		@Override
		protected void onPostExecute(FenXiangList result) {
			super.onPostExecute(result);
			String respCode = result.getRespCode();
			String respDesc = result.getRespDesc();
			if (!"000".equals(respCode)) {
				Toast.makeText(activity, respDesc, Toast.LENGTH_SHORT).show();
			} else {
				// Fresh lists are created on each success, so a reload never adds extra groups to
				// old ones.
				childList = new ArrayList<List<FenXiang>>();
				parentList = new ArrayList<KuYou>();
				// Only the first group gets child rows; the second and third get empty lists so
				// the adapter still sees three child groups.
				childList.add(result.getOrdersInfo());
				childList.add(new ArrayList<FenXiang>());
				childList.add(new ArrayList<FenXiang>());

				// The second request starts only here, so parentList already exists when
				// NextUseNumTask adds headers to it, and a failed first request stops the chain.
				NextUseNumTask loadTask = new NextUseNumTask();
				loadTask.execute();

			}
		}
	}

	/***
	 * 团队
	 */
	class NextUseNumTask extends AsyncTask<String, Integer, NextUseNum> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected NextUseNum doInBackground(String... params) {
			NextUseNum result = new NextUseNum();
			try {
				// No parameters are added, so the URL alone selects the count query.
				Map<String, String> httpParamsMap = new HashMap<String, String>();
				String requestUrl = Constants.server_host
						+ Constants.server_getNextUseNumByKb_url;
				String resultStr = HttpRequest.getResponse(
						requestUrl, httpParamsMap);
				System.out.println(resultStr);
				if ("999999".equals(resultStr)) {
					result.setRespCode("999");
					result.setRespDesc("获取信息异常");
				} else {
					System.out.println(resultStr);
					result = Objects.requireNonNull(JSON.parseObject(resultStr,
							NextUseNum.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setRespCode("999");
				result.setRespDesc("获取信息异常");
			}
			return result;
		}

		@Override
		protected void onPostExecute(NextUseNum result) {
			super.onPostExecute(result);
			String respCode = result.getRespCode();
			String respDesc = result.getRespDesc();
			if (!"000".equals(respCode)) {
				Toast.makeText(activity, respDesc, Toast.LENGTH_SHORT).show();
			} else {
				// Each header holds a level title and three labelled strings built from that
				// level's total, paying and free counts; for example, a total of 12 gives
				// "团队人数:12".
				KuYou k1 = new KuYou("一级酷友", "团队人数:"
						+ result.getOneTotNum(), "付费用户:"
						+ result.getOneMoneyNum(), "免费用户:"
						+ result.getOneFreeNum());
				KuYou k2 = new KuYou("二级酷友", "团队人数:"
						+ result.getTwoTotNum(), "付费用户:"
						+ result.getTwoMoneyNum(), "免费用户:"
						+ result.getTwoFreeNum());
				KuYou k3 = new KuYou("三级酷友", "团队人数:"
						+ result.getThreeTotNum(), "付费用户:"
						+ result.getThreeMoneyNum(), "免费用户:"
						+ result.getThreeFreeNum());
				// Headers are added in level order so they line up with childList, whose first
				// entry holds the fetched records.
				parentList.add(k1);
				parentList.add(k2);
				parentList.add(k3);

				adapter = new KuYouAdapter(activity, parentList, childList);
				listview.setAdapter(adapter);
			}

		}
	}

}
