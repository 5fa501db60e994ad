/*
 * Shows one shop entry built from the first Mdbean: its picture, its name as the title and its
 * address below. getCount always answers 1, so the list must hold at least one item or md.get
 * throws. Every getView call inflates a new row and overwrites the shared view fields with it,
 * ignoring convertView.
 */
package com.quanetix.ding.activity.MRflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.bean.Mdbean;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.List;

public class ShopfenbuAdapter extends BaseAdapter {

    ImageLoader loader;
    Context context;
    List<Mdbean> md;
    LayoutInflater inflater;
    ImageView show;
    TextView stitle;
    TextView btitle;
    /**
     * Counts getView calls across the adapter's life; the running total is logged under the tag
     * getview.
     */
    int i = 0;

    public ShopfenbuAdapter(List<Mdbean> md, Context context) {
        this.loader = new ImageLoader(context);
        this.md = md;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return md.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        i++;
        Log.i("getview", String.valueOf(i));
        Mdbean mdd = md.get(position);
        convertView = inflater.inflate(R.layout.care_item_bean, null);
        show = (ImageView) convertView.findViewById(R.id.img_show);
        btitle = (TextView) convertView.findViewById(R.id.tv_title);
        stitle = (TextView) convertView.findViewById(R.id.tv_intro);
        // An empty path falls back to the face drawable; getPath must not return null because
        // isEmpty is called on it.
        if (!mdd.getPath().isEmpty())
            loader.DisplayImage(mdd.getPath(), show, false);
        else
            show.setBackgroundResource(R.drawable.face);
        btitle.setText(mdd.getName());
        stitle.setText(mdd.getAddress());
        return convertView;
    }

}
