/*
 * Shows a two-pane browser: a left list of categories and a right grid of projects fetched from
 * ApiUtil.api_mrzx, with a footer pull that loads further pages. onCreate reads the launch extras,
 * binds views and listeners, then a worker thread fetches page 1 with pcid "0" and builds the
 * category list, the unfiltered project list and the per-position lists and totals, after which
 * handler message 1 installs both adapters. Tapping a category either shows its cached list or
 * fetches its first page, and a footer pull fetches the next page of the current category; both
 * end in message 2. list_list_care, list_num and nowposion are shared by the worker threads and
 * the handler, and dialog_type blocks category taps while the loading overlay is up.
 */
package com.quanetix.ding.activity.MRflagship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.adapter.Mr_list_switch_Adapter_left;
import com.quanetix.ding.activity.MRflagship.adapter.Mr_list_switch_Adapter_right;
import com.quanetix.ding.activity.MRflagship.bean.CareTypebean;
import com.quanetix.ding.activity.MRflagship.bean.Carebean;
import com.quanetix.ding.activity.MRflagship.view.AutoLoadListener;
import com.quanetix.ding.activity.MRflagship.view.PullToRefreshView;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself with the PullToRefreshView in setview, so pulls on the right grid arrive in
 * onHeaderRefresh and onFooterRefresh below.
 */
