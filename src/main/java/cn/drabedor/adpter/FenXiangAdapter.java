/*
 * Lists FenXiang member records in rows and reuses rows through a ViewHolder kept in the view tag.
 * Each row shows the name, the mobile number, and a date formatted by CommUtil.addBarToDateString.
 * It also shows an authentication status whose text and two icons switch together on whether
 * getIsAuthentication equals "S".
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.R;
import cn.drabedor.bean.FenXiang;
import cn.drabedor.util.CommUtil;

import java.util.List;

/**
 * 会员Adapter
 */

public class FenXiangAdapter extends BaseAdapter
{
	/**
	 * Held by reference and read on every getCount and getView call, so it must be non-null.
	 */
	private List<FenXiang> list;
	private Context context;

	public FenXiangAdapter(List<FenXiang> list, Context context)
	{
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() // 返回列表项的个数
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) // 返回列表项的某一条数据
	{
		return list.get(position);
	}

	@Override
	// 返回列表的id
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) // 为列表项绑定数据
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the root layout params of the row XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.fenxiang_list_item, null);
			viewHolder.img_duigou = (ImageView) convertView.findViewById(R.id.img_duigou);
			viewHolder.img_renzheng = (ImageView) convertView.findViewById(R.id.img_renzheng);
			viewHolder.tv_name_item = (TextView) convertView.findViewById(R.id.tv_name_item);
			viewHolder.tv_time_item = (TextView) convertView.findViewById(R.id.tv_time_item);
			viewHolder.tv_renzheng_item = (TextView) convertView.findViewById(R.id.tv_renzheng_item);
			viewHolder.tv_phone_item = (TextView) convertView.findViewById(R.id.tv_phone_item);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All six views are set on every bind, so a recycled row never keeps the previous member's
		// text or icons.
		FenXiang fenXiang = list.get(position);
		viewHolder.tv_name_item.setText(fenXiang.getRegMerName());
		viewHolder.tv_phone_item.setText(fenXiang.getRegMobile());
		viewHolder.tv_time_item.setText(CommUtil.addBarToDateString(fenXiang.getTransDate()));
		// Only the exact value "S" counts as authenticated; any other value, such as "s" or "F",
		// takes this branch, and a null value throws here.
		if (!fenXiang.getIsAuthentication().equals("S"))
		{
			viewHolder.tv_renzheng_item.setText("未认证");
			viewHolder.img_duigou.setImageResource(R.drawable.weirenzheng01);
			viewHolder.img_renzheng.setImageResource(R.drawable.weirenzhengming);
		} else
		{
			// Both image views are set in each branch, so the icon pair always matches the status
			// text.
			viewHolder.tv_renzheng_item.setText("已认证");
			viewHolder.img_duigou.setImageResource(R.drawable.duigou);
			viewHolder.img_renzheng.setImageResource(R.drawable.renzheng_true);
		}
		return convertView;
	}

	/**
	 * A non-static inner class, so each holder also keeps a reference to its adapter.
	 */
	class ViewHolder
	{
		TextView tv_name_item;
		TextView tv_phone_item;
		TextView tv_time_item;
		TextView tv_renzheng_item;
		ImageView img_renzheng;
		ImageView img_duigou;
	}
}
