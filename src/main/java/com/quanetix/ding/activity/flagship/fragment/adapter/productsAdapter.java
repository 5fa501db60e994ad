/*
 * Binds product maps to rows of the category_show_item layout, reusing each row's child views
 * through a ViewHolder kept in the view's tag. For each position it hides the qijiandian icon,
 * hands the "image" URL to one shared ImageLoader for display, and fills the three text views from
 * the map's "name", "price" and "address" entries.
 */
package com.quanetix.ding.activity.flagship.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class productsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<Map<String, String>> maps;
    /**
     * Set to the holder of the row being bound; it is only meaningful during one getView call.
     */
    ViewHolder holder;
    private ImageLoader mImageLoader;
    public productsAdapter(ArrayList<Map<String, String>> maps, Context context) {
        this.maps = maps;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // One loader serves every row of this adapter.
        mImageLoader = new ImageLoader(context);
        System.out.println("maps的长度为"+maps.size());

    }
    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public Object getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.category_show_item, null);
            holder = new ViewHolder();
            holder.qjd = (ImageView) convertView.findViewById(R.id.qijiandian);
            holder.img = (ImageView) convertView.findViewById(R.id.category_show_img);
            holder.tv1 = (TextView) convertView.findViewById(R.id.category_show_title);
            holder.tv2 = (TextView) convertView.findViewById(R.id.category_show_price);
            holder.tv3 = (TextView) convertView.findViewById(R.id.category_show_introduce);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so neither fresh nor recycled rows show this icon.
        holder.qjd.setVisibility(View.GONE);
        holder.img.setTag(maps.get(position).get("image"));
        mImageLoader.DisplayImage(maps.get(position).get("image"), holder.img, false);
        holder.tv1.setText(maps.get(position).get("name"));
        holder.tv2.setText(maps.get(position).get("price"));
        holder.tv3.setText(maps.get(position).get("address"));
        return convertView;
    }

    /**
     * Caches the three text views and two image views of one row.
     */
    class ViewHolder{
        TextView tv1,tv2,tv3;
        ImageView img;
        ImageView qjd;
    }
}
