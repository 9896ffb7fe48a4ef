/*
 * Shows two parallel string lists as label and value rows; position i pairs keys.get(i) with
 * values.get(i).
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drabedor.R;

import java.util.List;

/**
 * Detail adapter: one row per label/value pair, keys and values paired by index.
 */
public class ZhangDanXXAdapter extends BaseAdapter {
	private Context context;
	private List<String> keys;
	private List<String> values;

	public ZhangDanXXAdapter(Context context, List<String> keys, List<String> values) {
		this.context = context;
		this.keys = keys;
		this.values = values;
	}

	@Override
	public int getCount() {
		// The count comes from keys alone, so values must be at least as long or getView throws
		// IndexOutOfBoundsException; extra values are never shown.
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the value, not the label, for a position.
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xiangxi_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_left)).setText(keys.get(position));
		((TextView) convertView.findViewById(R.id.tv_right)).setText(values.get(position));
		return convertView;
	}
}
