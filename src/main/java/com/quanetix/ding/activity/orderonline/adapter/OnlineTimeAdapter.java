/*
 * Shows "HH:mm" time slots, styled by whether each is still later than the current clock time and
 * whether it is the selected position. On each getView, the slot and the current time are turned
 * into hours*100+minutes and compared, so a slot's status updates whenever its row is redrawn. The
 * updata overloads replace the list, the selected position, or both, and each calls
 * notifyDataSetChanged.
 */
package com.quanetix.ding.activity.orderonline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 选择预定时间Adapter
 * 
 */
public class OnlineTimeAdapter extends BaseAdapter {

    private List<String> mList;
    private Context mContext;
    /**
     * -1 means nothing is selected, since no row position matches it.
     */
    private int mPosition = -1;
    /**
     * Read only through getCode; nothing here changes it from 100.
     */
    private int mCode = 100;

    public OnlineTimeAdapter(List<String> list, Context context) {
        this.mList = list;
        this.mContext = context;

    }

    public OnlineTimeAdapter(List<String> list, Context context,
                             int position) {
        this.mList = list;
        this.mContext = context;
        this.mPosition = position;

    }

    /**
     * 更新List
     *
     * @param list
     * @param position
     */
    public void updata(List<String> list, int position) {
        this.mList = list;
        this.mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 更新List
     *
     * @param list
     */
    public void updata(List<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 更新position
     *
     * @param position
     */
    public void updata(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeView tv;
        if (convertView != null) {
            tv = (TimeView) convertView.getTag();
        } else {
            tv = new TimeView();
            convertView = View.inflate(mContext,
                    R.layout.adapter_online_time, null);
            tv.tv = (TextView) convertView.findViewById(R.id.tv_time_show);
            convertView.setTag(tv);
        }

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        Date date = new Date(System.currentTimeMillis());
        String[] times = format.format(date).split(":");
        int sum = 0;
        // At 14:05 the loop gives 14*100+5 = 1405. The same encoding is applied to the slot text
        // below, so slots must be colon-separated numbers.
        for (String s : times) {
            sum = sum * 100 + Integer.parseInt(s);
        }

        String[] times1 = mList.get(position).split(":");
        int sum1 = 0;
        for (String s : times1) {
            sum1 = sum1 * 100 + Integer.parseInt(s);
        }

        tv.tv.setText(mList.get(position));
        // Only strictly later slots are open. Slot "14:30" (1430) beats 1405, while a slot equal
        // to the current minute counts as past.
        if (sum1 > sum) {
            // The selected open slot gets the check background and white text; other open slots
            // get the plain border and a different text colour.
            if (position == mPosition) {
                tv.tv.setBackgroundResource(R.drawable.circular_bead_check);
                tv.tv.setTextColor(Color.parseColor("#ffffffff"));
            } else {
                tv.tv.setBackgroundResource(R.drawable.tv_border0);
                tv.tv.setTextColor(Color.parseColor("#ffbe0000"));
            }
        } else {
            // Past slots get the greyed border and are made non-focusable.
            convertView.setFocusable(false);
            tv.tv.setBackgroundResource(R.drawable.tv_border);
            tv.tv.setTextColor(Color.parseColor("#ffebebeb"));
        }

        return convertView;
    }

    static class TimeView {
        TextView tv;
    }

    public int getCode() {
        return mCode;
    }
}
