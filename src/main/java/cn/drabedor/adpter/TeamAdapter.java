/*
 * Fills list_item_rebate rows from TeamList entries, one per position, reusing recycled rows.
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drabedor.R;
import cn.drabedor.bean.TeamList;
import cn.drabedor.util.CommUtil;

import java.util.List;

/**
 * Team cash-back adapter: one row per adjustment (date, amount, kind, state, description).
 */
public class TeamAdapter extends BaseAdapter {
	private Context context;
	private List<TeamList> list;

	public TeamAdapter(Context context, List<TeamList> list) {
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rebate, null);
		}
		// Every text is set on each call, so a recycled row never shows the previous entry's
		// values. The date column joins the date and the time, each passed through its CommUtil
		// formatter, with two spaces between them.
		TeamList team = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(CommUtil.addBarToDateString(team.getAcctDate()) + "  "
				+ CommUtil.addColonToTimeString(team.getAcctTime()));
		((TextView) convertView.findViewById(R.id.tv_money)).setText(team.getTransAmt());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(team.getAdjTypeDesc());
		((TextView) convertView.findViewById(R.id.tv_state)).setText(team.getAdjStatDesc());
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(team.getAdjDesc());
		return convertView;
	}
}
