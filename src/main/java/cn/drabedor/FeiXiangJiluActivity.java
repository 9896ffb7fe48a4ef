/*
 * Shows a two-tab pager of JiluFragment pages with indexes 0 and 1 and a sliding cursor image
 * under the tab titles, and fetches a list of shared users whose counts label the tabs. onCreate
 * must call InitImageView before InitViewPager, because the page change listener reads the cursor
 * width and offset when it is constructed. InitViewPager also starts LoadTask with the stored
 * session values and a 90-day range ending today; its result only rewrites the two tab titles with
 * counts of free and paid users. Tab clicks and page swipes both keep the cursor position and the
 * title colours in step.
 */
package cn.drabedor;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.bean.FenXiang;
import cn.drabedor.bean.FenXiangList;
import cn.drabedor.fragment.JiluFragment;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class FeiXiangJiluActivity extends BaseActivity {

	private FeiXiangJiluActivity activity;
	/**
	 * Pixel width of the lvtiao drawable, measured in InitImageView.
	 */
	private int TabcursorWidth;
	private ImageView imageView;
	private TextView tv_tab1, tv_tab2;
	private int unSelectedColor, selectedColor;
	/**
	 * Left margin that centres the cursor within one tab's share of the screen width.
	 */
	private int TabcursorOffset = 0;
	private ViewPager viewPager;                            // 页卡内容
	private List<Fragment> fragments;                              // Tab页面列表
	/**
	 * Number of tabs, used to divide the screen width; the server's page size is the separate
	 * "100" argument.
	 */
	private static final int pageSize = 2;                      // 一共有多少个页卡

	private Button btn_back;

	/**
	 * Tab the cursor currently sits under; onPageSelected animates from this position.
	 */
	private int currentTabIndex = 0; // 当前页卡编号
	private View rl_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		allActivity.add(activity);
		setContentView(R.layout.activity_fenxiangjilu);
		rl_head = findViewById(R.id.rl_head);
		rl_head.setVisibility(View.GONE);
		
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.slidingmenu_contents_vp);
		fragments = new ArrayList<Fragment>();

		// Both pages use the same fragment class and are told apart only by the index argument.
		Fragment fragment =  new JiluFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		fragment.setArguments(bundle);
		
		Fragment fragment2 =  new JiluFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("index", 1);
		fragment2.setArguments(bundle2);
		
		fragments.add(fragment);
		fragments.add(fragment2);


		viewPager.setAdapter(new myPagerAdapter(
				getSupportFragmentManager(), fragments));
		// The listener is built here, after InitImageView, so its one and two fields see the
		// measured cursor values.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		String endDate = CommUtil.getDate();
		// The start date is 90 days before today, through CommUtil with a negative offset.
		String beginDate = CommUtil.getNextDate(endDate, -90);
		
		LoadTask loadTask = new LoadTask();
		// Arguments by position: the session, merchant and login ids from sp, the begin and end
		// dates, page number 1 and page size 100.
		loadTask.execute(new String[] { sp.getString("sessionId", ""),
				sp.getString("merId", ""), sp.getString("loginId", ""), 
				beginDate, endDate,"1", "100" });
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);

		tv_tab1.setTextColor(selectedColor);
		tv_tab2.setTextColor(unSelectedColor);

		tv_tab1.setOnClickListener(new MyOnClickListener(0));
		tv_tab2.setOnClickListener(new MyOnClickListener(1));

	}

	/**
	 * 初始化头标的动画图像
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.img_tab1);

		// The bitmap is decoded only to read its width.
		TabcursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.lvtiao).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// E.g. a 1080 px screen and a 200 px cursor give (540 - 200) / 2 = 170, centring the
		// cursor under tab 1.
		TabcursorOffset = (screenW / pageSize - TabcursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(TabcursorOffset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置

	}

	/**
	 * Fetches the shared-user list and returns a FenXiangList with respCode 000 on success, or 999
	 * with a message on an HTTP failure marker or any exception.
	 */
	class LoadTask extends AsyncTask<String, Integer, FenXiangList> {

		public LoadTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected FenXiangList doInBackground(String... params) {
			FenXiangList fenXiangList = new FenXiangList();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sessionId", params[0]);
				map.put("merId", params[1]);
				map.put("beginDate", params[3]);
				map.put("endDate", params[4]);
				map.put("pageNum", params[5]);
				map.put("pageSize", params[6]);
				map.put("isAuthentication", sp.getString("isAuthentication", ""));
				map.put("clientModel", Build.MODEL);

				// Set before the request; on success the parsed response replaces this object, so
				// this page number survives only on failure.
				fenXiangList.setPageNum(params[5]);

				// 分享用户列表查询地址
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerRegSubList_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				if ("999999".equals(responseStr)) {
					fenXiangList.setRespCode("999");
					fenXiangList.setRespDesc("获取信息异常");
				} else {
					System.out.println(responseStr);
					// Parses the whole body into FenXiangList with fastjson; a null result throws
					// here and falls into the 999 branch.
					fenXiangList = Objects.requireNonNull(JSON.parseObject(responseStr,FenXiangList.class));
				}

			} catch (Exception e) {
				e.printStackTrace();
				fenXiangList.setRespCode("999");
				fenXiangList.setRespDesc("获取信息异常");
			}
			return fenXiangList;

		}

		@Override
		protected void onPostExecute(FenXiangList fenXiangList) {
			super.onPostExecute(fenXiangList);
			String respCode = fenXiangList.getRespCode();
			String respDesc = fenXiangList.getRespDesc();
			if ("000".equals(respCode)) {
				// Drops entries whose RegMerName is null or empty; the i-- keeps the loop on the
				// index that the next item shifts into.
				for (int i = 0; i < fenXiangList.getOrdersInfo().size(); i++) {
					if (fenXiangList.getOrdersInfo().get(i).getRegMerName() == null
							|| fenXiangList.getOrdersInfo().get(i)
									.getRegMerName().equals("")) {
						fenXiangList.getOrdersInfo().remove(i);
						i--;
					}
				}
				List<FenXiang> freeList = new ArrayList<FenXiang>();
				List<FenXiang> noFreeList = new ArrayList<FenXiang>();
				for(FenXiang fenXiang : fenXiangList.getOrdersInfo()){
					// MerType "A" counts as free; any other value counts as paid.
					if(fenXiang.getMerType().equals("A")){
						freeList.add(fenXiang);
					}else{
						noFreeList.add(fenXiang);
					}
				}
				// E.g. three free entries give the title 免费用户(3).
				tv_tab1.setText("免费用户("+freeList.size()+")");
				tv_tab2.setText("付费用户("+noFreeList.size()+")");
			} else {
				
				// On failure the server's or local message is shown and the titles keep their
				// layout text.
				Toast.makeText(activity, respDesc, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Tab position this listener was created for, 0 or 1.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				tv_tab1.setTextColor(selectedColor);
				tv_tab2.setTextColor(unSelectedColor);
				break;
			case 1:
				tv_tab2.setTextColor(selectedColor);
				tv_tab1.setTextColor(unSelectedColor);
				break;

			}
			// setCurrentItem fires onPageSelected when the page changes, which moves the cursor;
			// the colours are also set here so they update even when it does not change.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between tab cursor positions: the offset on both sides plus the cursor width,
		 * e.g. 170 * 2 + 200 = 540; computed at construction, so the width and offset must already
		 * be measured.
		 */
		int one = TabcursorOffset * 2 + TabcursorWidth;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);
			// Slides from the old tab's x to the new one, e.g. tab 0 to tab 1 with one = 540 moves
			// from 0 to 540 px.
			Animation animation = new TranslateAnimation(one * currentTabIndex,
					one * position, 0, 0);
			currentTabIndex = position;
			animation.setFillAfter(true);// 图像停留在新 的位置上
			animation.setDuration(300);
			imageView.startAnimation(animation);
			switch (position) {
			case 0:
				tv_tab1.setTextColor(selectedColor);
				tv_tab2.setTextColor(unSelectedColor);
				break;
			case 1:
				tv_tab2.setTextColor(selectedColor);
				tv_tab1.setTextColor(unSelectedColor);
				break;

			}
		}

	}

	/**
	 * Serves the fixed fragment list to the pager by position.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        public myPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
                super(fm);
                this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
                // A null list yields zero pages.
                return (fragmentList == null) ? 0 : fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
                // A null or empty list returns null; otherwise the fragment stored at the position
                // is returned.
                return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
                return null;
        }
	}
}
