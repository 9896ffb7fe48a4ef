/*
 * Feeds a two-level expandable list. Each group is a KuYou summary showing a level and three
 * counts, and its children are the FenXiang members in the list at the same index of childList.
 * Group and child views are inflated fresh on every call and convertView is ignored. Each child
 * shows a name, a type name and a mobile number, plus an authentication status chosen by the value
 * "S". It also shows a level icon picked by matching merType exactly against fixed codes.
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.R;
import cn.drabedor.bean.FenXiang;
import cn.drabedor.bean.KuYou;

import java.util.List;

/**椰油管理的Adapter
 */
public class KuYouAdapter extends BaseExpandableListAdapter
{
    private Context context;
    private List<KuYou> parentList;
    /**
     * Index-aligned with parentList: childList.get(i) holds the members of group i, so it needs at
     * least as many inner lists as there are groups.
     */
    private List<List<FenXiang>> childList;
    public KuYouAdapter(Context context,List<KuYou> parentList,List<List<FenXiang>> childList)
    {
    	this.context = context;
    	this.parentList = parentList;
    	this.childList = childList;
    }
	@Override
	public int getGroupCount()
	{
		return parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Example: with childList [[a, b], [c]], group 0 reports 2 children and group 1 reports 1.
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return parentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids restart at 0 in every group, so they are unique only within a group, and
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		
		// A new view is inflated on every group call, so nothing from a previous bind carries
		// over.
		View view = LayoutInflater.from(context).inflate(R.layout.kuyou_list_parent_layout, null);
		final TextView level_item = (TextView) view.findViewById(R.id.level_item);
		final TextView tuandui_item = (TextView) view.findViewById(R.id.tuandui_item);
		final TextView fufei_item = (TextView) view.findViewById(R.id.fufei_item);
		final TextView putong_item = (TextView) view.findViewById(R.id.putong_item);
		
		// Each value is read from the KuYou at groupPosition and shown as received.
		level_item.setText(parentList.get(groupPosition).getLevel());
		tuandui_item.setText(parentList.get(groupPosition).getTfNum());
		fufei_item.setText(parentList.get(groupPosition).getFfNum());
		putong_item.setText(parentList.get(groupPosition).getPtNum());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.kuyou_list_child_layout, null); 
		final TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
		final TextView txt_user = (TextView) view.findViewById(R.id.txt_user);
		final TextView isAuthentication = (TextView) view.findViewById(R.id.isAuthentication);
		final TextView txt_phone = (TextView) view.findViewById(R.id.txt_phone);
		final ImageView img_level = (ImageView) view.findViewById(R.id.img_level); 
		final ImageView img_card = (ImageView) view.findViewById(R.id.img_card);
		final ImageView img_state = (ImageView) view.findViewById(R.id.img_state);
		
		FenXiang fenXiang = childList.get(groupPosition).get(childPosition);//传递某个Item的值
		txt_name.setText(fenXiang.getRegMerName());
		txt_user.setText(fenXiang.getMerTypeName());
		// Only the exact value "S" counts as authenticated; anything else shows the
		// unauthenticated text and icons, and a null value throws.
		if(!fenXiang.getIsAuthentication().equals("S"))
		{
			isAuthentication.setText("未认证");
			img_state.setImageResource(R.drawable.weirenzheng01);
			img_card.setImageResource(R.drawable.weirenzhengming);
		}
		else
		{
			isAuthentication.setText("已认证");
			img_state.setImageResource(R.drawable.duigou);
			img_card.setImageResource(R.drawable.renzheng_true);
		}		
		
		// merType is matched exactly and case-sensitively, and a null value throws at the first
		// equals. For example, "P3" shows the p3 icon, while an unmatched code such as "P7" leaves
		// img_level as the freshly inflated layout defines it.
		String merType = fenXiang.getMerType();
		if(merType.equals("A"))
		{
			img_level.setImageResource(R.drawable.mianfei);
		}
		else if(merType.equals("B"))
		{
			img_level.setImageResource(R.drawable.fufeiyonghu);
		}
		else if(merType.equals("C"))
		{
			img_level.setImageResource(R.drawable.c);
		}else if(merType.equals("P1"))
		{
			img_level.setImageResource(R.drawable.p1);
		}else if(merType.equals("P2"))
		{
			img_level.setImageResource(R.drawable.p2);
		}else if(merType.equals("P3"))
		{
			img_level.setImageResource(R.drawable.p3);
		}else if(merType.equals("P4"))
		{
			img_level.setImageResource(R.drawable.p4);
		}else if(merType.equals("P5"))
		{
			img_level.setImageResource(R.drawable.p5);
		}else if(merType.equals("P6"))
		{
			img_level.setImageResource(R.drawable.p6);
		}
		txt_phone.setText(fenXiang.getRegMobile());
		return view; 
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child reports itself as not selectable.
		return false;
	}
}
