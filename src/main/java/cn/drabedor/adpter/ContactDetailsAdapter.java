/*
 * Lists the phone numbers of one contact, with a call button and an SMS button on each row; spaces
 * are removed from each number before it is shown or used. Only the first row starts an
 * AddressTask, which asks the server for the number's province, city and carrier and writes them
 * into that row's ascription text, or "未知" on failure. Each ascription view is tagged with its row
 * position, so a result that arrives after the view has been reused for another row is dropped.
 */
package cn.drabedor.adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.DailCallActivity;
import cn.drabedor.R;
import cn.drabedor.bean.MailShowList;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 联系人具体信息适配器
 */

public class ContactDetailsAdapter extends BaseAdapter {
	
	private Activity mContext;
	private List<MailShowList> list = null;
	/**
	 * Both viewHolder and phoneInfo are overwritten on every getView call. The listeners capture
	 * the final copies (phoneNums and the addViewListeners parameter), so each click still uses
	 * its own row's data.
	 */
	ViewHolder viewHolder = null;
	MailShowList phoneInfo;

	public ContactDetailsAdapter(Activity mContext, List<MailShowList> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh holder is built on every call and the view is never tagged with it, so the four
		// lookups repeat even for recycled views.
		viewHolder = new ViewHolder();
		if (view == null) {
			// Inflating with a null parent is why the InflateParams warning is suppressed.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_contactdail_item, null);
		}
		viewHolder.img_send_message = (ImageView) view.findViewById(R.id.img_send_message);
		viewHolder.img_call = (ImageView) view.findViewById(R.id.img_call);
		viewHolder.tv_phoneNum = (TextView) view.findViewById(R.id.tv_phoneNum);
		viewHolder.tv_ascription = (TextView) view.findViewById(R.id.tv_ascription);
		
		phoneInfo = list.get(position);
		// getPhoneNum must not return null. For example, "138 0000 0000" becomes "13800000000",
		// which is what is displayed, texted and dialed.
		final String phoneNums = phoneInfo.getPhoneNum().replaceAll(" ", "");//获取去掉空格的号码
		viewHolder.tv_phoneNum.setText(phoneNums);
		// The tag is the boxed position; AddressTask.onPostExecute compares it with 0 to decide
		// whether its result still belongs to this view.
		viewHolder.tv_ascription.setTag(position);
		// Only row 0 triggers a server lookup. Other rows clear the text so a recycled view does
		// not keep an old location.
		if(position==0){
			AddressTask address = new AddressTask(viewHolder.tv_ascription);
			address.execute(phoneNums);
		}else{
			viewHolder.tv_ascription.setText("");
		}
		
		addViewListeners(viewHolder.img_call,phoneInfo,position);
		
		//发送短信

		viewHolder.img_send_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with the sms MIME type opens a messaging app, with the address extra
				// set to the cleaned number and an empty body.
				Intent mIntent=new Intent(android.content.Intent.ACTION_VIEW);
				mIntent.putExtra("address", phoneNums);
				mIntent.putExtra("sms_body", "");
				//设置短信内容的类型   
				mIntent.setType("vnd.android-dir/mms-sms");
				//启动
				mContext.startActivity(mIntent);
			}
		});
		return view;
	}
	
	private void addViewListeners(View view,final MailShowList mailShowList,final int position){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(mContext, DailCallActivity.class);
					intent.putExtra("name", mailShowList.getName());
					intent.putExtra("number", mailShowList.getPhoneNum().replaceAll(" ", ""));
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	class ViewHolder{
		ImageView img_send_message;
		ImageView img_call;
		TextView tv_phoneNum;
		TextView tv_ascription;
	}
	
	/**
	 * The result map always has respCode and respDesc; province, city and supplier are present
	 * only when respCode is "000".
	 */
	class AddressTask extends	AsyncTask<String,Integer,HashMap<String,String>>{
		private TextView tvAddress;
		
		public AddressTask(TextView tv){
			this.tvAddress=tv;
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String,String> returnMap=new HashMap<String, String>();
			try {
				HashMap<String,String> map=new HashMap<String, String>();
				map.put("mobile", params[0]);
				
				String requestUrl=Constants.server_host+Constants.server_QueryMobile_url;
			    String responseStr= HttpRequest.getResponse(requestUrl, map);
                if("999999".equals(responseStr)){
                	returnMap.put("respCode", "999");
        			returnMap.put("respDesc", "网络异常");
                }else{
                	JSONTokener jsonParser = new JSONTokener(responseStr);  
                	JSONObject jsonObj=(JSONObject)jsonParser.nextValue();
                	String respCode=jsonObj.getString("respCode");
                	String respDesc=jsonObj.getString("respDesc");
                	returnMap.put("respCode", respCode);
                	returnMap.put("respDesc", respDesc);
                	System.out.println("归属地"+jsonObj);
                	// If any of the three location keys is missing, getString throws and the catch
                	// block overwrites respCode with "998". A "000" result therefore always
                	// carries all three values.
                	if(respCode.equals("000")){
                		returnMap.put("province",jsonObj.getString("province"));
                		returnMap.put("city",jsonObj.getString("city"));
                		returnMap.put("supplier",jsonObj.getString("supplier"));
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
			String respCode=resultMap.get("respCode");
			// The view was rebound to another row meanwhile.
			if(!tvAddress.getTag().equals(0)){
				return;
			}
			if(!"000".equals(respCode)){
				tvAddress.setText("未知");
			}else{
			    try{   
			    	String city=resultMap.get("city");
			    	String province=resultMap.get("province");
			    	String supplier=resultMap.get("supplier");
			    	// The three parts are joined with no separator, so a province, city and
			    	// carrier appear as one run of text.
			    	tvAddress.setText(province+city+supplier);
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			}
		}
		
	}

}
