/*
 * Loads registration records for the last 90 days (page 1, up to 100 entries) using session values
 * from the DrabeDor preferences. It drops entries without a merchant name and splits the rest by
 * merType into two lists. The fragment's "index" argument picks which list is shown: 0 for merType
 * A, 1 for all others. The task is started from initViewsForFind, which must run after the layout
 * is inflated because onPostExecute sets the adapter on the ListView found there.
 */
package cn.drabedor.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.drabedor.R;
import cn.drabedor.adpter.FenXiangAdapter;
import cn.drabedor.bean.FenXiang;
import cn.drabedor.bean.FenXiangList;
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
 * 记录
 */
public class JiluFragment extends Fragment{
	
	private SharedPreferences sp;
	private ListView listview;
	private View view;	
	private Bundle bundle ;
	private List<FenXiang> list;
	private FenXiangList finxiang;
	/**
	 * freeList and noFreeList are fields kept across loads, so onPostExecute clears them before
	 * each refill to avoid duplicated rows.
	 */
	private List<FenXiang> freeList = new ArrayList<FenXiang>();
	private List<FenXiang> noFreeList = new ArrayList<FenXiang>();
	private FenXiangAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmen_list, null);
		// 获取资源，初始化数据
		initViewsForFind();
		return view;
	}
	
	private void initViewsForFind() {
		// 获取资源，初始化数据
		listview = (ListView)view.findViewById(R.id.list_fenxiang);
		sp = getActivity().getSharedPreferences("DrabeDor", Activity.MODE_PRIVATE);
		String endDate = CommUtil.getDate();
		// getNextDate with -90 gives the date 90 days before endDate, so the query covers the 90
		// days ending today.
		String beginDate = CommUtil.getNextDate(endDate, -90);
		LoadTask loadTask = new LoadTask();
		// doInBackground reads these by position as sessionId, merId, loginId, beginDate, endDate,
		// pageNum and pageSize, so the order must not change.
		loadTask.execute(sp.getString("sessionId", ""), 
				sp.getString("merId", ""), sp.getString("loginId", ""), beginDate, endDate, "1","100");
	}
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
				// isAuthentication is read from preferences on the worker thread rather than
				// passed in, and the device model from Build.MODEL is sent as clientModel.
				httpParamsMap.put("isAuthentication",sp.getString("isAuthentication", ""));
				httpParamsMap.put("clientModel",Build.MODEL);
				// pageNum is kept only on the fallback result, because a successful parse replaces
				// result with the server's object.
				result.setPageNum(params[5]);
				
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerRegSubList_url;
				String resultStr = HttpRequest.getResponse(
						requestUrl, httpParamsMap);
				// A 999999 reply, like any exception, including a null parse result, yields code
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
			if (getActivity() == null) {// 页面已关闭
				return;
			}
			String respCode = result.getRespCode();
			String respDesc = result.getRespDesc();
			if (!"000".equals(respCode)) {
				Toast.makeText(getActivity(), respDesc, Toast.LENGTH_SHORT).show();
			} else {
				bundle = getArguments();
				list = result.getOrdersInfo();
				
				//对于空的进行处理
				for(int i = 0; i < list.size();i++){	
					if(list.get(i).getRegMerName()== null || list.get(i).getRegMerName().equals("") ){
						list.remove(i);  //去掉为空的数据
						i--;  //控制i
					}
				}
				
				//将list分为“免费”与“非免费”
				freeList.clear();
				noFreeList.clear();
				for(FenXiang f : list){
					// Entries whose merType equals "A" go to freeList, and every other value goes
					// to noFreeList.
					if(f.getMerType().equals("A")){
						freeList.add(f);
					}else {
						noFreeList.add(f);
					}
				}
				// Any index other than 0 or 1 leaves the ListView without a new adapter.
				switch(bundle.getInt("index")){
					case 0:
						adapter = new FenXiangAdapter(freeList, getActivity());
						listview.setAdapter(adapter);
						break;
					case 1:
						adapter = new FenXiangAdapter(noFreeList, getActivity());
						listview.setAdapter(adapter);
						break;
				}
			}
		}
	}

}
