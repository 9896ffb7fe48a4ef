/*
 * Binds a list of OrdersInfo records to rows of zhangdan_listview_item, one row per element in
 * list order. getView inflates a row only when no recycled view is passed. It caches the row's six
 * TextViews in a ViewHolder stored as the view tag, and on every call refills them from the record
 * at that position. The two dates and the mobile number pass through CommUtil helpers before
 * display.
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drabedor.R;
import cn.drabedor.bean.OrdersInfo;
import cn.drabedor.util.CommUtil;

import java.util.List;

public class ZhangDanAdapter extends BaseAdapter {
    private List<OrdersInfo> list;
    private Context context;

    public ZhangDanAdapter(List<OrdersInfo> list, Context context) {
        this.list = list;
        this.context = context;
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
        // The id is the position, so the same record gets a different id if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
             convertView =  LayoutInflater.from(context).inflate(R.layout.zhangdan_listview_item,null);
            holder = new ViewHolder();

            holder.datesrc_item = (TextView) convertView.findViewById(R.id.datesrc_item);
            holder.datecreat_item = (TextView) convertView.findViewById(R.id.datecreat_item);
            holder.acctmp_item = (TextView) convertView.findViewById(R.id.acctmp_item);
            holder.type_item = (TextView) convertView.findViewById(R.id.type_item);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.phone_item = (TextView) convertView.findViewById(R.id.phone_item);
            // The phone field is hidden once, at inflation, yet its text is still set on every
            // bind; recycled rows keep it hidden.
            holder.phone_item.setVisibility(View.GONE);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        OrdersInfo ordersInfo = list.get(position);

        holder.datesrc_item.setText(CommUtil.addBarToDateString(ordersInfo.getDateSrc()));
       holder.datecreat_item.setText(CommUtil.addBarToDateString(ordersInfo.getCreateDate()));

        holder.acctmp_item.setText(ordersInfo.getTransAmt());
        holder.type_item.setText(ordersInfo.getGateName());
        holder.num.setText(ordersInfo.getTransFee());

        // trim() requires getAcctMp() to be non-null; a null value throws NullPointerException
        // here.
        holder.phone_item.setText(CommUtil.addBarToMobile(ordersInfo.getAcctMp().trim()));

        return convertView;
    }

    class ViewHolder{
        TextView datesrc_item;
        TextView datecreat_item;
        TextView acctmp_item;
        TextView type_item;
        TextView num;
        TextView phone_item;

    }
}
