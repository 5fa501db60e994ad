/*
 * Shows a two-pane browser of fitness items: a left list of categories and a right grid of items
 * for the selected category, loaded page by page from ApiUtil.api_mrzx through
 * Tools.sendGetRequest. onCreate reads the intent extras, binds the views and listeners, then
 * starts a worker thread that fetches page one with pcid "0" together with the category list and
 * the total count. Worker threads do not touch views; they fill the shared lists list_list_care
 * and list_num, then post a message to handle, whose handleMessage redraws on the UI thread.
 * Clicking a category either shows its cached list or fetches its first page, pulling the footer
 * fetches the next page, and clicking an item opens Js_switch_dialogActivity with that item's
 * details.
 */
package com.quanetix.ding.activity.JSflagship;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers as both header and footer listener of the PullToRefreshView; only the footer pull
 * loads data.
 */
public class Js_list_switch_Activity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * Holds the items from the startup pcid "0" request; when that request returns items, this
     * same list object is stored as slot 0 of list_list_care.
     */
    private ArrayList<Carebean> list_carebean = new ArrayList<Carebean>();
    /**
     * Holds the categories shown on the left: index 0 is the local "全部" entry with id "0",
     * followed by the categories the server returned, in order.
     */
    private ArrayList<CareTypebean> list_caretypebean;

    private ListView listview_left;
    private GridView listview_right;
    /**
     * These values are copied from the launching intent in setCount and passed on unchanged to
     * Js_switch_dialogActivity; name is also sent as a query parameter on every request.
     */
    private String name, uid, fsid, ppid, mr;
    /**
     * Keeps the grid's first visible position across the adapter rebuild in message 2.
     */
    private int locationg;
    private Mr_list_switch_Adapter_left adapter_left;
    private Mr_list_switch_Adapter_right adapter_right;
    private TextView category_settitle;
    private Handler handle;
    private String projectString, typeString;
    private JSONArray project;
    private JSONArray type;
    /**
     * Holds the total item count from the first response, which becomes slot 0 of list_num.
     */
    private int num;
    private LinearLayout back;
    /**
     * Stores the items loaded so far, one list per category index; worker threads append to these
     * lists, and the handler and the item-click listener read them.
     */
    private ArrayList<ArrayList<Carebean>> list_list_care = new ArrayList<ArrayList<Carebean>>();
    /**
     * Holds the per-category total reported by the server, or -1 while that category has not been
     * fetched; a slot equal to its list's size means everything is loaded and the footer pull is
     * locked.
     */
    private ArrayList<Integer> list_num;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Index of the category selected on the left; it stays 0 until the user picks another.
     */
    private int nowposion = 0;
    /**
     * Set by the footer-refresh worker so that message 2 also ends the footer animation; the
     * handler clears it again.
     */
    private boolean swtich = false;
    private LinearLayout lin_listview;
    /**
     * This overlay is added to the window's decor view on the first showLoadingDialog call; after
     * that it is only shown or hidden.
     */
    private View loadingView;
    private AutoLoadListener.AutoLoadCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mr_list_switch_);
        showLoadingDialog("数据加载中");
        // setCount must run before the worker reads name, and setview must run before setLiener
        // attaches listeners to the bound views.
        setCount();
        setview();
        setLiener();
        // Loads page 1 of all items (pcid "0") plus the category list and the total; results are
        // posted to handle, which is assigned below before start is called at the end of onCreate.
        Thread load = new Thread() {

            @Override
            public void run() {

                HashMap<String, String> params;
                JSONObject WebResult;
                String saveBack;
                params = new HashMap<String, String>();
                params.put("name", name);
                params.put("pcid", "0");
                params.put("page", "1");
                try {
                    saveBack = Tools.sendGetRequest(ApiUtil.api_mrzx,
                            params);
                    // Any network or parse failure, including a missing key, jumps to the catch
                    // block, which posts message 3 so that only the loading overlay is hidden.
                    WebResult = new JSONObject(saveBack);

                    int status = WebResult.getInt("status");
                    if (status == 1) {
                        JSONObject data = WebResult.getJSONObject("data");
                        if (data != null) {
                            // The project value can come back as the text "null" or "<null>"
                            // instead of an array; in both cases slot 0 becomes an empty list.
                            if (!data.getString("project").equals("null") && !data.getString("project").equals("<null>")) {
                                project = data.getJSONArray("project");
                                projectString = project.toString();
                                if (projectString != null && !projectString.equals("") && !projectString.equals("[]")) {
                                    // Strips the outer brackets and splits on ",{" between
                                    // objects: [{"id":1},{"id":2}] becomes {"id":1},{"id":2},
                                    // which splits into {"id":1} and "id":2}, so each piece after
                                    // the first gets its "{" back before fastjson parses it into a
                                    // Carebean.
                                    projectString = projectString.substring(1, projectString.length() - 1);
                                    list_carebean = new ArrayList<Carebean>();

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
                                // Slot 0 is added before the per-category loop below, so slot i
                                // for i from 1 is the still-empty list of category i.
                                list_list_care.add(list_carebean);
                            } else {
                                list_list_care.add(new ArrayList<Carebean>());

                            }

                            type = data.getJSONArray("type");
                            typeString = type.toString();

                            list_caretypebean = new ArrayList<CareTypebean>();
                            // The local "全部" entry sits at index 0 so that choosing category 0
                            // asks the server for pcid "0", the same request made at startup.
                            CareTypebean caretypebean = new CareTypebean();
                            caretypebean.setId("0");
                            caretypebean.setName("全部");
                            list_caretypebean.add(caretypebean);
                            if (typeString != null && !typeString.equals("")) {
                                // Uses the same bracket strip and ",{" split as for the items,
                                // here producing CareTypebean objects that are appended after the
                                // "全部" entry.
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

                            String number = data.getString("num");
                            if (number != null && !number.equals("")) {
                                // A non-numeric value throws NumberFormatException, which lands in
                                // the catch block; an empty value leaves num at 0.
                                num = Integer.parseInt(number);
                            }
                            for (CareTypebean typebean : list_caretypebean) {
                                ArrayList<Carebean> list_care = new ArrayList<Carebean>();
                                list_list_care.add(list_care);
                            }
                            // Slot 0 gets the total just read, and every other slot gets -1 so
                            // that a later click on that category triggers a first-page fetch;
                            // with three server categories list_num becomes [num, -1, -1, -1].
                            list_num = new ArrayList<Integer>();
                            for (int i = 0; i < list_caretypebean.size(); i++) {
                                if (i == 0) {
                                    list_num.add(num);
                                } else {
                                    list_num.add(-1);
                                }

                            }

                            // Message 1 is posted only when status is 1; for any other status no
                            // message is sent, so the loading overlay is left as it is.
                            handle.obtainMessage(1).sendToTarget();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handle.obtainMessage(3).sendToTarget();
                }

            }

        };

        // Runs on the UI thread: message 1 draws the first load, message 2 redraws the current
        // category after a category or footer fetch, and message 3 only hides the overlay after a
        // failure.
        handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 1:
                        closeLoadingDialog();
                        // Locks the footer pull when the current category's loaded count has
                        // reached its server total; a total of 25 with 25 loaded locks it, while
                        // 20 of 25 leaves it open.
                        if (list_num.get(nowposion) == list_list_care.get(nowposion).size()) {
                            mPullToRefreshView.lock();
                        } else {
                            mPullToRefreshView.unlock();
                        }
                        // Both adapters are created here because the views start with none; the
                        // right grid shows list_carebean, the startup items.
                        adapter_right = new Mr_list_switch_Adapter_right(Js_list_switch_Activity.this, list_carebean);
                        listview_right.setAdapter(adapter_right);
                        adapter_left = new Mr_list_switch_Adapter_left(Js_list_switch_Activity.this, list_caretypebean);
                        listview_left.setAdapter(adapter_left);
                        // With no items, the whole pull-to-refresh container, grid included, is
                        // hidden.
                        if (list_carebean.size() == 0) {
                            mPullToRefreshView.setVisibility(View.GONE);
                        } else {
                            mPullToRefreshView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // swtich is true only when the message came from onFooterRefresh, whose
                        // footer animation has to be ended.
                        if (swtich) {
                            mPullToRefreshView.onFooterRefreshComplete();
                            swtich = false;
                        }
                        closeLoadingDialog();
                        if (list_num.get(nowposion) == list_list_care.get(nowposion).size()) {
                            mPullToRefreshView.lock();
                        } else {
                            mPullToRefreshView.unlock();
                        }
                        // The adapter is rebuilt from the current category's accumulated list.
                        // setSelection then goes back to the first visible row kept in locationg.
                        locationg = listview_right.getFirstVisiblePosition();
                        adapter_right = new Mr_list_switch_Adapter_right(Js_list_switch_Activity.this, list_list_care.get(nowposion));
                        listview_right.setAdapter(adapter_right);
                        listview_right.setSelection(locationg);
                        if (list_list_care.get(nowposion).size() == 0) {
                            mPullToRefreshView.setVisibility(View.GONE);
                        } else {
                            mPullToRefreshView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 3:
                        closeLoadingDialog();
                        break;

                    default:
                        break;
                }

            }
        };
        // Started last so that handle is already assigned when the worker posts its result.
        load.start();

    }

    /**
     * Attaches the item, back and category listeners; it must run after setview has bound the
     * views.
     */
    private void setLiener() {
        listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the current category's list, which is the list the grid's
                // adapter is showing.
                Intent intent = new Intent(Js_list_switch_Activity.this, Js_switch_dialogActivity.class);
                intent.putExtra("Title", list_list_care.get(nowposion).get(position).getTitle());
                intent.putExtra("Content", list_list_care.get(nowposion).get(position).getContent());
                intent.putExtra("FileName", list_list_care.get(nowposion).get(position).getFileName());
                intent.putExtra("uid", uid);
                intent.putExtra("fsid", fsid);
                intent.putExtra("name", name);
                intent.putExtra("ppid", ppid);
                intent.putExtra("mr", mr);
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
            public void onItemClick(AdapterView<?> parent, View view, final int posion, long id) {
                // Marks the clicked category in the left adapter and redraws the list.
                adapter_left.setSelectedPosition(posion);
                adapter_left.notifyDataSetChanged();
                adapter_right = new Mr_list_switch_Adapter_right(Js_list_switch_Activity.this, new ArrayList<Carebean>());//先重置listView
                listview_right.setAdapter(adapter_right);
                // nowposion must be updated before the fetch, as the handler redraws that slot.
                // The worker appends into list_list_care.get(posion).
                nowposion = posion;
                // A slot other than -1 means this category was already fetched, so its cached list
                // is shown without a request, with the same lock and visibility rules the handler
                // uses.
                if (list_num.get(posion) != -1) {
                    adapter_right = new Mr_list_switch_Adapter_right(Js_list_switch_Activity.this, list_list_care.get(posion));
                    listview_right.setAdapter(adapter_right);
                    if (list_num.get(nowposion) == list_list_care.get(nowposion).size()) {
                        mPullToRefreshView.lock();
                    } else {
                        mPullToRefreshView.unlock();
                    }
                    if (list_list_care.get(nowposion).size() == 0) {
                        mPullToRefreshView.setVisibility(View.GONE);
                    } else {
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On the first visit to this category, page 1 is fetched with the category's
                    // id; the items land in list_list_care.get(posion), and message 2 redraws.
                    showLoadingDialog("数据加载中");
                    new Thread() {

                        @Override
                        public void run() {

                            HashMap<String, String> params;
                            JSONObject WebResult;
                            String saveBack;
                            try {
                                params = new HashMap<String, String>();
                                params.put("name", name);
                                params.put("pcid", list_caretypebean.get(posion).getId());
                                params.put("page", "1");
                                saveBack = Tools.sendGetRequest(ApiUtil.api_mrzx,
                                        params);
                                WebResult = new JSONObject(saveBack);

                                int status = WebResult.getInt("status");
                                if (status == 1) {
                                    JSONObject data = WebResult.getJSONObject("data");
                                    if (data != null) {
                                        // A project value of "null" or an empty array adds
                                        // nothing, so the category's list stays as it was.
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
                                                // The items are appended to the slot for posion,
                                                // the category this request was made for, even if
                                                // the user has switched category since.
                                                for (Carebean care : list_carebean) {
                                                    list_list_care.get(posion).add(care);
                                                }
                                            }
                                        }
                                        String number = data.getString("num");
                                        if (number != null && !number.equals("")) {
                                            int num = Integer.parseInt(number);
                                            // Replaces slot posion with the new total by inserting
                                            // after it and removing the old value: for [25, -1,
                                            // -1] with posion 1 and num 8, the add gives [25, -1,
                                            // 8, -1] and the remove gives [25, 8, -1].
                                            list_num.add(posion + 1, num);
                                            list_num.remove(posion);
                                        }
                                        // Sent even when project was null, so the overlay closes
                                        // and the empty state is drawn; swtich stays false on this
                                        // path.
                                        handle.obtainMessage(2).sendToTarget();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                handle.obtainMessage(3).sendToTarget();
                            }

                        }

                    }.start();
                }

            }

        });

    }

    /**
     * Binds the views, registers this activity for both pull directions and sets the fixed title.
     */
    private void setview() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        back = (LinearLayout) findViewById(R.id.designer_btn_back);
        listview_left = (ListView) findViewById(R.id.listview_left);
        listview_right = (GridView) findViewById(R.id.listview_right);

        category_settitle = (TextView) findViewById(R.id.category_settitle);
        category_settitle.setText("健身项目");
        lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
    }

    /**
     * Reads the extras from the launching intent; any missing extra stays null and is forwarded as
     * null.
     */
    private void setCount() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        uid = intent.getStringExtra("uid");
        fsid = intent.getStringExtra("fsid");
        ppid = intent.getStringExtra("ppid");
        mr = intent.getStringExtra("mr");
    }

    public List<Object> getlist(String json, Object obj) {
        // Drops the first and last characters unread, so json must be a bracketed array text; each
        // piece is then split on ",{" and parsed by fastjson into a plain object, as in the
        // loaders above.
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

    /**
     * 显示正在加载的布局
     *
     * @param msg
     */
    public void showLoadingDialog(String msg) {
        // The overlay is inflated and attached to the decor view only once; later calls just
        // change its text and show it again.
        if (null == loadingView) {
            loadingView = View.inflate(this, R.layout.loading_view, null);
            ((ViewGroup) getWindow().getDecorView()).addView(loadingView);
        }

        TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
        msgShow.setText(msg);

        loadingView.setVisibility(View.VISIBLE);
    }

    public void closeLoadingDialog() {
        // Does nothing if the overlay was never created.
        if (null != loadingView)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pos is captured now, so a category switch before the reply arrives does not change which
        // category's list receives the new page.
        final int pos = nowposion;
        // Posted with no delay, so the thread is started on a later turn of the UI loop instead of
        // inside the pull callback.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread() {

                    @Override
                    public void run() {

                        HashMap<String, String> params;
                        JSONObject WebResult;
                        String saveBack;
                        try {
                            params = new HashMap<String, String>();
                            params.put("name", name);
                            params.put("pcid", list_caretypebean.get(pos).getId());
                            // The page number comes from how many items are loaded: 0 items gives
                            // page 1, 20 gives 2, 25 gives 2 and 40 gives 3.
                            int page = list_list_care.get(pos).size() / 20 + 1;
                            params.put("page", page + "");
                            saveBack = Tools.sendGetRequest(ApiUtil.api_mrzx,
                                    params);
                            WebResult = new JSONObject(saveBack);

                            int status = WebResult.getInt("status");
                            if (status == 1) {
                                JSONObject data = WebResult.getJSONObject("data");
                                if (data != null) {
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
                                            // New items go to the end of the captured category's
                                            // list, which the handler then rebuilds the grid from.
                                            for (Carebean care : list_carebean) {
                                                list_list_care.get(pos).add(care);
                                            }
                                        }
                                        String number = data.getString("num");
                                        if (number != null && !number.equals("")) {
                                            int num = Integer.parseInt(number);
                                            // This replaces the total of the category the page
                                            // was asked for with the newest value from the
                                            // server, as in the category-switch load.
                                            list_num.add(pos + 1, num);
                                            list_num.remove(pos);
                                        }
                                    }
                                    // Set before the message is posted so that the handler ends
                                    // the footer animation.
                                    swtich = true;
                                    handle.obtainMessage(2).sendToTarget();
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure also sends message 2 with swtich set, so the footer
                            // animation stops and the current list is redrawn.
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
        // The header pull reloads nothing; it only ends the pull animation on the next turn of the
        // UI loop.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }

        }, 0);
    }
}
