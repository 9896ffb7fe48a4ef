/*
 * Binds a list of CallLogBean rows to contact_record_list_item views, reusing recycled rows and
 * turning the numeric call type into a label.
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drabedor.R;
import cn.drabedor.bean.CallLogBean;

import java.util.List;

/**
 * The calls of one number on its detail screen: date, time, duration and type of each.
 */
public class DaildeepAdapter extends BaseAdapter {
	private List<CallLogBean> callLogs;
	private LayoutInflater inflater;

	public DaildeepAdapter(Context context, List<CallLogBean> callLogs) {
		this.callLogs = callLogs;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row keep the layout parameters
			// written in its XML without adding it to the list itself.
			convertView = inflater.inflate(R.layout.contact_record_list_item, parent, false);
		}
		CallLogBean callLog = callLogs.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(callLog.getDate());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(callLog.getDatetime());
		((TextView) convertView.findViewById(R.id.tv_long)).setText(callLog.getDuration());
		String type = "";
		// Only incoming, outgoing and missed calls get a label; any other CallLog.Calls type
		// leaves the text empty. Setting the label on every call also clears the one left by a
		// recycled row.
		switch (callLog.getType()) {
		case CallLog.Calls.INCOMING_TYPE:
			type = "来电";
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			type = "拨出";
			break;
		case CallLog.Calls.MISSED_TYPE:
			type = "未接";
			break;
		default:
			break;
		}
		((TextView) convertView.findViewById(R.id.tv_type)).setText(type);
		return convertView;
	}
}
