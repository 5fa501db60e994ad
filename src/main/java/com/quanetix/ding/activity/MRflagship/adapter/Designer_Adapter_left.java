/*
 * Shows shop names as a single-choice list in which the row at the selected position is drawn
 * highlighted and the rest plain. The position starts at 0, so the first row is highlighted until
 * setSelectedPosition stores another. getView reads that position each time a row is drawn, so a
 * new selection appears only when the list redraws its rows. Rows are recycled through a
 * ViewHolder kept in the view's tag.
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
import com.quanetix.ding.activity.MRflagship.bean.Shop;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/** 发型设计师左边的Adapter */
@SuppressLint("ResourceAsColor")
public class Designer_Adapter_left extends BaseAdapter {

    private Context context;
    private List<Shop> list_String;
    private LayoutInflater layoutInflater;// 布局解析器

    private BitmapUtils bitmapUtils;

    public Designer_Adapter_left(Context context, List<Shop> list_String) {
        super();
        this.context = context;
        this.list_String = list_String;
        bitmapUtils = new BitmapUtils(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Every shop in the list gets a row; an empty list gives no rows.
        return this.list_String.size();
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
     * Only stores the index; nothing here redraws the list, and an index outside the list simply
     * leaves every row unhighlighted.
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
        // Both branches set background, text and colour, so a recycled row that was highlighted
        // before is fully reset when it shows an unselected shop.
        if (selectedPosition == position) {
            viewHolder.product.setBackgroundResource(R.color.item_select_yes);
            viewHolder.product.setText(list_String.get(position).getName());
            viewHolder.product.setTextColor(Color.WHITE);
        } else {
            viewHolder.product.setBackgroundResource(R.color.item_select_no);
            viewHolder.product.setText(list_String.get(position).getName());
            viewHolder.product.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView product;
    }

}
