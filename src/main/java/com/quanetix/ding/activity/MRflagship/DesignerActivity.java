/*
 * Shows a two-pane team list, with shops on the left and their employees on the right, loaded from
 * an employee endpoint on background threads. onCreate reads the intent, finds views and attaches
 * listeners, then starts a thread that requests csid "0", which returns the shop list and every
 * employee, decodes each employee's photo and posts message 1 to a main-thread Handler that builds
 * both adapters. list_shop and list_list_employee are kept index-aligned, and posin_now records
 * which shop the right pane shows. Clicking a shop either shows a list already filled or fetches
 * that shop first; clicking an employee opens Designer_dialogActivity with that employee's fields.
 */
package com.quanetix.ding.activity.MRflagship;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.adapter.Designer_Adapter_left;
import com.quanetix.ding.activity.MRflagship.adapter.Designer_Adapter_right;
import com.quanetix.ding.activity.MRflagship.bean.Enployee;
import com.quanetix.ding.activity.MRflagship.bean.Shop;
import com.quanetix.ding.activity.hairflagship.BitmapUtil;
import com.quanetix.ding.activity.hairflagship.beans.Designer;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DesignerActivity extends Activity {

    private TextView title;
    private LinearLayout layout;
    private List<Designer> list;
    private Designer_Adapter_right adapter;
    private Designer_Adapter_left adapter_left;
    private ListView listView;
    private ListView listview_left;
    private View backview;
    private TextView loading;
    private View loadingView;
    private String name ,profession;
    private Handler handler;
    /**
     * Every request adds the shop name and a csid as GET parameters through Tools.sendGetRequest.
     */
    private String totalUrl = ApiUtil.url + "thirdapi/app55ding.php/app/getCommonFlagshipEmployee/";
    private String requestUrl;
    private ArrayList<Enployee> list_enployee=new ArrayList<Enployee>();
    private int width=0;
    private Bitmap bitmap=null;
    /**
     * Index of the shop shown on the right; it starts at 0, the "全部" entry, which matches the list
     * message 1 displays.
     */
    private int posin_now;
    /**
     * Index 0 is always the "全部" entry with csid "0", followed by the shops in server order.
     */
    private ArrayList<Shop> list_shop=new ArrayList<Shop>();
    /**
     * Employee lists per shop, aligned with list_shop: slot 0 is list_enployee itself and each
     * later slot starts empty. With two shops returned, list_shop is [全部, A, B] and this holds
     * [all, [], [], []], so clicking B at position 2 uses slot 2.
     */
    private ArrayList<ArrayList<Enployee>> list_list_employee=new ArrayList<ArrayList<Enployee>>();
    /**
     * 团体风采界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        // getData must run before initView, which reads profession for the title, and both before
        // setLinist, which attaches listeners to the views initView finds.
        getData();
        initView();
        setLinist();
        //加载门店列表和全部员工
        Thread load = new Thread(){

            @Override
            public void run() {
                try {
                    Map<String,String> params=new HashMap<>();
                    params.put("name",name);
                    params.put("csid","0");
                    String jsonstr= Tools.sendGetRequest(totalUrl,params);
                    JSONObject json=new JSONObject(jsonstr);
                    // Any status other than 1 is posted as message 404; an exception while
                    // requesting, parsing or decoding is posted as 500.
                    if(json.getInt("status")==1){
                        JSONObject data=json.getJSONObject("data");

                            // The "全部" entry is added even when no shops come back, so the left
                            // list always has at least one row.
                            Shop shopall=new Shop();
                            shopall.setCsid("0");
                            shopall.setName("全部");
                            list_shop.add(shopall);
                        // org.json's getString turns a JSON null into the text "null", so this
                        // skips a null shop array instead of failing in getJSONArray.
                        if(!data.getString("shop").equals("null")){
                            JSONArray shoparray =data.getJSONArray("shop");
                            for( int i=0;i<shoparray.length();i++){
                                String str = shoparray.getString(i).toString();
                                Shop shop = new Shop();
                                shop.setCsid(shoparray.getJSONObject(i).getString("csid"));
                                shop.setName(shoparray.getJSONObject(i).getString("name"));
                                list_shop.add(shop);
                            }
                        }

                        if(!data.getString("employee").equals("null")){
                            JSONArray employeearray = data.getJSONArray("employee");
                            //得到员工列表
                            for(int i = 0; i < employeearray.length(); i++){
                                Enployee enployee=new Enployee();
                                // fastjson maps each element onto Enployee; the photo bytes are
                                // then fetched by file name and decoded on this worker thread, so
                                // the adapter receives ready Bitmaps.
                                enployee = JSON.parseObject(employeearray.getString(i).toString(), Enployee.class);
                                byte[] b= BitmapUtil.getBitmap(enployee.getFileName());
                                enployee.setBimp(BitmapFactory.decodeByteArray(b, 0, b.length));
                                list_enployee.add(enployee);
                            }
                        }
                        // One empty slot is then appended per list_shop entry, including "全部", so
                        // slot i always belongs to list_shop entry i.
                        list_list_employee.add(list_enployee);
                        for(Shop shop : list_shop){
                            list_list_employee.add(new ArrayList<Enployee>());
                        }
                       // Views are changed only inside the handler, which runs on the main thread
                       // it was created on.
                       handler.obtainMessage(1).sendToTarget();

                    }else{
                        handler.sendEmptyMessage(404);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(500);
                }




            }
        };


        // Assigned before load.start(), so the worker thread finds it set when it posts. Message 1
        // builds both adapters after the first load, 2 shows the slot at posin_now, and 404 and
        // 500 hide the right list; every case first closes the loading overlay.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        closeLoadingDialog();
                        adapter = new Designer_Adapter_right(DesignerActivity.this,list_enployee);
                        listView.setAdapter(adapter);
                        listView.setDivider(null);
                        adapter_left = new Designer_Adapter_left(DesignerActivity.this,list_shop);
                        listview_left.setAdapter(adapter_left);
                        if(list_shop.size()==0){
                            listView.setVisibility(View.GONE);
                        }else{
                            listView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 2:
                        closeLoadingDialog();
                        // posin_now is read when the message is handled, so this shows whichever
                        // shop was picked last.
                        adapter=new Designer_Adapter_right(DesignerActivity.this,list_list_employee.get(posin_now));
                        listView.setAdapter(adapter);
                        if(list_list_employee.get(posin_now).size()==0){
                            listView.setVisibility(View.GONE);
                        }else{
                            listView.setVisibility(View.VISIBLE);
                        }
                        break;


                    case 404:
                        closeLoadingDialog();
                        listView.setVisibility(View.GONE);
                        break;

                    case 500:
                        closeLoadingDialog();
                        listView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };
        load.start();
    }


    /**
     * The shop list has rows only after message 1 has set adapter_left, so the shop handler below
     * never runs before that adapter exists.
     */
    private void setLinist() {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int posin, long id) {
                // Marks the picked row, then swaps in an empty adapter so the previous shop's
                // employees are not shown while loading.
                adapter_left.setSelectedPosition(posin);
                adapter_left.notifyDataSetChanged();
                adapter=new Designer_Adapter_right(DesignerActivity.this,new ArrayList<Enployee>());
                listView.setAdapter(adapter);
                // Set before message 2 is posted, so the handler and the employee click handler
                // read this shop's slot.
                posin_now = posin;
                showLoadingDialog("数据加载中");
                // A filled slot is shown with no request; an empty one, whether never loaded or
                // answered with no employees, is requested again on each click.
                if(list_list_employee.get(posin).size()!=0){

                   handler.obtainMessage(2).sendToTarget();
                }else{

                    new Thread(){

            @Override
            public void run() {
                try {
                    Map<String,String> params=new HashMap<>();
                    params.put("name",name);
                    params.put("csid",list_shop.get(posin).getCsid());

                    String jsonstr= Tools.sendGetRequest(totalUrl,params);
                    JSONObject json=new JSONObject(jsonstr);
                    if(json.getInt("status")==1){
                        JSONObject data=json.getJSONObject("data");

                        if(!data.getString("employee").equals("null")){
                            JSONArray employeearray = data.getJSONArray("employee");
                            //得到员工列表
                            for(int i = 0; i < employeearray.length(); i++){
                                Enployee enployee=new Enployee();
                                enployee = JSON.parseObject(employeearray.getString(i).toString(), Enployee.class);
                                byte[] b= BitmapUtil.getBitmap(enployee.getFileName());
                                enployee.setBimp(BitmapFactory.decodeByteArray(b, 0, b.length));
                                // Results go straight into this shop's slot, which later clicks
                                // reuse.
                                list_list_employee.get(posin).add(enployee);
                            }
                        }
                        handler.obtainMessage(2).sendToTarget();
                    }else{
                        handler.sendEmptyMessage(404);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(500);
                }
            }
        }.start();}
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the slot at posin_now, the same list the right adapter was
                // built from, so the row and the extras describe one employee.
                Intent intent = new Intent(DesignerActivity.this,Designer_dialogActivity.class);
                intent.putExtra("Number",list_list_employee.get(posin_now).get(position).getNumber());
                intent.putExtra("Name",list_list_employee.get(posin_now).get(position).getName());
                intent.putExtra("Shop",list_list_employee.get(posin_now).get(position).getShop());
                intent.putExtra("FileName",list_list_employee.get(posin_now).get(position).getFileName());
                intent.putExtra("Introduce",list_list_employee.get(posin_now).get(position).getIntroduce());
                // Forwarded so the detail screen applies the same title rule.
                intent.putExtra("profession",profession);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        name = getIntent().getStringExtra("name");
        profession=getIntent().getStringExtra("profession");
    }
    /**
     * The title changes only when profession is "shoot"; putting the constant first also covers a
     * null extra. The loading overlay shown here stays until the handler closes it.
     */
    private void initView() {

        title = (TextView) findViewById(R.id.category_settitle);
        if ("shoot".equals(profession)){
            title.setText("团队风采");
        }
        list = new ArrayList<Designer>();
        showLoadingDialog("正在加载....");
        backview = (View) findViewById(R.id.yingying);
        loading = (TextView) findViewById(R.id.loadingfa);
        layout = (LinearLayout) findViewById(R.id.designer_btn_back);
        listView = (ListView) findViewById(R.id.designer_listview);
        listview_left=(ListView) findViewById(R.id.listview_left);
    }
    /**
     * Inflates the overlay once, adds it over the whole window through the decor view, and later
     * only updates its text and makes it visible.
     */
    public void showLoadingDialog(String msg) {

        if (loadingView == null) {
            loadingView = View.inflate(this, R.layout.loading_view, null);

            ((ViewGroup) getWindow().getDecorView()).addView(loadingView);

        }
        TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
        msgShow.setText(msg);
        loadingView.setVisibility(View.VISIBLE);


    }
    /**
     * Only hides the overlay, and does nothing if it was never created.
     */
    public void closeLoadingDialog() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
