/*
 * Binds CallLogBean call-log entries to list rows and reuses each row's child views through a
 * ViewHolder kept in the row's tag. For each row, getView picks an avatar frame by cycling through
 * three drawables by position and labels the row by call type. It shows the duration, or a
 * cancelled text when the duration is "0秒", and attaches two click handlers. One handler opens
 * DailCallActivity with the entry's number and name; the other opens DailpdActivity with number,
 * name and the row position. setDataChange swaps the backing list and asks the view to rebind.
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.DailCallActivity;
import cn.drabedor.DailpdActivity;
import cn.drabedor.R;
import cn.drabedor.bean.CallLogBean;

import com.screen.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * @category 手机通话记录的adpter
 */

public class DailAdaper extends BaseAdapter {

	private Context mContext;
	private List<CallLogBean> callList;
	private LayoutInflater inflater;
	private Bitmap bmp_head;


	/**
	 * Avatar frames used in rotation: the row position modulo this array's length picks one, so
	 * rows 0, 3 and 6 share the first drawable.
	 */
	private static int [] mImages = {
			R.drawable.touxiangkuang,
			R.drawable.touxianghong,
			R.drawable.touxianglan};
	/**
	 * Scratch values that each getView call writes before reading them; they hold only the choice
	 * for the last row bound.
	 */
	private int imageIndex;
	private int imageRes;

	/**
	 * Keeps the caller's list reference rather than a copy, so the list must be non-null; the
	 * inflater is built once from the context.
	 */
	public DailAdaper(Context mContext, List<CallLogBean> callList) {
		this.mContext = mContext;
		this.callList = callList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return callList.size();
	}

	@Override
	public Object getItem(int position) {
		return callList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ViewHolder holder;

		int totalImages = mImages.length;
		// Example: position 4 with three drawables gives index 1, the second drawable.
		imageIndex = position % totalImages;
		imageRes = mImages[imageIndex];
		// Only a fresh row inflates the layout and looks up its children; a recycled row reads the
		// holder from its tag, so setTag must stay in this branch.
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row to it.
			convertView = inflater.inflate(R.layout.dial_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.call_type = (TextView) convertView
					.findViewById(R.id.ig_head);
			holder.touxiang = (ImageView) convertView
					.findViewById(R.id.iv_tx);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.xl = (ImageView) convertView.findViewById(R.id.iv_xiangqing);
			holder.dail = convertView.findViewById(R.id.dail_view);
			convertView.setTag(holder);
			// autoSize runs only on newly inflated rows, so each row's views are adjusted once.
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every view below is set on each call, including the empty label in the default case,
		// because a recycled row still shows the previous entry's values.
		final CallLogBean callLog = callList.get(position);

		// Any other call type shows no label.
		switch (callLog.getType()) {
		case CallLog.Calls.INCOMING_TYPE:
			holder.call_type.setText("来电");
			break;

		case CallLog.Calls.OUTGOING_TYPE:
			holder.call_type.setText("拨出");
			break;

		case CallLog.Calls.MISSED_TYPE:
			holder.call_type.setText("未接");

			break;

		default:
			holder.call_type.setText("");
			break;
		}
		holder.name.setText(callLog.getName());
		// getDuration must be non-null; only the exact text "0秒" gets the cancelled label, while
		// for example "12秒" is shown after the prefix.
		if (callLog.getDuration().equals("0秒")) {
			holder.number.setText("通话 已取消");
		} else {
			holder.number.setText("通话 " + callLog.getDuration());
		}

		
		holder.date.setText(callLog.getDate());
		
		// 加入回拨按钮的监听事件
		addViewListener(holder.dail, callLog, position);
		// Both listeners are reattached on every bind, so a recycled row acts on the entry now at
		// this position.
		addDetailsListener(holder.xl, callLog, position);
        // A failure while setting the frame is printed, and the row is still returned.
        try {
        	holder.touxiang.setImageResource(imageRes);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return convertView;
	}

	/**
	 * @category 添加回拨按钮监听事件
	 */

	private void addViewListener(View view, final CallLogBean callLog,
			final int position) {

		// The listener captures callLog as it was when the row was bound; any exception while
		// starting the activity is printed and the tap does nothing further.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(mContext,DailCallActivity.class);
					intent.putExtra("number", callLog.getNumber());
					intent.putExtra("name", callLog.getName());
					mContext.startActivity(intent);
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends number, name and the row position under "ImageID"; that position is the same value
	 * whose remainder by three picked the avatar.
	 */
	private void addDetailsListener(View view, final CallLogBean callLog,
			final int position) {

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(mContext, DailpdActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("number", callLog.getNumber());
					mBundle.putString("name", callLog.getName());
					mBundle.putInt("ImageID", position);	
					intent.putExtras(mBundle);
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	
	/**
	 * Replaces the list reference and triggers a full rebind; the list passed in must be non-null.
	 */
	public void setDataChange(List<CallLogBean> callList) {
		this.callList = callList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Caches one row's child views so findViewById runs only at inflation; call_type is a TextView
	 * even though its id is ig_head.
	 */
	private static class ViewHolder {  
	    TextView name;
	    TextView number;
	    ImageView touxiang;
	    TextView date;
	    ImageView xl;
	    View dail;
	    TextView call_type;
	}
}
