/*
 * Renders agent rows showing name, channel id, team size and level name, with a level badge picked
 * from the channel type code. The group title view is shown only on the first row. Rows use the
 * holder pattern, inflating each layout once and keeping its ViewHolder in the view's tag.
 */
package cn.drabedor.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.R;
import cn.drabedor.bean.DaiLi;

import java.util.List;

public class DaiLiAdapter extends BaseAdapter{
	private Context context;
	private List<DaiLi> list;
	
	public DaiLiAdapter(Context context, List<DaiLi> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, because getCount and getItem call it directly.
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

	@SuppressLint("WrongViewCast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, and only when there is no view to recycle; the holder
			// built here is reused through the tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_daili, null); 
			holder.textView1 = (TextView) convertView.
					findViewById(R.id.textView1);
			holder.txt_name_item = (TextView) convertView
					.findViewById(R.id.txt_name_item);
			holder.txt_phone_item = (TextView) convertView
					.findViewById(R.id.txt_phone_item);
			holder.txt_num_item = (TextView) convertView.
					findViewById(R.id.txt_num_item);
			holder.textView2 = (TextView) convertView.
					findViewById(R.id.textView2);
			holder.img_state_item = (ImageView) 
					convertView.findViewById(R.id.img_state_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final DaiLi daiLi = list.get(position);
		//只在第一项显示分组标题
		if (position == 0) {
			holder.textView1.setVisibility(View.VISIBLE);
		} else {
			holder.textView1.setVisibility(View.GONE);
		}
		holder.txt_name_item.setText(daiLi.getChnlName());
		// The row's second line shows the channel id (getChnlId), not a phone number.
		holder.txt_phone_item.setText(daiLi.getChnlId());
		// The team count is appended to a fixed prefix; a count of 12 shows "团队人数：12".
		holder.txt_num_item.setText("团队人数："+daiLi.getTotMerNum());
		holder.textView2.setText(daiLi.getChnlTypeName());
		// getChnlType must not be null because equals is called on it. A code outside the nine
		// listed sets no image, so the badge keeps whatever the view showed before, which on a
		// recycled row is the earlier row's badge.
		String merType = daiLi.getChnlType();//级别
		if (merType.equals("A")) {
			holder.img_state_item.setImageResource(R.drawable.mianfei);//级别为A时，显示免费用户标签
		} else if (merType.equals("B")) {
			holder.img_state_item.setImageResource(R.drawable.fufeiyonghu);//级别为B时，显示付费用户标签
		}else if (merType.equals("C")) {
			holder.img_state_item.setImageResource(R.drawable.c);
		}else if (merType.equals("P1")) {
			holder.img_state_item.setImageResource(R.drawable.p1);
		}else if (merType.equals("P2")) {
			holder.img_state_item.setImageResource(R.drawable.p2);
		}else if (merType.equals("P3")) {
			holder.img_state_item.setImageResource(R.drawable.p3);
		}else if (merType.equals("P4")) {
			holder.img_state_item.setImageResource(R.drawable.p4);
		}else if (merType.equals("P5")) {
			holder.img_state_item.setImageResource(R.drawable.p5);
		}else if (merType.equals("P6")) {
			holder.img_state_item.setImageResource(R.drawable.p6);
		}
		return convertView;
	}
	class ViewHolder{
		TextView textView1;//分组标题
		TextView txt_name_item;//名称
		TextView txt_phone_item;//编号
		TextView txt_num_item;//团队人数
		TextView textView2;//级别名称
		ImageView img_state_item;//级别标签

	}
}
