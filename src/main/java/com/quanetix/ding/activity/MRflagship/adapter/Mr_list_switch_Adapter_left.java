/*
 * Lists care-type names as a selectable column. The row at the stored selected position is drawn
 * with the item_select_yes colour and white text, and every other row with item_select_no and
 * black text. The selection starts at 0 and changes only through setSelectedPosition. getView
 * reads it each time a row is drawn, so the new highlight shows once the rows are redrawn. Views
 * are inflated once per row and reused through a ViewHolder held in the tag.
 */
package com.quanetix.ding.activity.MRflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.bean.CareTypebean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/** MR列表左边的Adapter */
@SuppressLint("ResourceAsColor")
public class Mr_list_switch_Adapter_left extends BaseAdapter {

    private Context context;
    private List<CareTypebean> list_typebean;
    private LayoutInflater layoutInflater;// 布局解析器

    private BitmapUtils bitmapUtils;

    public Mr_list_switch_Adapter_left(Context context, List<CareTypebean> list_typebean) {
        super();
        this.context = context;
        this.list_typebean = list_typebean;
        bitmapUtils = new BitmapUtils(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row per care type; the list passed to the constructor must not be null.
        return this.list_typebean.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int selectedPosition = 0;// 选中的位置

    /**
     * Stores the index without checking it; a value such as -1 or one past the end matches no row,
     * leaving all rows plain.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_mr_list_switch_left_item, null);
            viewHolder = new ViewHolder();
            viewHolder.product = (TextView) convertView.findViewById(R.id.product);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text and colour are set in both branches so a reused row never keeps an earlier
        // highlight.
        if (selectedPosition == position) {
            viewHolder.product.setBackgroundResource(R.color.item_select_yes);
            viewHolder.product.setText(list_typebean.get(position).getName());
            viewHolder.product.setTextColor(Color.WHITE);
        } else {
            viewHolder.product.setBackgroundResource(R.color.item_select_no);
            viewHolder.product.setText(list_typebean.get(position).getName());
            viewHolder.product.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView product;
    }

}
