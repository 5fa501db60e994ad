/*
 * Binds care items to rows showing an image, a title and a short summary, yet exposes no more than
 * the first two items. Rows are recycled through a CareView holder kept in each row's tag. The
 * image comes from the item's file name through BitmapUtils, or from the face drawable when that
 * name is empty.
 */
package com.quanetix.ding.activity.MRflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.bean.Carebean;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CarelistAdapter extends BaseAdapter {

    ImageLoader loader;
    Context context;
    LayoutInflater inflater;
    List<Carebean> clist = new ArrayList<Carebean>();
    private BitmapUtils bitmapUtils;

    public CarelistAdapter(Context context, List<Carebean> caredata) {
        loader = new ImageLoader(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clist = caredata;
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        // Caps the row count at two: with 5 items it returns 2, with 1 item it returns 1, and with
        // an empty list 0.
        return 2 >= clist.size() ? clist.size() : 2;
    }

    @Override
    public Object getItem(int position) {
        return clist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        Carebean care = clist.get(position);
        // A fresh holder is built on every call but only kept when a new row is inflated; for a
        // recycled row it is replaced by the one stored in the tag.
        CareView careview = new CareView();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.care_item_bean, null);
            careview.show = (ImageView) convertView.findViewById(R.id.img_show);
            careview.title = (TextView) convertView.findViewById(R.id.tv_title);
            careview.intro = (TextView) convertView.findViewById(R.id.tv_intro);
            convertView.setTag(careview);
        } else {
            careview = (CareView) convertView.getTag();
        }
        // Each branch resets what the other one sets, because a recycled row may still carry the
        // previous item's loaded image or default background. getFileName must not return null,
        // since isEmpty is called on it.
        if (!care.getFileName().isEmpty()) {
            careview.show.setBackground(null);
            bitmapUtils.display(careview.show, care.getFileName());
        } else {
            careview.show.setImageDrawable(null);
            careview.show.setBackgroundResource(R.drawable.face);
        }

        careview.title.setText(care.getTitle());
        careview.intro.setText(care.getShortSummary());

        return convertView;
    }

    /**
     * 组件类
     */
    class CareView {
        ImageView show;
        TextView title;
        TextView intro;
    }
}
