/*
 * Shows the signed-in merchant's profile, read from shared preferences, above a two-tab pager
 * whose tabs list the merchant's sub-accounts. onCreate fills the profile first. It then reads the
 * tab colours and measures the sliding cursor, and only then wires the tab labels and builds the
 * pager. That order matters: the page listener works out its step size from the cursor
 * measurements when it is constructed, and InitViewPager writes to both tab labels. InitViewPager
 * also starts LoadTask. LoadTask fetches the last 60 days of sub-accounts and, on success,
 * relabels the tabs with free and paid counts.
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
import cn.drabedor.fragment.DaiLiFragment;
import cn.drabedor.fragment.KuYouFragment;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DaiLiActivity extends BaseActivity{

	/**
	 * Kept so the inner classes can use the screen as a Context for BitmapUtils and Toast.
	 */
	private DaiLiActivity activity;
	private String loginId;
	private ImageView img_head;
	private TextView txt_address;
	private TextView txt_user;
	private TextView txt_isAuthentication;
	private ImageView img_level;
	private ImageView img_card;
	private ImageView img_state;
	private TextView txt_name;
	private TextView tv_phone;
	
	private Button btn_back;
	private BitmapUtils bitmapUtils;

	private ImageView imageView;//动画图片
	private int TabcursorWidth;//动画图片宽度
	private int TabcursorOffset=0;//动画图片偏移量
	private TextView tv_tab1,tv_tab2;//tab标题
	private List<Fragment> fragments;//ViewPager的数据源
	private ViewPager viewPager;
	private int currentTabIndex=0;//当前tab位置
	private int unSelectedColor;//tab未选中时文字颜色
	private int selectedColor;//tab选中时文字颜色
	/**
	 * Number of tabs; the screen width is split into this many equal slots for the cursor.
	 */
	private static final int pageSize = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Registers the screen in the shared allActivity list inherited from BaseActivity.
		allActivity.add(activity);
		setContentView(R.layout.activity_fenxiangjilu);
		init();

		TextView title = (TextView) findViewById(R.id.title_muddle_text);
		title.setText("我的酷友（代理）");
		// The colours must be loaded before InitTextView, which applies them to the tab labels
		// straight away.
		selectedColor =  getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DaiLiActivity.this.finish();
			}
		});
		
		// Order matters: the cursor size must exist before the page listener is built, and the tab
		// labels before InitViewPager sets their text.
		InitImageView();
		InitTextView();
		InitViewPager();
	}
	
	private void init() {
		// Every preference defaults to the empty string, so the merType comparisons below never
		// see null.
		String merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		String isAuthentication = sp.getString("isAuthentication", "");//认证状态
		String faceImgUrl = sp.getString("faceImgUrl", "");
		String city = sp.getString("city", "");
		String province = sp.getString("province", "");
		String supplier = sp.getString("supplier", "");
		String merType = sp.getString("merType", "");
		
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
		//加载网络头像
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxianglan);
		bitmapUtils.display(img_head, faceImgUrl);
		// The city and supplier are joined with no separator, e.g. province P, city C and supplier
		// S give "P CS".
		txt_address.setText(province+" "+city+supplier);
		if("A".equals(isAuthentication)||"F".equals(isAuthentication)){
			txt_isAuthentication.setText("未认证");
			img_card.setImageResource(R.drawable.weirenzhengming);
			img_state.setImageResource(R.drawable.weirenzheng01);
		}else if("I".equals(isAuthentication)){
			txt_isAuthentication.setText("审核中 ");
			img_card.setImageResource(R.drawable.weirenzhengming);
			img_state.setImageResource(R.drawable.weirenzheng01);
		}else if("S".equals(isAuthentication)){
			txt_isAuthentication.setText("已认证 ");
			img_card.setImageResource(R.drawable.renzheng_true);
			img_state.setImageResource(R.drawable.duigou);
		}
		txt_user.setText(sp.getString("merTypeName",""));
		// Each known merchant type picks a level badge; an unknown or empty type keeps the
		// layout's default badge.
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
	
	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		//设定ViewPager
		viewPager=(ViewPager)findViewById(R.id.slidingmenu_contents_vp);
		//设定ViewPager数据源
		fragments=new ArrayList<Fragment>();
		Fragment kuYouFragment = new KuYouFragment();
		Fragment daiLiFragment = new DaiLiFragment();
		fragments.add(kuYouFragment);
		fragments.add(daiLiFragment);
		// The adapter holds the same list, so the page order here (KuYou first, DaiLi second)
		// matches tab indexes 0 and 1.
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Asks for page 1 with up to 100 rows, covering the 60 days up to today; the arguments are
		// read by position in doInBackground.
		new LoadTask().execute(sp.getString("sessionId", ""), sp.getString("merId", ""), loginId,
				CommUtil.getNextDate(CommUtil.getDate(), - 60), CommUtil.getDate(), "1", "100");
		// These placeholder labels show until LoadTask succeeds; on failure they stay and only a
		// toast appears.
		tv_tab1.setText("我的酷友");
		tv_tab2.setText("我的代理");
	}
	
	/**
	 * 初始化TextView(tab)
	 */
	private void InitTextView() {
		tv_tab1=(TextView)findViewById(R.id.tv_tab1);
		tv_tab2=(TextView) findViewById(R.id.tv_tab2);
		tv_tab1.setTextColor(selectedColor);
		tv_tab2.setTextColor(unSelectedColor);
		tv_tab1.setOnClickListener(new MyOnClickListener(0));
		tv_tab2.setOnClickListener(new MyOnClickListener(1));
	}
	
	/**
	 * 初始化Imageview(动画)
	 */
	private void InitImageView() {
		imageView=(ImageView)findViewById(R.id.img_tab1);
		// The drawable is decoded only to learn the cursor's pixel width.
		TabcursorWidth=BitmapFactory.decodeResource(getResources(), R.drawable.lvtiao).getWidth();
		//获取分辨率
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW=dm.widthPixels;
		// Centres the cursor in the first tab slot, e.g. a 1080 px screen with a 100 px cursor
		// gives (540 - 100) / 2 = 220.
		TabcursorOffset=(screenW/pageSize-TabcursorWidth)/2;
		Matrix matrix=new Matrix();
		// The matrix moves the cursor image to that offset; later tab moves are done by animation,
		// not by this matrix.
		matrix.postTranslate(TabcursorOffset, 0);
		imageView.setImageMatrix(matrix);
	}
	/**
	 * 查询我的下级 商户（代理）列表 异步处理方法	
	 */
	class LoadTask extends AsyncTask<String, Integer, FenXiangList>{

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected FenXiangList doInBackground(String... params) {
			// Created up front so the catch block always has an object to mark as failed.
			FenXiangList fenXiangList = new FenXiangList();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sessionId",params[0]);
				map.put("merId", params[1]);
				map.put("beginDate", params[3]);
				map.put("endDate", params[4]);
				map.put("pageNum", params[5]);
				map.put("pageSize", params[6]);
				map.put("isAuthentication", sp.getString("isAuthentication", ""));
				map.put("clientModel", Build.MODEL);
				// Only set on the fallback object; a parsed response replaces the whole object,
				// including this page number.
				fenXiangList.setPageNum(params[5]);
				String requestUrl = Constants.server_host + Constants.server_queryMerRegSubList_url ;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// "999999" is the string HttpRequest returns in place of a body, mapped here to
				// the local failure code 999.
				if ("999999".equals(responseStr)) {
					fenXiangList.setRespCode("999");
					fenXiangList.setRespDesc("获取信息异常");
				} else {
					System.out.println(responseStr);
					// A null parse result throws here, and the catch below turns it into the same
					// 999 failure.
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
			
			// On "000", each entry with merType A counts as free and any other type as paid; e.g.
			// 3 A rows and 2 P1 rows give "(3)" and "(2)".
			if ("000".equals(respCode)) {
				List<FenXiang> freeList = new ArrayList<FenXiang>();
				List<FenXiang> noFreeList = new ArrayList<FenXiang>();
				for(FenXiang fenXiang : fenXiangList.getOrdersInfo()){
					if(fenXiang.getMerType().equals("A")){
						freeList.add(fenXiang);
					}else{
						noFreeList.add(fenXiang);
					}
				}
				tv_tab1.setText("免费用户("+freeList.size()+")");
				tv_tab2.setText("付费用户("+noFreeList.size()+")");
			} else {// 非000为异常
				Toast.makeText(activity, respDesc, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * TextView监听器
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page index this label selects, fixed when the listener is built.
		 */
		private int index=0;
		public MyOnClickListener(int i) {
			index=i;
		}

		@Override
		public void onClick(View v) {
			// The colours are set here at once, and again by onPageSelected when the page actually
			// changes.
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
			// Moving the pager fires onPageSelected, which slides the cursor.
			viewPager.setCurrentItem(index);
		}
	};
	
	/**
	 * ViewPager切换监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * One tab's width in pixels, i.e. the distance between cursor positions; with the numbers
		 * above, 220 * 2 + 100 = 540, half the screen.
		 */
		int one=TabcursorOffset*2+TabcursorWidth;
		int two=one*2;
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int index) {
			viewPager.setCurrentItem(index);
			// The start position uses the old currentTabIndex, so it is updated only after the
			// animation is built; going from tab 0 to 1 slides from 0 to 540 px.
			Animation animation=new TranslateAnimation(one*currentTabIndex, one*index,0,0);
			currentTabIndex=index;
			// Keeps the cursor at its end point after the animation, since the view itself does
			// not move.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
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
		}

	}

	/**
	 * ViewPager适配器
	 */
	class myPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null for an empty or missing list; getCount then reports 0, so the pager
			// should not ask for items.
			if (fragmentList == null || fragmentList.size() == 0)
				return null;
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

	}
	
}
