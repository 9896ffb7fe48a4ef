/*
 * Drives the dialing tab: a keypad popup builds a number that can be handed to DailCallActivity,
 * and a three-button radio group switches one list area between the device call log, call records
 * fetched from the server, and the device contacts. Each keypad handler edits the shared string
 * text and copies it into mDigits, whose watcher swaps the number row in or out. The first init()
 * starts the call-log and contacts queries on AsyncQueryHandlers and the QuerySpecialNoTask and
 * LoadTask network tasks. Their results are cached in callLogs, callListBeans and
 * listMailShowList, and once a cache is non-null, switching back to its tab rebinds it instead of
 * querying again. onResume attaches the digits watcher and onPause removes it and cancels both
 * network tasks.
 */
package cn.drabedor.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.DailCallActivity;
import cn.drabedor.LoginActivity;
import cn.drabedor.MainActivity;
import cn.drabedor.R;
import cn.drabedor.adpter.CallListAdapter;
import cn.drabedor.adpter.DailAdaper;
import cn.drabedor.adpter.MailListAdapter;
import cn.drabedor.bean.CallListBean;
import cn.drabedor.bean.CallLogBean;
import cn.drabedor.bean.CallPhone;
import cn.drabedor.bean.MailShowList;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;
import cn.drabedor.view.InsertPhoneThreadUtil;
import cn.drabedor.view.PinYinUtils;
import cn.drabedor.view.PinyinComparator;
import cn.drabedor.view.SearchEditText;
import cn.drabedor.view.SideBar;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Tab1  拨打电话页面
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class MainT1Fragment extends Fragment implements OnClickListener, OnLongClickListener {
	private View mainView;
	private MainActivity mainActivity;
	protected ProgressDialog dialog;
	private DailAdaper adapter;
	private EditText mDigits;
	private View numberview,dailview,tonghuaview;
	private WindowManager mWindowManager;
	// Digits typed on the keypad. The keypad handlers change this string first and then copy it
	// into mDigits, so it matches the field as long as the field is only edited through them.
	String text ="";
	private View kefu_layout;
	private ImageView img_add;
	// Set only by CallLogQueryHandler when the call log returns rows; init() rebinds it on every
	// call after the first.
	List<CallLogBean> callLogs;
	PopupWindow popupWindow;
	// Stays null until LoadTask gets a reply other than its network-failure sentinel. While it is
	// null, every selection of the records tab starts a new request.
	ArrayList<CallListBean> callListBeans;
	private CallListAdapter callListAdapter;
	// Filled by queryContacts and cleared each time the digits become non-empty.
	private List<CallPhone> callphonelist;
	private View t1Layout;
    // Started only by the first init(), so once onPause cancels it, it is not started again.
    private QuerySpecialNoTask querySpecialNoTask;
    RadioGroup rtab;
	private ListView callLogListView;
	private RadioButton rd_bendi;
	private RadioButton rd_bc;
	private RadioButton rd_txl;
	private RelativeLayout contactsLayout;
	//通讯录
	private SearchEditText mSearchEditText;//顶部搜索框
	private ListView list_mail;//通讯录listview
	private SideBar sideBar;//右边侧边字母导航条
	
	private AsyncQueryHandler contactsQueryHandler; // 异步查询数据库类对象
	// Null until the contacts query returns at least one row. setData() uses that null to decide
	// between querying and rebinding.
	private List<MailShowList> listMailShowList;
	public PinyinComparator comparator = new PinyinComparator();//拼音比较器
	// Scratch values overwritten for each row in ContactsQueryHandler.onQueryComplete.
	private int id;
	private String name;
	private int contactId;
	private MailShowList mailShowList;
	private Map<Integer, MailShowList> contactIdMap = null;//联系人ID为key，mailShowList为对象的map集合
	private TextView tv_showOption;
	private TextWatcher searchWatcher;//搜索框当前的监听
	BaseAdapter baseAdapter1=null;
	BaseAdapter baseAdapter2=null;
	private MailListAdapter mailListAdapter;
	private AsyncQueryHandler callLogQueryHandler;
	// The most recent records task, kept so onPause can cancel it.
	LoadTask loadTask;
	/**
	 * 创建并加载UI
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the tab, styles rd_bendi as the selected button, wires the radio group, runs
		// init(), and then opens the keypad once the layout is attached. The layout is inflated
		// with attachToRoot false because the fragment manager adds the returned view itself.
		t1Layout = inflater.inflate(R.layout.main_t1_layout,container,false);
		mDigits = (EditText)t1Layout.findViewById(R.id.digits);
		callLogListView = (ListView)t1Layout.findViewById(R.id.lv_photo);
		callphonelist = new ArrayList<CallPhone>();
		numberview = t1Layout.findViewById(R.id.rl_one);
		dailview = t1Layout.findViewById(R.id.main_t1_btn);
		// This button belongs to the activity's layout, not to this tab. Its click reaches onClick
		// here and reopens the keypad.
		tonghuaview = (RadioButton)getActivity().findViewById(R.id.telephone);
		tonghuaview.setOnClickListener(this);
		rtab = (RadioGroup)t1Layout.findViewById(R.id.rg_tonghua);
		rd_bendi = (RadioButton)t1Layout.findViewById(R.id.rd_bendi);
		rd_bc = (RadioButton)t1Layout.findViewById(R.id.rd_bc);
		// The starting colors match the rd_bendi branch of the listener below, so the call-log tab
		// looks selected before any change event fires.
		rd_bc.setBackgroundResource(R.drawable.btn_cool1);
		rd_bendi.setBackgroundResource(R.drawable.btn_cool);
		rd_bendi.setTextColor(Color.parseColor("#09bb06"));
	
		rd_bc.setTextColor(Color.BLACK);
		rd_txl = (RadioButton)t1Layout.findViewById(R.id.rd_txl);
		rd_txl.setBackgroundResource(R.drawable.btn_cool1);
		rd_txl.setTextColor(Color.BLACK);
		contactsLayout = (RelativeLayout)t1Layout.findViewById(R.id.tongxin);
		mainActivity =(MainActivity) getActivity();
		dialog = new ProgressDialog(mainActivity,android.R.style.Theme_DeviceDefault_Light_Panel);
		dialog.setCanceledOnTouchOutside(false);
		// Each branch restyles all three buttons. The local and server tabs share callLogListView
		// and only swap its adapter, while the contacts tab hides that list and shows
		// contactsLayout.
		rtab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rd_bendi:
					rd_bc.setBackgroundResource(R.drawable.btn_cool1);
					rd_bc.setTextColor(Color.BLACK);
					rd_bendi.setBackgroundResource(R.drawable.btn_cool);
					rd_bendi.setTextColor(Color.parseColor("#09bb06"));
					rd_txl.setBackgroundResource(R.drawable.btn_cool1);
					rd_txl.setTextColor(Color.BLACK);
					contactsLayout.setVisibility(View.GONE);
					callLogListView.setVisibility(View.VISIBLE);
					// After the first run, init() only rebinds the cached call log to the shared
					// list.
					init();
					break;
				case R.id.rd_bc:
					rd_bendi.setBackgroundResource(R.drawable.btn_cool1);
					rd_bendi.setTextColor(Color.BLACK);
					rd_bc.setBackgroundResource(R.drawable.btn_cool);
					rd_bc.setTextColor(Color.parseColor("#09bb06"));
					rd_txl.setBackgroundResource(R.drawable.btn_cool1);
					rd_txl.setTextColor(Color.BLACK);
					contactsLayout.setVisibility(View.GONE);
					callLogListView.setVisibility(View.VISIBLE);
					// Either starts a records request or rebinds the cached records.
					loadCallRecords();
					break;
				case R.id.rd_txl:
					rd_bc.setBackgroundResource(R.drawable.btn_cool1);
					rd_bendi.setBackgroundResource(R.drawable.btn_cool1);
					rd_bendi.setTextColor(Color.BLACK);
					rd_bc.setTextColor(Color.BLACK);
					rd_txl.setBackgroundResource(R.drawable.btn_cool);
					rd_txl.setTextColor(Color.parseColor("#09bb06"));
					contactsLayout.setVisibility(View.VISIBLE);
					callLogListView.setVisibility(View.GONE);
					setData();
					break;
				default:
					break;
				}
			}
		});
		init();
		// The keypad is shown as soon as the view is attached: the popup needs its window's token.
		t1Layout.post(new Runnable() {
			@Override
			public void run() {
				showWindow(t1Layout);
			}
		});
		return t1Layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		initImageButton();
	}
	// Runs on every onResume. onPause removes the same watcher instance, so it is never registered
	// twice.
	private void initImageButton(){
		mDigits.setOnClickListener(this);
		mDigits.addTextChangedListener(textWatcher);
		
	}
	// The bottom offset depends on whether a navigation bar is reported. For a 1920-pixel-high
	// display, a bar gives 1920/7 - 1920/80 = 274 - 24 = 250 pixels, and no bar gives 1920/14 =
	// 137 pixels.
	@SuppressLint({ "InflateParams", "NewApi" })
	private void showWindow(View view) {
		// The popup and its keypad are built only once; later calls just show it again. On the
		// first call the passed view is replaced by the inflated keypad; the anchor is always the
		// tab's attached layout.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			// A separate keypad layout is inflated when the device reports a navigation bar.
			if(checkDeviceHasNavigationBar(getActivity())){
				view = layoutInflater.inflate(R.layout.dail_bja_dailog, null);
			}else {
				view = layoutInflater.inflate(R.layout.dail_bj_dailog, null);
			}
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			ImageButton one=(ImageButton) view.findViewById(R.id.one);
			ImageButton two=(ImageButton) view.findViewById(R.id.two);
			ImageButton three=(ImageButton) view.findViewById(R.id.three);
			ImageButton four=(ImageButton) view.findViewById(R.id.four);
			ImageButton five=(ImageButton) view.findViewById(R.id.five);
			ImageButton six=(ImageButton) view.findViewById(R.id.six);
			ImageButton seven=(ImageButton) view.findViewById(R.id.seven);
			ImageButton eight=(ImageButton) view.findViewById(R.id.eghit);
			ImageButton nine=(ImageButton) view.findViewById(R.id.nine);
			ImageButton zero=(ImageButton) view.findViewById(R.id.zero);
			ImageButton star=(ImageButton) view.findViewById(R.id.xing);
			ImageButton pound=(ImageButton) view.findViewById(R.id.jinghao);
			ImageButton call=(ImageButton) view.findViewById(R.id.dail);
			ImageButton delete=(ImageButton) view.findViewById(R.id.delect);
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			three.setOnClickListener(this);
			four.setOnClickListener(this);
			five.setOnClickListener(this);
			six.setOnClickListener(this);
			seven.setOnClickListener(this);
			eight.setOnClickListener(this);
			nine.setOnClickListener(this);
			zero.setOnClickListener(this);
			// The star key only has a long-click handler, which pastes the clipboard. A short
			// press on it does nothing.
			star.setOnLongClickListener(this);
			pound.setOnClickListener(this);
			delete.setOnClickListener(this);
			call.setOnClickListener(this);
			// Delete has both handlers: a click removes one digit and a long click clears the
			// number.
			delete.setOnLongClickListener(this);
			// The popup is created unfocusable. Focus and the background are set on each show
			// below.
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupWindow.setAnimationStyle(R.style.usericonPopupAnimation);
		}
		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int height = dm.heightPixels;
		int bottomOffset;
		if(checkDeviceHasNavigationBar(getActivity())){
			bottomOffset=height/7-height/80;
		}else {
			bottomOffset=height/14;
		}
		popupWindow.setFocusable(true);  
		popupWindow.setOutsideTouchable(false);  
		// A background drawable is set along with the outside-touch setting so the popup handles
		// touches outside its content.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		popupWindow.showAtLocation(t1Layout, Gravity.BOTTOM, 0,bottomOffset);
		// When the keypad closes, focus moves to the radio group.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				rtab.requestFocus();
			}
		});
	}
	
	 // Starts from the framework's config_showNavigationBar boolean and lets the qemu.hw.mainkeys
	 // system property, read through reflection, override it. "1" means hardware keys, so no bar,
	 // and "0" forces a bar. Any other value, or any failure of the reflective call, keeps the
	 // resource value.
	 public static boolean checkDeviceHasNavigationBar(Context context) {  
	        boolean hasNavigationBar = false;  
	        Resources rs = context.getResources();  
	        // getIdentifier returns 0 when the resource does not exist, and the result then stays
	        // false.
	        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");  
	        if (id > 0) {  
	        	hasNavigationBar = rs.getBoolean(id);  
	        }  
	        try {  
	            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");  
	            Method m = systemPropertiesClass.getMethod("get", String.class);  
	            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");  
	            if ("1".equals(navBarOverride)) {  
	            	hasNavigationBar = false;  
	            } else if ("0".equals(navBarOverride)) {  
	            	hasNavigationBar = true;  
	            }  
	        } catch (Exception e) {  
	        }
			return hasNavigationBar;  
	    }
	
	private void init(){
		// callLogQueryHandler doubles as a first-run flag. The first call starts both queries, adds
		// the letter overlay, starts both network tasks and loads contacts. Later calls, including
		// the one made when the dial text is cleared, only rebind the cached call log.
		if(callLogQueryHandler==null){
			// contactsQueryHandler must exist before setData() below, which starts the contacts query
			// through it.
			contactsQueryHandler = new ContactsQueryHandler(mainActivity.getContentResolver());
			callLogQueryHandler = new CallLogQueryHandler(getActivity()
					.getContentResolver());
			// The log is sorted newest first, so the 80-row cap in CallLogQueryHandler keeps the
			// most recent calls.
			Uri uri = Calls.CONTENT_URI;
			String[] projection = new String[] { Calls.DATE, Calls.NUMBER,
					Calls.DURATION, Calls.TYPE, Calls.CACHED_NAME ,Calls._ID};//查询通讯记录表里的姓名，时间，号码，号码类型、通话长度、以及数据库标识符id
			callLogQueryHandler.startQuery(0, null, uri, projection, null, null,
					"date DESC");
			// Must run before setData(), because setContactsAdapter uses the list_mail and sideBar
			// references set here.
			findAddressList();
			querySpecialNoTask = new QuerySpecialNoTask();
	        querySpecialNoTask.execute();
	        // An absent merId is sent as an empty string.
	        String merId =getActivity().getSharedPreferences("DrabeDor", Context.MODE_PRIVATE).getString("merId", "");
	        int pageNum = 1;
			if(callListBeans==null){
				 loadTask=new LoadTask();
				 loadTask.execute(merId,String.valueOf(pageNum),"20");
			}
			setData();
		}else{
			setCallLogAdapter(callLogs);
		}
	}
	/**
	 * 查找通讯录
	 */
	private void findAddressList() {
		sideBar = (SideBar) t1Layout.findViewById(R.id.sideBar);//字母侧边
		list_mail = (ListView) t1Layout.findViewById(R.id.show_mail_list);
		mSearchEditText = (SearchEditText) t1Layout.findViewById(R.id.txt_filter_edit);//顶部搜索框
		kefu_layout = t1Layout.findViewById(R.id.kefu_layout);
		list_mail.setDivider(null);
		kefu_layout.setOnClickListener(this);
		// When tv_showOption is non-null, mWindowManager was set in the same earlier call, so the
		// removal has a window manager to use.
		if (tv_showOption != null) {
			mWindowManager.removeView(tv_showOption);//移除上一个字母浮层
		}
		tv_showOption = (TextView) LayoutInflater.from(mainActivity).inflate(R.layout.list_mail_position, null);
		tv_showOption.setVisibility(View.INVISIBLE);//默认是隐藏值
		mWindowManager = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// The letter overlay sits in its own window that is neither touchable nor focusable, so
		// touches pass to the list beneath. SideBar shows the current letter in it. A later call
		// replaces the overlay of the one before.
		mWindowManager.addView(tv_showOption, lp);
		sideBar.setTextView(tv_showOption);
	}
	
	// Requests page 1 with a page size of 20. Once callListBeans is set, it binds the cached
	// records instead.
	private void loadCallRecords(){
		String merId =getActivity().getSharedPreferences("DrabeDor", Context.MODE_PRIVATE).getString("merId", "");
        int pageNum = 1;
		if(callListBeans==null){
			 loadTask=new LoadTask();
			 loadTask.execute(merId,String.valueOf(pageNum),"20");
		}else{
			setCallListAdapter(callListBeans);
		}
	}
	
	// Adds one CallPhone per cursor row to callphonelist, taking the display name and the number
	// with its spaces removed.
	private void queryContacts(Uri uri,String[] projection,String selection,String[] selectionArgs,String sortOrder){
		Cursor  cursor = getActivity().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
		if(cursor.getCount() >0){
			while(cursor.moveToNext()){
				CallPhone contactEntity = new CallPhone();
				contactEntity.setName(cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)));
				String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				number = number.replace(" ", "");
				contactEntity.setNumber(number);
				callphonelist.add(contactEntity);
				cursor.close();
			}
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	 // Both dates are moved back to local midnight before they are subtracted, so the result
	 // counts calendar days rather than 24-hour spans. For example, 23:59 on one day and 00:01 on
	 // the next give 1. The result is negative when endDate falls on an earlier day.
	 public static int getGapCount(Date startDate,Date endDate){  
	    	Calendar fromCalendar = Calendar.getInstance();  
	    	fromCalendar.setTime(startDate); 
	    	fromCalendar.set(Calendar.HOUR_OF_DAY, 0); 
	    	fromCalendar.set(Calendar.MINUTE, 0);  
	    	fromCalendar.set(Calendar.SECOND, 0);  
	    	fromCalendar.set(Calendar.MILLISECOND, 0);  
	      
	    	Calendar toCalendar = Calendar.getInstance();  
	    	toCalendar.setTime(endDate);
	    	toCalendar.set(Calendar.HOUR_OF_DAY, 0);  
	    	toCalendar.set(Calendar.MINUTE, 0); 
	    	toCalendar.set(Calendar.SECOND, 0);  
	    	toCalendar.set(Calendar.MILLISECOND, 0);  
	      
	    	return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));  
	 } 
	// A null list leaves the view unchanged. The adapter is created once and fed new data
	// afterwards. setAdapter runs every time because callLogListView alternates between this
	// adapter and callListAdapter.
	private void setCallLogAdapter(List<CallLogBean> callLogs) {
		if(callLogs!=null){
			if(adapter == null){
				adapter = new DailAdaper(getActivity(), callLogs);
			}else{
				if(callLogs != null){
					adapter.setDataChange(callLogs);
				}
			}
			callLogListView.setAdapter(adapter);
		}
	}
	// Same pattern as setCallLogAdapter, for server records on the same ListView.
	private void setCallListAdapter(List<CallListBean> callListBeans) {
		if(callListBeans!=null){
			if(callListAdapter == null){
				callListAdapter = new CallListAdapter(getActivity(), callListBeans);
			}else{
				if(callListBeans != null){
					callListAdapter.dataChanged(callListBeans);
				}
			}
			callLogListView.setAdapter(callListAdapter);
		}
	}
	/**
	 * 处理拨号盘及客服的点击
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Any exception raised inside a handler is printed, and the click is then ignored.
		try {
			switch (v.getId()) {
			case R.id.telephone:
				showWindow(t1Layout);
				break;
			case R.id.one:
				addNum("1");
				break;
			case R.id.two:
				addNum("2");
				break;
			case R.id.three:
				addNum("3");
				break;
			case R.id.four:
				addNum("4");
				break;
			case R.id.five:
				addNum("5");
				break;
			case R.id.six:
				addNum("6");
				break;
			case R.id.seven:
				addNum("7");
				break;
			case R.id.eghit:
				addNum("8");
				break;
			case R.id.nine:
				addNum("9");
				break;
			case R.id.zero:
				addNum("0");
				break;
			case R.id.jinghao:
				addNum("#");
				break;
			case R.id.dail:
				// An empty or blank number starts nothing. Spaces are also removed before the
				// number is passed as the "number" extra.
				String number = mDigits.getText().toString().trim();
				if(number!=null&&!number.equals("")){
					try {
						Intent intent = new Intent(getActivity(),DailCallActivity.class);
						intent.putExtra("number", number.replace(" ", ""));
						startActivity(intent);
					}catch (Exception e) {
						e.printStackTrace();
					}
					// 内置拨打电话界面
				}
				break;
			case R.id.delect:
				singleDelete();
				break;
			// Shows the service number in a dialog. Its dial button uses ACTION_DIAL, which opens
			// the system dialer with the number filled in but does not place the call.
			case R.id.kefu_layout:
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setMessage("400-0000-000");
				builder.setNegativeButton("拨号",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri
										.parse("tel:400-0000-000");

								Intent it = new Intent(
										Intent.ACTION_DIAL, uri);
								startActivity(it);
							}
						});
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public boolean onLongClick(View v) {
		
		// Returns true in every case, so a long press does not also deliver a click.
		switch (v.getId()) {
		case R.id.xing:
			try {
				// If the clipboard has no text, the exception is caught and text and mDigits keep
				// their previous values.
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				text = cmb.getText().toString().trim();
				mDigits.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.delect:
			text = "";
			setMyShowValue(text);
			break;
		default:
			break;
		}
		return true;
	}
	// On an empty number, substring(0, -1) throws StringIndexOutOfBoundsException, which is
	// caught, so pressing delete then does nothing.
	private void singleDelete()  
	{  
	    try{
	    	text = text.substring(0, text.length() - 1);  
			mDigits.setText(text);  
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}  
	// Each key press goes through setText, so textWatcher runs once per digit.
	private void addNum(String str) {
		text += str;
		setMyShowValue(text);
	}
	// Switches the header between numberview and dailview according to whether the digits are
	// empty. Clearing the digits also calls init(), which after the first run rebinds the cached
	// call log.
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@SuppressLint("CommitPrefEdits")
		@Override
		public void afterTextChanged(Editable s) {
		if(mDigits!=null){
			if(!TextUtils.isEmpty(s.toString())){
				System.out.println("输入了");
				numberview.setVisibility(View.VISIBLE);
				dailview.setVisibility(View.GONE);
				Uri uri= Phone.CONTENT_URI;
				String[] projection= new String[]{Phone.NUMBER.replace(" ", ""),PhoneLookup.DISPLAY_NAME};
				String queryNumber = mDigits.getText().toString().trim();
				// Stale matches from the previous input are dropped on every change.
				callphonelist.clear();
				String numberColumn = Phone.NUMBER.replace(" ", "");
				String selection = numberColumn+" like?";
				String[] selectionArgs = new String[]{queryNumber+"%"};
			}else{
				System.out.println("长度为0了");
				dailview.setVisibility(View.VISIBLE);
				numberview.setVisibility(View.GONE);
				init();
			}
		}else{
			if(!TextUtils.isEmpty(s.toString())){
				System.out.println("输入了");
				dailview.setVisibility(View.VISIBLE);
			}else{
				System.out.println("长度为0了");
				dailview.setVisibility(View.GONE);
			}
		}
		}
	};
	private void setMyShowValue(String str) {
		mDigits.setText(str);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// cancel(true) stops the task's onPostExecute from running. A records task cancelled
		// before it finishes leaves callListBeans null, so the next selection of the records tab
		// requests again.
		if(loadTask!=null){
			loadTask.cancel(true);
		}
		if (querySpecialNoTask != null) {
			querySpecialNoTask.cancel(true);
		}
		// onResume adds the watcher again.
		mDigits.removeTextChangedListener(textWatcher);
	}
	/**
	 * 查询数据库异步类
	 *
	 */
	private class CallLogQueryHandler extends AsyncQueryHandler {
		
		/**
		 * Turns the first 80 call-log rows into CallLogBeans for callLogs and binds them.
		 */
		public CallLogQueryHandler(ContentResolver cr) {
			super(cr);
		}
		
		/**
		 * 查询结束的回调函数
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					callLogs = new ArrayList<CallLogBean>();
					// 将光标移动到头部
					cursor.moveToFirst();
					int curcount = 0;
					// A log of 120 rows builds 80 beans, and a log of 30 rows builds all 30.
					if(cursor.getCount()<80){
						curcount = cursor.getCount();
					}else{
						curcount = 80;
					}
					for (int i = 0; i < curcount; i++, cursor.moveToNext()) {
						String value = cursor.getString(cursor.getColumnIndex(Calls.DATE));
						// The call time and the current time are formatted to "yyyy-MM-dd" and
						// parsed back, which drops the time of day before getGapCount compares
						// them.
						SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
						long calltime = Long.parseLong(value);
						String time = sd.format(new Date(calltime));//得到通话的时间
						String newtime = sd.format(new Date().getTime());//获取当前的时间
						Date d1 = df.parse(time);
						Date d2 = df.parse(newtime);
						long days = getGapCount(d1,d2);//得到通话的时间与当前时间的差值
						SimpleDateFormat sdf = null;
						// With days from getGapCount, 0 shows HH:mm, 1 shows 昨天, 2 shows 前天, and 3
						// or more shows MM-dd. The single & evaluates both sides but gives the
						// same result as &&.
						if(days<1){//1天内
							sdf = new SimpleDateFormat("HH:mm");
							value = sdf.format(new Date(calltime));
						}else if(days>=1&days<2){//与当前时间差值是1天，算昨天
							value = "昨天";
						}else if(days>=2&days<3){//与当前时间差值是2天，算前天
							value = "前天";
						}else{
							sdf = new SimpleDateFormat("MM-dd");
							value = sdf.format(new Date(calltime));
						}
						String  number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
						// DURATION is in seconds. For example, 45 gives "45秒" and 125 gives 125/60
						// = 2 minutes with 125 - 120 = 5 left over, so "2分 5秒".
						long seconds = Long.parseLong(cursor.getString(cursor.getColumnIndex(Calls.DURATION)));
						String duration ="";
						if(seconds<60){
							duration = seconds + "秒";//不到一分钟为秒
						}else{
							duration = seconds / 60 +  "分" +" "+(seconds - seconds / 60 * 60) + "秒";//超过一分钟为分秒
						}
						int type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
						String  cachedName = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
						int id = cursor.getInt(cursor.getColumnIndex(Calls._ID));
							CallLogBean callLogBean = new CallLogBean();
							callLogBean.setId(id);
							callLogBean.setDuration(duration);
							callLogBean.setName(cachedName);
							callLogBean.setNumber(number);
							// A call without a cached contact name shows its number as the name.
							if(cachedName==null||"".equals(cachedName)){
								callLogBean.setName(number);
							}
							callLogBean.setDate(value);
							callLogBean.setType(type);
							
						callLogs.add(callLogBean);
					}
					// An empty log never reaches this point, so callLogs keeps whatever it held
					// before.
					if(callLogs.size()>0){
						setCallLogAdapter(callLogs);
					}
				}
			} catch (NumberFormatException e) {
				// A bad DATE or DURATION value ends the loop. The beans built so far are not
				// bound, because setCallLogAdapter is skipped.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			super.onQueryComplete(token, cookie, cursor);
		}	
	}
	
	// Finds a contact name for a mobile number stored in any of three spellings. Besides the
	// number as given, it builds a 3-4-4 split with spaces and with dashes, so "12345678901" also
	// matches "123 4567 8901" and "123-4567-8901". Input shorter than 11 characters makes
	// substring throw, and any characters after the eleventh are left out of the two split forms.
	// The method returns the first non-empty display name, or null if none matches.
	public static synchronized String getDisplayNameByPhone(Context context, String phoneNum) {  
		String displayName=null;
		String[] projection= new String[]{Phone.NUMBER.replace(" ", ""),PhoneLookup.DISPLAY_NAME};
		String spacedNumber=new StringBuffer(phoneNum.subSequence(0, 3)).append(" ").append(phoneNum.substring(3, 7))
				.append(" ").append(phoneNum.substring(7, 11)).toString();
		String dashedNumber=new StringBuffer(phoneNum.subSequence(0, 3)).append("-").append(phoneNum.substring(3, 7))
				.append("-").append(phoneNum.substring(7, 11)).toString();
		ContentResolver resolver= context.getContentResolver();
		// data1 is the column that Phone.NUMBER names, so the three spellings are matched against
		// stored numbers exactly.
		Cursor cursor=resolver.query(Phone.CONTENT_URI, projection, "data1 in(?,?,?)",new String[]{phoneNum,spacedNumber,dashedNumber}, null);
	    if (cursor != null) {
	    		while(cursor.moveToNext()){
	    			displayName=cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
	    			if(!TextUtils.isEmpty(displayName)){
	    				break;
	    			}
	    			
	    		}
	            cursor.close();
	    }
	    return displayName;  

	}  
	/**
	 * 获取列表信息
	 */
	private void setData() {
		// Without cached contacts, it starts the asynchronous contacts query, sorted by the
		// primary sort key with localized collation, and registers a new search watcher in place
		// of the previous one. Each call made before the first result arrives starts another
		// query. With a cache, it only rebinds the list.
		if (listMailShowList == null) {
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] projection = {ContactsContract.CommonDataKinds.Phone._ID,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.PHOTO_ID,ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};//查询的列
			String sortKey = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
			// The result arrives in ContactsQueryHandler.onQueryComplete on the thread that
			// created the handler.
			contactsQueryHandler.startQuery(0, null, uri, projection, null, null,sortKey + " COLLATE LOCALIZED asc");
			Log.e("MainT1Fragment", "开始查询通讯录.....");
			
			mSearchEditText.removeTextChangedListener(searchWatcher);
			mSearchEditText.addTextChangedListener(searchWatcher = new TextWatcher() {//自定义搜索框的内容改变的时候做的相应



				@Override
				public void onTextChanged(CharSequence str, int start, int before, int count) {
					try {
						filterData(str.toString());
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

		}else{

			setContactsAdapter(listMailShowList);

		}
	}
	/**
	 * 添加联系人
	 */
	private void addContacts() {
		// Each setType call replaces the previous one, so the intent carries only the raw_contact
		// directory type.
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType("vnd.android.cursor.dir/person");//添加联系人
		intent.setType("vnd.android.cursor.dir/contact");//添加联系人
		intent.setType("vnd.android.cursor.dir/raw_contact");//添加联系人
		startActivity(intent);
	}
	/**
	 * 设置联系人adapter
	 * @param list
	 */
	private void setContactsAdapter(List<MailShowList> list) {
		// The first call creates the adapter and sets up SideBar. Later calls also rerun
		// findAddressList, which replaces the letter overlay window, and register a new search
		// watcher before the new data is pushed into the existing adapter.
		if (list != null) {
			if (mailListAdapter == null) {
				mailListAdapter = new MailListAdapter(mainActivity, list,sideBar);//设置适配器
				list_mail.setAdapter(mailListAdapter);
				sideBar.init();//初始化
				// The letter height is taken from whatever height SideBar has when this runs.
				sideBar.setLettersHeight(sideBar.getHeight());
				sideBar.setListView(list_mail);
				sideBar.setVisibility(View.VISIBLE);
			}else{


				findAddressList();
				mSearchEditText.removeTextChangedListener(searchWatcher);
				mSearchEditText.addTextChangedListener(searchWatcher = new TextWatcher() {//自定义搜索框的内容改变的时候做的相应



					@Override
					public void onTextChanged(CharSequence str, int start, int before, int count) {
						try {
							filterData(str.toString());
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				mailListAdapter.setDataChanged(list);
				list_mail.setAdapter(mailListAdapter);
				sideBar.init();//初始化
				sideBar.setLettersHeight(sideBar.getHeight());
				sideBar.setListView(list_mail);
				sideBar.setVisibility(View.VISIBLE);
			}

		}
	}
	/**
	 * 按姓名过滤联系人，不支持字母
	 * @param str
	 * @throws BadHanyuPinyinOutputFormatCombination
	 */
	@SuppressLint("DefaultLocale")
	private void filterData(String str) throws BadHanyuPinyinOutputFormatCombination {
		// Matches by plain substring on the display name, with case and characters compared
		// exactly and no pinyin involved. For example, "an" matches "Jan" but not "AN". An empty
		// query hands the full cached list back to the adapter.
		try {
			List<MailShowList> fSortModels = new ArrayList<MailShowList>();
			if (TextUtils.isEmpty(str)) {
				fSortModels = listMailShowList;
			} else {
				fSortModels.clear();
				Log.d("filterData", "搜索前	:" + CommUtil.getTime());
				// If contacts have not loaded, listMailShowList is null, and the exception is
				// caught below, so the shown list keeps its contents.
				for (MailShowList sortModel : listMailShowList) {
					String name = sortModel.getName();
					if (name.indexOf(str) != -1) {
						fSortModels.add(sortModel);
					}
				}
			}
			mailListAdapter.updateListView(fSortModels);
			Log.d("filterData", "搜索后:" + CommUtil.getTime());
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * 查询数据库异步操作类
	 *
	 */
	private class ContactsQueryHandler extends AsyncQueryHandler {
		
		public ContactsQueryHandler(ContentResolver cr) {
			super(cr);
		}
		/**
		 * 查询结束的回调函数
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Groups the rows, one per phone number, by contact ID. The first row of each contact
            // becomes the list entry and its map value, and every row, the first included, is
            // appended to that entry's other-phone list. For example, two rows for contact 7 with
            // numbers 111 and 222 produce one list entry whose other-phone list holds both
            // numbers.
            Log.d("MainT1Fragment", "查询通讯录完毕.....");
			try {
				if (cursor != null && cursor.getCount() > 0) {
					listMailShowList = new ArrayList<MailShowList>();
					contactIdMap = new HashMap<>();
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						// Column indexes follow the projection in setData(): 0 is _ID, 1 is
						// DISPLAY_NAME, 2 is NUMBER and 4 is CONTACT_ID.
						id = cursor.getInt(0);
						name = cursor.getString(1);
						String number = cursor.getString(2);
						//查询联系人的唯一id
						contactId = cursor.getInt(4);
						mailShowList = new MailShowList(
								PinYinUtils.getUpperCaseHeadChar(name),
								name);//把拼音首字母设置进去
						// Assigns placeholder photo IDs in a cycle from 0 to 4 by row position.
						mailShowList.setPhotoId(i % 5);
						mailShowList.setId(id);
						mailShowList.setName(name);
						mailShowList.setPhoneNum(number);
						if (!contactIdMap.containsKey(contactId)) {//联系人Map集合中不存在
							listMailShowList.add(mailShowList);//adapter存值
							contactIdMap.put(contactId, mailShowList);//Map集合中存放值
						}
						//查询出来的联系人id存在map中的话，说明list中存在该联系人
						//将map中对应的联系人实例取出，然后该实例的OtherList中加入该联系人
						MailShowList mailShowListParent = contactIdMap.get(contactId);
						if(mailShowListParent.getOtherPhoneInfoList() == null){
							//如果持有的实例对象中，otherNumList为null
							//则新建一个ArrayList
							mailShowListParent.setOtherPhoneInfoList(new ArrayList<MailShowList>());
						}
						mailShowListParent.getOtherPhoneInfoList().add(mailShowList);
					}
					
					// Only a non-empty result replaces the binding. An empty query leaves
					// listMailShowList null, so the next setData() queries again.
					if(listMailShowList.size()>0){
						setContactsAdapter(listMailShowList);
					}
				}
				super.onQueryComplete(token, cookie, cursor);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
    // Fetches a list of phone numbers from the server and passes them to
    // InsertPhoneThreadUtil.insertPhone.
    class QuerySpecialNoTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, Object> doInBackground(String... params) {
			// Sends an empty parameter map. HttpRequest returns "999999" on failure, which is
			// reported as code "999". Any parse error is reported the same way with an empty
			// description, so respCode and respDesc are always present for onPostExecute.
			HashMap<String, Object> returnMap = new HashMap<String, Object>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				String requestUrl = Constants.server_host + Constants.server_querySpecialNo_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					// 解析报文
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					// Only code "000" carries the specialTelNo array. Other codes pass through
					// with their description.
					if (respCode.equals("000")) {
						JSONArray tempArray = jsonObj.getJSONArray("specialNoInfo");
						ArrayList<String> temp = new ArrayList<>();
						for (int i = 0; i < tempArray.length(); i++) {
							JSONObject orders = tempArray.getJSONObject(i);
							String specialTelNo = orders.getString("specialTelNo");
							temp.add(specialTelNo);
						}
						returnMap.put("list", temp);
					}
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> resultMap) {
			// Any code other than "000", network failures included, gives a short toast. On
			// success the list is present, because it is stored in the same branch that sets
			// "000".
			String respCode = resultMap.get("respCode").toString();
			resultMap.get("respDesc").toString();
			if (!"000".equals(respCode)) {
				Toast.makeText(mainActivity, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				@SuppressWarnings("unchecked")
				ArrayList<String> phoneList = (ArrayList<String>) resultMap.get("list");
				InsertPhoneThreadUtil.insertPhone(mainActivity, phoneList);
			}
		}
	}
	// Requests one page of call records for merId and turns each into a CallListBean with a
	// display date and a contact name, falling back to the number.
	class LoadTask extends AsyncTask<String, Integer, HashMap<String, String>> {
        /**
         * This dialog belongs to the task and is created when the task is constructed, using
         * getActivity(), so the task can only be built while the fragment is attached.
         */
        ProgressDialog dialog = null;
        ArrayList<CallListBean> beans = null;//本次读出的话单
        {
            dialog = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> returnMap = new HashMap<String, String>();
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                // The parameters arrive in the order merId, pageNum, pageSize. The device model is
                // sent as clientModel.
                map.put("merId", params[0]);
                map.put("pageNum", params[1]);
                map.put("pageSize", params[2]);
                map.put("clientModel", Build.MODEL);
                returnMap.put("pageNum", params[1]);
                String requestUrl = Constants.server_host + Constants.server_callRecord_url;
                String responseStr = HttpRequest.getResponse(requestUrl, map);
                if ("999999".equals(responseStr)) {
                    returnMap.put("respCode", "999");
                    returnMap.put("respDesc", "获取信息异常!");
                } else {
                    //解析
                	beans = new ArrayList<CallListBean>();
                    // The records are read into the task's own list, which onPostExecute hands to
                    // callListBeans once it is complete. After any reply other than "999999" it is
                    // therefore non-null, and loadCallRecords() stops requesting and binds it.
                    JSONTokener jsonParser = new JSONTokener(responseStr);
                    JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
                    String respCode = jsonObj.getString("respCode");
                    String respDesc = jsonObj.getString("respDesc");
                    if (respCode.equals("000")) {
                    	// A total of 0 keeps beans empty and still reports the reply's code.
                    	int totalNum =Integer.parseInt(jsonObj.getString("totalNum"));
                    	if(totalNum>0){
	                    	 JSONArray tempArray = jsonObj.getJSONArray("ordersInfo");
	                         for (int i = 0; i < tempArray.length(); i++) {
	                         	JSONObject tempObj = tempArray.getJSONObject(i);
	                             try {
	                             	// The first eight characters of startTime are read as yyyyMMdd
	                             	// and characters 8 to 12 as hours and minutes. Today shows
	                             	// HH:mm from those characters, one and two days back show 昨天
	                             	// and 前天, and older dates show MM-dd taken from characters 4
	                             	// to 8.
	                             	String value = tempObj.getString( "startTime");
									SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
									DateFormat df = new SimpleDateFormat("yyyyMMdd");  
									String phonenumber = tempObj.getString("callMp");
									String newtime = sd.format(new Date().getTime());//获取当前的时间
									String oldtime = value.substring(0, 8);
									Date d1 = df.parse(oldtime);
									Date d2 = df.parse(newtime);
									long days = getGapCount(d1,d2);//得到通话的时间与当前时间的差值
									if(days<1){//1天内
										value = value.substring(8, 10)+":"+value.substring(10,12);
									}else if(days>=1&days<2){//与当前时间差值是1天，算昨天
										value = "昨天";
									}else if(days>=2&days<3){//与当前时间差值是2天，算前天
										value = "前天";
									}else{
										value = value.substring(4, 6)+"-"+value.substring(6, 8);
									}
	                                  CallListBean bean = new CallListBean();
	                                  bean.setStartdate(value);
	                                  bean.setPhonenumber(phonenumber);
	                                  // A number with no matching contact, for which the lookup
	                                  // returns null, is shown as the name.
	                                  bean.setName(getDisplayNameByPhone(getActivity(), phonenumber));
	                                  if(getDisplayNameByPhone(getActivity(), phonenumber)==null){
	                                	  bean.setName(phonenumber);
	                                  }
	                                  beans.add(bean);
	                                 
	                                 
	                             } catch (Exception e) {
	                                 e.printStackTrace();
	                             }

	                         }
                         }
                    }
                    returnMap.put("respCode", respCode);
                    returnMap.put("respDesc", respDesc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                returnMap.put("respCode", "999");
                returnMap.put("respDesc", "");
            }
            return returnMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> resultMap) {
            // Runs only when the task was not cancelled.
            super.onPostExecute(resultMap);
            String respCode = resultMap.get("respCode");
            String respDesc = resultMap.get("respDesc");
            if (beans != null) {
                callListBeans = beans;
            }
            // On failure an alert shows respDesc, and confirming opens LoginActivity. On success
            // the records are shown if their tab is selected.
            if (!"000".equals(respCode)) {
                //错误
            	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    			builder.setTitle("提示");
    			builder.setMessage(respDesc);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getActivity(),LoginActivity.class);
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
            } else if (rd_bc.isChecked()) {
                setCallListAdapter(callListBeans);
            }
        }
    }
}
