/*
 * Shows call-log rows (number, start date and name from CallListBean) with an avatar frame that
 * cycles through three drawables by row position. A tap on a row's dial area opens
 * DailCallActivity with that row's number. Rows use the holder pattern: each layout is inflated
 * once, tagged with its ViewHolder, and scaled by AutoUtils only at inflation. dataChanged swaps
 * in a new list and asks the view to redraw.
 */
package cn.drabedor.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.DailCallActivity;
import cn.drabedor.R;
import cn.drabedor.bean.CallListBean;

import com.screen.autolayout.utils.AutoUtils;

import java.util.List;

public class CallListAdapter extends BaseAdapter {
    /**
     * Both imageIndex and imageRes are overwritten at the start of every getView call, so their
     * values only mean something inside that call.
     */
    private int imageIndex;		//这里的索引代表着传进来的icon集合的索引位，为了适配更多的图标。
    private int imageRes;
    private List<CallListBean> list;
    private LayoutInflater inflater;
    private Context mContext;
    private Bitmap bmp_head;
    //图片ID资源数组
    private static int[] mImages = {R.drawable.touxiangkuang,
            R.drawable.touxianghong,R.drawable.touxianglan};

    /**
     * The list must not be null, because getCount and getItem call it directly.
     */
    public CallListAdapter(Context mContext, List<CallListBean> list) {
        super();
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(this.mContext);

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
		final int length = mImages.length;// 获得当前数组的长度，确保在数组越界时候正常的取值。


        // The modulo keeps the index in range. Position 4 gives 4 % 3 = 1, so it shows
        // touxianghong, and rows cycle kuang, hong, lan, kuang, and so on.
        imageIndex = position%length;
        imageRes = mImages[imageIndex];
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calllist_item_layout, parent, false);
            holder = new ViewHolder();

            holder.touxiang = (ImageView) convertView.findViewById(R.id.iv_tx);
            holder.phonenumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.Startdate = (TextView) convertView.findViewById(R.id.tv_Startdate);
            holder.dail_view = convertView.findViewById(R.id.dail_view);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            // The tag lets the else branch recover the holder when the row is recycled, so
            // findViewById and autoSize run once per inflated view.
            convertView.setTag(holder);

            //分辨率适配
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CallListBean callListBean = list.get(position);

        holder.phonenumber.setText(callListBean.getPhonenumber());
        holder.Startdate.setText(callListBean.getStartdate());
        holder.name.setText(callListBean.getName());
        try{
			holder.touxiang.setImageResource(imageRes);
        }catch(Exception e){
            e.printStackTrace();
        }

        // The listener is replaced on every bind, so a recycled row dials the number of the item
        // it now shows, not the item it showed before.
        addViewListener(holder.dail_view, callListBean, position);
        return convertView;
    }

    private void addViewListener(View view,final CallListBean callListBean,final int position){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext,DailCallActivity.class);
                    intent.putExtra("number", callListBean.getPhonenumber());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static class ViewHolder {
        ImageView touxiang;
        TextView phonenumber;
        TextView Startdate;
        TextView name;
        View dail_view;
    }

    /**
     * The adapter keeps the caller's list object itself, and later reads by getCount and getView
     * go to that list.
     */
    public void dataChanged(List<CallListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
