/*
 * Renders care items as rows of a picture and a title. The picture is loaded by BitmapUtils from
 * each item's file name, and the title comes from the same item. Holders cached in each row's tag
 * let recycled rows skip the findViewById lookups.
 */
package com.quanetix.ding.activity.MRflagship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.bean.Carebean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/** MR列表右边的Adapter */
public class Mr_list_switch_Adapter_right extends BaseAdapter {

    private Context context;
    private List<Carebean> list_carebean;
    private LayoutInflater layoutInflater;// 布局解析器

    private BitmapUtils bitmapUtils;

    public Mr_list_switch_Adapter_right(Context context, List<Carebean> list_carebean) {
        super();
        this.context = context;
        this.list_carebean = list_carebean;
        bitmapUtils = new BitmapUtils(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Unlike the care list adapter with its two-row cap, every item in the list gets a row.
        return this.list_carebean.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_mr_list_switch_right_item, null);
            viewHolder = new ViewHolder();
            viewHolder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            viewHolder.product_tv = (TextView) convertView.findViewById(R.id.product_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each call starts a new display on the row's image view, so a recycled row is pointed at
        // the new item's file name; the name is passed as is, with no empty-name branch.
        bitmapUtils.display(viewHolder.product_img, list_carebean.get(position).getFileName());
        viewHolder.product_tv.setText(list_carebean.get(position).getTitle());
        return convertView;
    }

    public static class ViewHolder {
        public ImageView product_img;
        public TextView product_tv;
    }

}
