/*
 * Fills a list with one goods_address_item row per map in the supplied list, reading the keys
 * title, address, distance, pos, wifi, time and tel. getView inflates a row once, keeps its seven
 * views in a GoodsAddressInfo set as the row's tag, and on every bind writes each field again so
 * recycled rows show the current map. Whether distance can appear depends on a location flag read
 * from BaiDuUtil once, in the constructor. Tapping the phone area dials the tel value of the row
 * whose position is held in that area's tag.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.TelUtil;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;

import java.util.ArrayList;
import java.util.Map;

public class GoodsAddressShowAdapter extends BaseAdapter {
    private LayoutInflater Inflater;
    private Context context;
    /**
     * This empty list is replaced by the constructor argument, which is kept by reference, so
     * later edits to the caller's list show after notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> data= new ArrayList<Map<String, String>>();
    private Resources res;
    private boolean isLocation;
    /**
     * map and goods only describe the row being bound in the current getView call; every call
     * overwrites them before using them.
     */
    Map<String, String> map;
    GoodsAddressInfo goods;
    protected Intent intent;
    private TelUtil telU;
    public GoodsAddressShowAdapter(Context context,ArrayList<Map<String, String>> data){
        this.context=context;
        Inflater=LayoutInflater.from(context);
        this.data=data;
        res=context.getResources();
        telU=new TelUtil(context);
        // Read once here, so turning location on or off afterwards does not change the rows until
        // a new adapter is built.
        isLocation=BaiDuUtil.isLocation(context);
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        map = data.get(position);
        // Only a fresh inflate looks up the child views; a recycled view brings its holder back
        // through getTag, so scrolling repeats no findViewById calls.
        if (convertView == null) {
            goods =new GoodsAddressInfo();
            convertView = Inflater.inflate(R.layout.goods_address_item, null);
            goods.goods_address_item_title = (TextView) convertView.findViewById(R.id.goods_address_item_title);
            goods.goods_address_item_address = (TextView) convertView.findViewById(R.id.goods_address_item_address);
            goods.goods_address_howlong = (TextView) convertView.findViewById(R.id.goods_address_howlong);
            goods.goods_address_iphone = (LinearLayout) convertView.findViewById(R.id.goods_address_iphone);
            goods.goods_address_wifi = (TextView) convertView.findViewById(R.id.goods_address_wifi);
            goods.goods_address_pos = (TextView) convertView.findViewById(R.id.goods_address_pos);
            goods.goods_address_time = (TextView) convertView.findViewById(R.id.goods_address_time);
            goods.position=position;
            convertView.setTag(goods);
        } else {
            goods=(GoodsAddressInfo)convertView.getTag();
        }
        if (map.get("title")!=null) {
            goods.goods_address_item_title.setText(map.get("title"));
        }else{
            goods.goods_address_item_title.setText("");
        }
        // The position is stored on the view rather than captured by the listener, so a recycled
        // row dials the number of the row it now shows. Example: a view first bound at position 2
        // and later reused at position 9 reads 9 from its tag.
        goods.goods_address_iphone.setTag(position);
        if (map.get("tel")!=null) {
           goods.goods_address_iphone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Integer position=(Integer) v.getTag();
                if (position==null) {
                    // 取不到时改用父布局上的位置
                    position=(Integer)((View)v.getParent()).getTag();
                }
                // The map is looked up again at click time, so the number comes from the current
                // contents of data at that position.
                telU.sendTel(data.get(position).get("tel"));
                
            }
        });
        }
        
        if (map.get("address")!=null) {
            goods.goods_address_item_address.setText(map.get("address"));
        }else{
            goods.goods_address_item_address.setText("");
        }
        // Distance shows only when location is on and a value exists. A row hidden here is set
        // back to VISIBLE when a recycled row is bound to data that has a distance.
        if (isLocation && map.get("distance")!=null) {
            goods.goods_address_howlong.setText(map.get("distance"));
            goods.goods_address_howlong.setVisibility(View.VISIBLE);
        }else{
            goods.goods_address_howlong.setVisibility(View.GONE);
        }
        // pos, wifi and time fall back to a fixed placeholder text, whereas a missing title or
        // address leaves that field empty.
        if (map.get("pos")!=null) {
            goods.goods_address_pos.setText(map.get("pos"));
        }else{
            goods.goods_address_pos.setText("暂无信息");
        }
        
        if (map.get("wifi")!=null) {
            goods.goods_address_wifi.setText(map.get("wifi"));
        }else{
            goods.goods_address_wifi.setText("暂无信息");
        }
        if (map.get("time")!=null) {
            goods.goods_address_time.setText(map.get("time"));
        }else{
            goods.goods_address_time.setText("暂无信息");
        }
        return convertView;
    }

}
