/*
 * Fetches the list of subordinate agents from the server in a background task when the view is
 * created, then shows the team total in a text view and the entries in a ListView through
 * DaiLiAdapter. The layout must be inflated and both views found before initViewsForData starts
 * the task, because onPostExecute writes straight into them. Failures arrive as a response code
 * and are shown as a toast, except code 008, which prompts a fresh login.
 */
package cn.drabedor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.LoginActivity;
import cn.drabedor.R;
import cn.drabedor.adpter.DaiLiAdapter;
import cn.drabedor.bean.DaiLiList;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 代理列表
 */
public class DaiLiFragment extends Fragment{
	private View view;
	private TextView totle_num;
	private ListView listview_daili; //代理列表
	private DaiLiAdapter adapter; //代理适配器
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_daili, null);
		totle_num = (TextView) view.findViewById(R.id.totle_num);
		listview_daili = (ListView) view.findViewById(R.id.listview_daili);
		initViewsForData();
		return view;
	}
	
	/**
	 * Each call starts a new LoadTask, and onCreateView calls it whenever the view is recreated,
	 * so the list is fetched again every time.
	 */
	private void initViewsForData() {
		LoadTask loadTask = new LoadTask();
		loadTask.execute();
	}
	
	/***
	 * 异步请求
	 */
	class LoadTask extends AsyncTask<String, Integer, DaiLiList> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected DaiLiList doInBackground(String... params) {
			DaiLiList result = new DaiLiList();
			try {
				// No parameters are added, so the request carries only the URL.
				Map<String, String> httpParamsMap = new HashMap<String, String>();
				String requestUrl = Constants.server_host
						+ Constants.server_getNextChnl_url;
				
				String resultStr = HttpRequest.getResponse(
						requestUrl, httpParamsMap);
				
				// A raw reply of 999999 from HttpRequest and any exception, including a null parse
				// result rejected by requireNonNull, both become code 999 with the same message,
				// so onPostExecute only has to branch on respCode.
				if ("999999".equals(resultStr)) {
					result.setRespCode("999");
					result.setRespDesc("获取信息异常");
				} else {
					result = Objects.requireNonNull(JSON.parseObject(resultStr,
							DaiLiList.class));
					System.out.println(resultStr);
				}

			} catch (Exception e) {
				e.printStackTrace();
				result.setRespCode("999");
				result.setRespDesc("获取信息异常");
			}
			return result;
		}

		@Override
		protected void onPostExecute(DaiLiList result) {
			super.onPostExecute(result);
			// This runs on the main thread after the fragment may have been detached; without the
			// check, getActivity() would be null for the dialog, the adapter and the toast.
			if (getActivity() == null) {// 页面已关闭
				return;
			}
			String respCode = result.getRespCode();
			// Code 008 opens a dialog whose confirm button starts LoginActivity, and the list is
			// left as it was.
			if ("008".equals(respCode)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage("登录失效，请重新登录!");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(getActivity(), LoginActivity.class);
						getActivity().startActivity(i);
					}
				});
				builder.create().show();
				return;
			}
			// Only code 000 fills the views, and each success builds a fresh DaiLiAdapter rather
			// than updating the old one.
			if ("000".equals(respCode)) {
				totle_num.setText("直属团队总人数： " + result.getTotalMerNum());
				adapter = new DaiLiAdapter(getActivity(), result.getOrdersInfo());
				listview_daili.setAdapter(adapter);
			} else {
				Toast.makeText(getActivity(), result.getRespDesc(), Toast.LENGTH_SHORT).show();
			}

		}
	}
}
