/*
 * Fills rows with an employee's number, name and picture for a designer list. Each row is inflated
 * from the activity_designer_right_item layout once and then reused through a ViewHolder kept in
 * its tag. Every call rewrites all three views from the employee at that position.
 */
package com.quanetix.ding.activity.MRflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.bean.Enployee;
import com.quanetix.ding.activity.hairflagship.CustomImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/** 发型设计师右边的Adapter */
@SuppressLint("ResourceAsColor")
public class Designer_Adapter_right extends BaseAdapter {

    private Context context;
    private List<Enployee> list_Designer;
    private LayoutInflater layoutInflater;// 布局解析器

    private BitmapUtils bitmapUtils;

    public Designer_Adapter_right(Context context, List<Enployee> list_Designer) {
        super();
        // Any exception during setup is printed and then ignored, so the fields assigned after the
        // step that threw remain null.
        try {
            this.context = context;
            this.list_Designer = list_Designer;
            bitmapUtils = new BitmapUtils(context);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Row count follows the list size exactly, one row per employee.
        return this.list_Designer.size();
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

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_designer_right_item, null);
            viewHolder = new ViewHolder();
            viewHolder.designer_gonghao = (TextView) convertView.findViewById(R.id.designer_gonghao);
            viewHolder.designer_shopname = (TextView) convertView.findViewById(R.id.designer_shopname);
            viewHolder.designer_image = (CustomImageView) convertView.findViewById(R.id.designer_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For an employee whose number is 7 the label reads 工号：7号; the name line is prefixed with
        // 姓名： the same way.
        viewHolder.designer_gonghao.setText("工号：" + list_Designer.get(position).getNumber() + "号");
        viewHolder.designer_shopname.setText("姓名：" + list_Designer.get(position).getName());
        // The picture is handed over as an already loaded bitmap taken from the employee object,
        // not fetched by file name like the image rows in the other adapters here.
        viewHolder.designer_image.setBitmap(list_Designer.get(position).getBimp());

        return convertView;
    }

    public static class ViewHolder {
        public TextView designer_gonghao;
        public TextView designer_shopname;
        public CustomImageView designer_image;
    }

}
