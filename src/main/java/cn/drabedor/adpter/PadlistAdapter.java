/*
 * Feeds an ExpandableListView from a map of group titles to lists of string maps. Each group
 * position is turned into a map key by reading parentList, and that key selects the dataset entry.
 * Group 0 and group 1 get different header layouts because the group type equals the position.
 * Child rows reuse the recycled view when one is passed. Each child row is filled with a name, a
 * remark and an icon taken from keys in its map, and the view is tagged with its group and child
 * positions.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PadlistAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    Context context;
    private ArrayList<HashMap<String, String>> childrenList1;
    private ArrayList<HashMap<String, String>> childrenList2;
    /**
     * Keyed by group title. getGroupCount uses this map's size, but every other lookup goes
     * through parentList, so parentList must hold at least that many titles and each title must be
     * a key here.
     */
    private Map<String, ArrayList<HashMap<String, String>>> dataset;
    private String[] parentList;
    int[] Res = new int[]{R.drawable.weixinzhifu, R.drawable.xinyongkafang, R.drawable.baiduqianbao, R.drawable.xinyongkafang, R.drawable.jingdongqianbao, R.drawable.alipay, R.drawable.qianbao, R.drawable.weixinzhifu, R.drawable.weixinzhifu, R.drawable.weixinzhifu};

    public PadlistAdapter(Context context, Map<String, ArrayList<HashMap<String, String>>> dataset, String[] parentlist, ArrayList<HashMap<String, String>> t0Items, ArrayList<HashMap<String, String>> t1Items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        childrenList1 = t0Items;
        childrenList2 = t1Items;
        this.dataset = dataset;
        this.parentList = parentlist;
    }

    public Object getChild(int parentPos, int childPos) {
        return dataset.get(parentList[parentPos]).get(childPos);
    }

    public int getGroupCount() {
        return dataset.size();
    }

    public int getChildrenCount(int groupPosition) {
        return dataset.get(parentList[groupPosition]).size();
    }

    public Object getGroup(int parentPos) {

        return dataset.get(parentList[parentPos]);
    }

    public long getGroupId(int parentPos) {
        return parentPos;
    }

    /**
     * Only the child position is returned, so ids repeat across groups; with hasStableIds false
     * the list does not rely on them.
     */
    public long getChildId(int parentPos, int childPos) {
        return childPos;
    }

    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int parentPos, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = null;
        // getGroupType returns the position itself, so position 0 selects the titled pay_group
        // layout and position 1 the untitled pay_group2 layout; convertView is never reused here.
        switch (getGroupType(parentPos)) {
            case 0:
                v = inflater.inflate(R.layout.pay_group, null);
                TextView text = (TextView) v.findViewById(R.id.text);
                text.setText(parentList[parentPos]);
                break;
            case 1:
                v = inflater.inflate(R.layout.pay_group2, null);

                break;
        }
        return v;
    }

    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition;
    }

    public View getChildView(final int parentPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {


            convertView = inflater.inflate(R.layout.pay_list_item, null);

        }
        // Tags keyed by the two layout ids record this row's group and child positions. They are
        // rewritten on every bind because a recycled view may have shown another row.
        convertView.setTag(R.layout.pay_group, parentPos);
        convertView.setTag(R.layout.pay_list_item, childPos);
        ImageView iv_weixin = (ImageView) convertView.findViewById(R.id.iv_weixin);
        TextView tv_weixin = (TextView) convertView.findViewById(R.id.tv_weixin);
        TextView tv_reamark = (TextView) convertView.findViewById(R.id.tv_reamark);
        tv_weixin.setText(dataset.get(parentList[parentPos]).get(childPos).get("gateName"));
        tv_reamark.setText(dataset.get(parentList[parentPos]).get(childPos).get("reamack"));
        // The "image" value must be a decimal drawable resource id string; Integer.parseInt throws
        // NumberFormatException for anything else, including null.
        int imageId = Integer.parseInt(dataset.get(parentList[parentPos]).get(childPos).get("image"));
        iv_weixin.setImageDrawable(context.getResources().getDrawable(imageId));
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