public class Mr_list_switch_Activity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private String mr;
    private LinearLayout back;
    private ArrayList<Carebean> list_carebean;
    private ArrayList<CareTypebean> list_caretypebean;
    /**
     * name is sent as a request parameter, and all four ids are forwarded to switch_dialogActivity
     * when a project is tapped.
     */
    private String uid,fsid, name,ppid,profession;
    /**
     * Raw arrays from the first response; the first load then strips the brackets from typeString
     * and projectString before splitting them.
     */
    private JSONArray type,project;
    private String typeString, projectString;
    private AutoLoadListener.AutoLoadCallBack callBack;
    private ListView listview_left;
    private GridView listview_right;
    private Mr_list_switch_Adapter_left adapter_left;
    private Mr_list_switch_Adapter_right adapter_right;

    private TextView title;
    private Handler handle;
    /**
     * num is the total from the first response and stays 0 if the server sends "null"; locationg
     * carries the grid's scroll position across an adapter swap.
     */
    private int num = 0,locationg;
    private LinearLayout  lin_listview;
    /**
     * One project list per left position. Index 0 is the unfiltered list from the first request,
     * and later indexes fill as their type is opened. Appends go to the list of the type the page
     * was asked for.
     */
    private ArrayList<ArrayList<Carebean>> list_list_care;

    /**
     * Left position now shown, used as the index into both list_list_care and list_num.
     */
    private int nowposion = 0;
    /**
     * Server total per left position, with -1 meaning that position has not been fetched yet; when
     * the total equals the loaded list size, the footer pull is locked.
     */
    private ArrayList<Integer> list_num;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Set by the footer-refresh thread so that message 2 also ends the footer animation; message 2
     * clears it again.
     */
    private boolean swtich = false;
    private View loadingView;
    /**
     * True while the loading overlay is visible; the left list ignores taps while it is set.
     */
    private boolean dialog_type = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mr_list_switch_);
        showLoadingDialog("数据加载中");
        // setview must run before setLiener, because the listeners attach to the views it looks
        // up.
        setCount();
        setview();
        setLiener();
        // Built here but started only at the end of onCreate, after handle is assigned, because
        // run() posts to handle.
        Thread load = new Thread() {
            public void run() {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("name", name);
                    // pcid "0" asks for projects of every category; this matches the id given to
                    // the synthetic first category below.
                    params.put("pcid", "0");
                    params.put("page", "1");
                    String saveBack = Tools.sendGetRequest(ApiUtil.api_mrzx, params);
                    JSONObject WebResult = new JSONObject(saveBack);
                    int status = WebResult.getInt("status");
                    if (status == 1) {
                        JSONObject data = WebResult.getJSONObject("data");
                        if (data != null) {
                            list_carebean = new ArrayList<Carebean>();
                            // When project is the literal "false", list_carebean stays empty but
                            // is still shown and stored at index 0.
                            if (!data.getString("project").equals("false")) {
                                project = data.getJSONArray("project");
                                projectString = project.toString();
                                if (projectString != null && !projectString.equals("") && !projectString.equals("[]")) {
                                    // strip the brackets and cut the array text into single objects at ",{"
                                    projectString = projectString.substring(1, projectString.length() - 1);
                                    // Example: [{"a":1},{"a":2}] becomes {"a":1},{"a":2} and
                                    // splits into {"a":1} and "a":2}, so every piece after the
                                    // first needs its "{" put back.
                                    String[] bb = projectString.split("\\,\\{");
                                    for (int i = 0; i < bb.length; i++) {
                                        if (i != 0) {
                                            Carebean carebean = JSON.parseObject("{" + bb[i], Carebean.class);
                                            list_carebean.add(carebean);
                                        } else {
                                            Carebean carebean = JSON.parseObject(bb[i], Carebean.class);
                                            list_carebean.add(carebean);
                                        }
                                    }
                                }
                            }
                            // getJSONArray throws if type is not an array, and that ends in the
                            // catch, which only hides the overlay.
                            type = data.getJSONArray("type");
                            typeString = type.toString();
                            list_caretypebean = new ArrayList<CareTypebean>();
                            // Synthetic entry with id "0" at left position 0, so that position
                            // lines up with the pcid "0" request and with list_list_care index 0.
                            CareTypebean caretypebean = new CareTypebean();
                            caretypebean.setId("0");
                            caretypebean.setName("全部");
                            list_caretypebean.add(caretypebean);
                            if (typeString != null && !typeString.equals("")) {
                                typeString = typeString.substring(1, typeString.length() - 1);
                                String[] cc = typeString.split("\\,\\{");
                                for (int i = 0; i < cc.length; i++) {
                                    if (i != 0) {
                                        CareTypebean typebean = JSON.parseObject("{" + cc[i], CareTypebean.class);
                                        list_caretypebean.add(typebean);
                                    } else {
                                        CareTypebean typebean = JSON.parseObject(cc[i], CareTypebean.class);
                                        list_caretypebean.add(typebean);
                                    }
                                }
                            }
                            // The count arrives as a string; for example "45" gives num 45.
                            String number = data.getString("num");
                            if (number != null && !number.equals("null")) {
                                num = Integer.parseInt(number);
                            }
                            list_list_care = new ArrayList<ArrayList<Carebean>>();
                            // Index 0 is the same list object the right adapter gets in message 1,
                            // so pages appended later for position 0 land in the shown list.
                            list_list_care.add(list_carebean);
                            // Adds one empty list per category entry after index 0, so left
                            // position i maps to list_list_care index i.
                            for (CareTypebean typebean:list_caretypebean){
                                ArrayList<Carebean> list_care = new ArrayList<Carebean>();
                                list_list_care.add(list_care);
                            }
                            // Example: three entries with num 45 give [45, -1, -1], so only the
                            // first position counts as fetched.
                            list_num = new ArrayList<Integer>();
                            for (int i = 0; i < list_caretypebean.size(); i++) {
                                if (i == 0){
                                    list_num.add(num);
                                }else{
                                    list_num.add(-1);
                                }
                            }
                            handle.obtainMessage(1).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                        }
                    });
                }
            }
        };
       // A Handler made with no Looper argument in onCreate is bound to the main thread, so
       // handleMessage may touch views.
       handle = new Handler(){
           @Override
           public void handleMessage(Message msg) {
               switch (msg.what){
                   case 1:
                       closeLoadingDialog();
                       // Example: a total of 45 with 20 loaded unlocks the footer so page 2 can be
                       // pulled; 45 of 45 locks it.
                       if (list_num.get(nowposion) == list_list_care.get(nowposion).size()){
                           mPullToRefreshView.lock();
                       }else{
                           mPullToRefreshView.unlock();
                       }
                       adapter_right = new Mr_list_switch_Adapter_right(Mr_list_switch_Activity.this,list_carebean);
                   listview_right.setAdapter(adapter_right);
                       adapter_left = new Mr_list_switch_Adapter_left(Mr_list_switch_Activity.this,list_caretypebean);
                       listview_left.setAdapter(adapter_left);
                       // The pull view is hidden when there is nothing to list.
                       if (list_carebean.size() == 0){
                           mPullToRefreshView.setVisibility(View.GONE);
                       }else{
                           mPullToRefreshView.setVisibility(View.VISIBLE);
                       }
                       break;
                   case 2:
                       // Only the footer-refresh thread sets swtich, so a category load does not
                       // end a footer animation.
                       if(swtich == true){
                           mPullToRefreshView.onFooterRefreshComplete();
                           swtich = false;
                       }
                       closeLoadingDialog();
                       if (list_num.get(nowposion) == list_list_care.get(nowposion).size()){
                           mPullToRefreshView.lock();
                       }else{
                           mPullToRefreshView.unlock();
                       }
                       // setAdapter returns the grid to the top, so the first visible position is
                       // saved first and restored after the swap; an appended page then does not
                       // jump the view.
                       locationg = listview_right.getFirstVisiblePosition();
                       // Rebuilt around the list at nowposion, meaning whichever category is
                       // current when the message is handled.
                       adapter_right = new Mr_list_switch_Adapter_right(Mr_list_switch_Activity.this,list_list_care.get(nowposion));
                       listview_right.setAdapter(adapter_right);
                       listview_right.setSelection(locationg);
                       if (list_list_care.get(nowposion).size() == 0){
                           mPullToRefreshView.setVisibility(View.GONE);
                       }else{
                           mPullToRefreshView.setVisibility(View.VISIBLE);
                       }
                       break;

               }
           }
       };
       load.start();
    }

    private void setLiener() {
        listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list at nowposion, the same list the right adapter was
                // built on.
                Intent intent = new Intent(Mr_list_switch_Activity.this, switch_dialogActivity.class);
                intent.putExtra("Title", list_list_care.get(nowposion).get(position).getTitle());
                intent.putExtra("Content", list_list_care.get(nowposion).get(position).getContent());
                intent.putExtra("FileName", list_list_care.get(nowposion).get(position).getFileName());
                intent.putExtra("uid", uid);
                intent.putExtra("fsid",fsid);
                intent.putExtra("name", name);
                intent.putExtra("ppid", ppid);
                intent.putExtra("mr","mr");
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posion, long id) {
                // Taps while the overlay is up are ignored, so only one category fetch runs at a
                // time.
                if (dialog_type == false){
                    adapter_left.setSelectedPosition(posion);
                    adapter_left.notifyDataSetChanged();
                    // Clears the grid at once, so the previous category's items are not shown
                    // while the new one loads.
                    adapter_right = new Mr_list_switch_Adapter_right(Mr_list_switch_Activity.this,new ArrayList<Carebean>());
                    listview_right.setAdapter(adapter_right);
                    nowposion = posion;
                    // -1 in list_num marks a category not fetched yet; any other value means its
                    // list is cached and is shown without a request.
                    if (list_num.get(posion) != -1){
                        adapter_right = new Mr_list_switch_Adapter_right(Mr_list_switch_Activity.this,list_list_care.get(posion));
                        listview_right.setAdapter(adapter_right);
                        if (list_num.get(nowposion) == list_list_care.get(nowposion).size()){
                            mPullToRefreshView.lock();
                        }else{
                            mPullToRefreshView.unlock();
                        }
                        if (list_list_care.get(nowposion).size() == 0){
                            mPullToRefreshView.setVisibility(View.GONE);
                        }else{
                            mPullToRefreshView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        showLoadingDialog("数据加载中");
                        new Thread() {
                            public void run() {
                                try {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("name", name);
                                    // The category's id from the type list selects which projects
                                    // the server returns.
                                    params.put("pcid", list_caretypebean.get(posion).getId());
                                    params.put("page", "1");
                                    String saveBack = Tools.sendGetRequest(ApiUtil.api_mrzx, params);
                                    JSONObject WebResult = new JSONObject(saveBack);
                                    int status = WebResult.getInt("status");
                                    if (status == 1) {
                                        JSONObject data = WebResult.getJSONObject("data");
                                        if (data != null) {
                                            // Unlike the first load, both the "null" and the
                                            // "false" forms of project are skipped here.
                                            if (!data.getString("project").equals("null")&&!data.getString("project").equals("false")) {
                                                JSONArray project = data.getJSONArray("project");
                                                String projectString = project.toString();
                                                if (projectString != null && !projectString.equals("") && !projectString.equals("[]")) {
                                                    projectString = projectString.substring(1, projectString.length() - 1);
                                                    ArrayList<Carebean> list_carebean = new ArrayList<Carebean>();
                                                    String[] bb = projectString.split("\\,\\{");
                                                    for (int i = 0; i < bb.length; i++) {
                                                        if (i != 0) {
                                                            Carebean carebean = JSON.parseObject("{" + bb[i], Carebean.class);
                                                            list_carebean.add(carebean);
                                                        } else {
                                                            Carebean carebean = JSON.parseObject(bb[i], Carebean.class);
                                                            list_carebean.add(carebean);
                                                        }
                                                    }
                                                    for (Carebean care : list_carebean) {
                                                        // Appends to the list at nowposion, which equals
                                                        // posion here because taps are blocked until this
                                                        // fetch ends.
                                                        list_list_care.get(nowposion).add(care);
                                                    }
                                                }
                                            }
                                            String number = data.getString("num");
                                            if (number != null && !number.equals("null")) {
                                                int num = Integer.parseInt(number);
                                                // Replaces the value at posion: the new value is
                                                // inserted after it and then the old one is removed
                                                // by index. Example: [45, -1, -1] with posion 1 and
                                                // num 7 gives [45, -1, 7, -1], then [45, 7, -1].
                                                list_num.add(posion + 1, num);
                                                list_num.remove(posion);
                                            } else{
                                                // A missing count is stored as 0, so the position is
                                                // not fetched again; with an empty list 0 equals the
                                                // size and the footer locks.
                                                list_num.add(posion + 1, 0);
                                                list_num.remove(posion);}
                                            handle.obtainMessage(2).sendToTarget();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            closeLoadingDialog();
                                        }
                                    });
                                }
                            }
                        }.start();
                    }

                }
            }
        });
    }

    private void setview() {
        title = (TextView) findViewById(R.id.category_settitle);
        // Sets the title from the profession extra; any other value keeps the layout's own text.
        if ("catering".equals(profession)) {
            title.setText("健身中心");
        } else if ("shoot".equals(profession)) {
            title.setText("婚纱摄影中心");
        } else if ("shoot".equals(profession)) {
            title.setText("婚纱摄影中心");
        }
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        back = (LinearLayout) findViewById(R.id.designer_btn_back);
        listview_left = (ListView) findViewById(R.id.listview_left);
        listview_right = (GridView) findViewById(R.id.listview_right);
        lin_listview = (LinearLayout)findViewById(R.id.lin_listview);
    }

    /**
     * Reads the launch extras. The user id arrives under the key "uid", and all of these are
     * forwarded when a project is opened.
     */
    private void setCount() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        uid = intent.getStringExtra("uid");
        fsid = intent.getStringExtra("fsid");
        ppid = intent.getStringExtra("ppid");
        profession = intent.getStringExtra("profession");
        mr = intent.getStringExtra("mr");
    }

    /**
     * Parses JSON array text into generic fastjson objects, cutting the text apart the same way as
     * the loads above. json must be at least two characters long, or substring throws.
     */
    public List<Object> getlist(String json, Object obj) {
        String s = json.substring(1, json.length() - 1);
        List<Object> list_obj = new ArrayList<Object>();
        String[] bb = s.split("\\,\\{");
        for (int i = 0; i < bb.length; i++) {
            if (i != 0) {
                Object object = JSON.parseObject("{" + bb[i], Object.class);
                list_obj.add(object);
            } else {
                Object object = JSON.parseObject(bb[i], Object.class);
                list_obj.add(object);
            }
        }
        return list_obj;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mr_list_switch_, menu);
        return true;
    }
    public void showLoadingDialog(String msg) {
        // The overlay is inflated once and added to the window's decor view so it covers the whole
        // screen; later calls only change its text and show it.
        if (loadingView == null) {
            loadingView = View.inflate(this, R.layout.loading_view, null);
            ((ViewGroup) getWindow().getDecorView()).addView(loadingView);
        }
        TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
        msgShow.setText(msg);
        loadingView.setVisibility(View.VISIBLE);
        dialog_type = true;
    }
    public void closeLoadingDialog() {
        // Does nothing before the first showLoadingDialog, so the flag stays as it was.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            dialog_type = false;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Captures the position at pull time, so the page is appended to the category that was
        // showing then.
        final int pos = nowposion;
        // A zero delay runs the runnable after the current touch event finishes dispatching.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("name", name);
                            params.put("pcid", list_caretypebean.get(pos).getId());
                            // Assumes 20 items per page. Example: 45 loaded gives 45 / 20 + 1 = 3,
                            // and 40 loaded also asks for page 3.
                            int page = list_list_care.get(pos).size() / 20 + 1;
                            params.put("page", page+"");
                            String saveBack = Tools.sendGetRequest(ApiUtil.api_mrzx, params);
                            JSONObject WebResult = new JSONObject(saveBack);
                            int status = WebResult.getInt("status");
                            if (status == 1) {
                                JSONObject data = WebResult.getJSONObject("data");

                                if (data != null) {
                                    // Only "null" is checked here. A literal "false" would make
                                    // getJSONArray throw into the catch below.
                                    if (!data.getString("project").equals("null")) {
                                        JSONArray project = data.getJSONArray("project");
                                        String projectString = project.toString();
                                        if (projectString != null && !projectString.equals("") && !projectString.equals("[]")) {
                                            projectString = projectString.substring(1, projectString.length() - 1);
                                            ArrayList<Carebean> list_carebean = new ArrayList<Carebean>();
                                            String[] bb = projectString.split("\\,\\{");
                                            for (int i = 0; i < bb.length; i++) {
                                                if (i != 0) {
                                                    Carebean carebean = JSON.parseObject("{" + bb[i], Carebean.class);
                                                    list_carebean.add(carebean);
                                                } else {
                                                    Carebean carebean = JSON.parseObject(bb[i], Carebean.class);
                                                    list_carebean.add(carebean);
                                                }
                                            }
                                            for (Carebean care : list_carebean) {
                                                list_list_care.get(pos).add(care);
                                            }
                                        }
                                        String number = data.getString("num");
                                        // A "null" count reaches parseInt and throws, which goes
                                        // to the catch below.
                                        if (number != null && !number.equals("")) {
                                            int num = Integer.parseInt(number);
                                            // Same replace-in-place of the count at pos as in
                                            // the type load.
                                            list_num.add(pos+1,num);
                                            list_num.remove(pos);
                                        }
                                    }
                                    // Set before the message is sent so that handling message 2
                                    // ends the footer animation.
                                    swtich = true;
                                    handle.obtainMessage(2).sendToTarget();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Even on failure, message 2 is sent so that the footer animation ends
                            // and the lock is checked again.
                            swtich = true;
                            handle.obtainMessage(2).sendToTarget();
                        }
                    }
                }.start();
            }
        }, 0);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 0);
    }
}
