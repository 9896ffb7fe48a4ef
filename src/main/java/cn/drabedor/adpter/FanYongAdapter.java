/*
 * Shows FanYong bill records as list rows and reuses rows through a ViewHolder stored in the view
 * tag. Each bind passes the transaction date and time through CommUtil formatters and the merchant
 * name through CommUtil.addUser. It formats the terminal number with addBarToMobile and shows the
 * transaction and rebate amounts as received.
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drabedor.R;
import cn.drabedor.bean.FanYong;
import cn.drabedor.util.CommUtil;

import java.util.List;

/**
 * 返佣账单Adapter
 */

public class FanYongAdapter extends BaseAdapter
{
	/**
	 * Held by reference with no setter in this adapter; getCount and getView read it on every
	 * call, so it must be non-null.
	 */
	private List<FanYong> list;
	private Context context;
	
	public FanYongAdapter(List<FanYong> list,Context context)
	{
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView==null)
		{
			// Inflating with a null parent means the root layout params of the row XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.zhangdan_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.datesrc_item =(TextView) convertView.findViewById(R.id.datesrc_item);
			viewHolder.datecreat_item =(TextView) convertView.findViewById(R.id.datecreat_item);
			viewHolder.acctmp_item = (TextView) convertView.findViewById(R.id.acctmp_item);
			viewHolder.type_item = (TextView) convertView.findViewById(R.id.type_item);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			viewHolder.phone_item =(TextView) convertView.findViewById(R.id.phone_item);
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder)convertView.getTag();	
		}
		// All six text views are rewritten on each bind, because a recycled row keeps the previous
		// record's text.
		FanYong fanYong = list.get(position);
		// Date and time strings get separators from CommUtil before display, whereas the two
		// amounts at the following lines are shown unchanged.
		viewHolder.datesrc_item.setText(CommUtil.addBarToDateString(fanYong.getTransDate()));
		viewHolder.datecreat_item.setText(CommUtil.addColonToTimeString(fanYong.getTransTime()));
		viewHolder.acctmp_item.setText(fanYong.getTransAmt());
		viewHolder.type_item.setText(CommUtil.addUser(fanYong.getTransMerName()));
		viewHolder.num.setText(fanYong.getRebateAmt());
		viewHolder.phone_item.setText(CommUtil.addBarToMobile(fanYong.getTransPosTermNo()));
		return convertView;
	}

	class ViewHolder
	{
	    TextView datesrc_item;
	    TextView datecreat_item;
	    TextView acctmp_item;
	    TextView type_item;
	    TextView num;
	    TextView phone_item;
	}
}
