/*
 * Lets the user pick one service project or one stylist, depending on the "what" extra, from a
 * grid, and returns the picked text to the caller as the "result" extra. onCreate reads the
 * extras, wires the views in init, then shows an overlay and starts Pthread, which fetches the
 * list over HTTP, parses it with Gson into plist or elist and posts a status code to handle. On
 * the main thread, handle turns those beans into the shared string list, appends a trailing "+"
 * cell and installs a fresh adapter. Tapping "+" opens a dialog that inserts a typed name at the
 * front of that list, and whowhat holds the current pick until submit.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.beans.employee;
import com.quanetix.ding.activity.hairflagship.beans.project;
import com.quanetix.ding.widget.MyGridView;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ChooseDesigerfwActivity extends Activity implements OnClickListener {

    /**
     * Compared against "project" and "designer" to choose the request, the page title and the
     * dialog hint; any other value leaves the title unset and sends no request.
     */
    String what;
    private String name;
    private String csid;
    private Button cs_submit;
    private TextView title;
    private LinearLayout back;
    private MyGridView cswho;
    private TextView loading;
    private View loadingView;
    /**
     * Replaced as a whole by the Gson result on the worker thread and read by the handler on the
     * main thread.
     */
    private List<employee> elist = new LinkedList<employee>();
    private List<project> plist = new LinkedList<project>();
    private JSONArray data;
    private JSONArray type;
    /**
     * Text of the last tapped non-"+" cell; it stays null if nothing was tapped, so submit can
     * return a null result.
     */
    private String whowhat;
    /**
     * Backing data of the current adapter, shared with the add dialog, which prepends to it; a new
     * list replaces it on each load message.
     */
    LinkedList<String> List;
    project_desingerAdapter adapter;
    Dialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_desigerfw);

        Intent in = getIntent();
        what = in.getStringExtra("what");
        name = in.getStringExtra("name");
        csid = in.getStringExtra("csid");
        init();
        loadDesigners();
    }

    private void loadDesigners() {
        showLoadingDialog("请稍候..");
        // The network call runs off the main thread, and the results come back only through handle
        // messages.
        new Pthread().start();
    }

    public void showLoadingDialog(String msg) {
        // The overlay is inflated once and added to the decor view so it covers the whole layout;
        // later calls reuse it and only change its message.
        if (loadingView == null) {
            loadingView = View.inflate(this, R.layout.loading_view, null);
            ((ViewGroup) getWindow().getDecorView()).addView(loadingView);

        }
        TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
        msgShow.setText(msg);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void closeLoadingDialog() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // 隐藏软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        loading = (TextView) findViewById(R.id.loadingfw);
        cswho = (MyGridView) findViewById(R.id.gv_cc);
        cswho.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The handler always appends "+" last, so the final position is the add cell. For
                // example, 3 items give a count of 4: positions 0 to 2 select an item and position
                // 3 opens the dialog.
                if (position < adapter.getCount() - 1) {
                    adapter.updata(position);
                    // The cast assumes the adapter's items are the strings held in List.
                    whowhat = (String) adapter.getItem(position);
                } else {

                    View layout = LayoutInflater.from(
                            ChooseDesigerfwActivity.this).inflate(
                            R.layout.dialoglayout, null);// 创建对话框的布局文件
                    builder = new Dialog(ChooseDesigerfwActivity.this);
                    final EditText ed1 = (EditText) layout
                            .findViewById(R.id.etname);
                    TextView view1 = (TextView) layout
                            .findViewById(R.id.dialogTitle);
                    if ("project".equals(what)) {
                        ed1.setHint("项目名");
                    } else {
                        ed1.setHint("造型师名");
                    }

                    ed1.requestFocus();// 获取焦点
                    // 注意,在使用Custom时,这句话一定要放在setContentView方法前面
                    builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    builder.setContentView(layout);
                    Button dialogTureBut = (Button) layout
                            .findViewById(R.id.dialogTureBut);// 确定添加按钮
                    Button dialogCanelBut = (Button) layout
                            .findViewById(R.id.dialogCanelBut); // 取消添加按钮
                    dialogTureBut.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String edwho = ed1.getText().toString();
                            if (!edwho.isEmpty()) {
                                // addFirst shifts the existing entries down by one and keeps "+"
                                // last, so the position check above still holds; the new entry is
                                // not selected, and whowhat is unchanged.
                                List.addFirst(edwho);
                                adapter.notifyDataSetChanged();
                                builder.dismiss();
                            } else {
                                // A duration of 0 is Toast.LENGTH_SHORT; the dialog stays open so
                                // the user can type again.
                                Toast.makeText(ChooseDesigerfwActivity.this,
                                        "输入的内容为空", 0).show();
                            }

                        }
                    });
                    dialogCanelBut.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.show();
                }

            }
        });

        cs_submit = (Button) findViewById(R.id.cs_submit);
        cs_submit.setOnClickListener(this);

        title = (TextView) findViewById(R.id.category_settitlecs);
        if ("project".equals(what)) {
            title.setText("选择服务项目");
        } else if ("designer".equals(what)) {
            title.setText("选择造型师");
        }
        back = (LinearLayout) findViewById(R.id.category_btn_leftcs);
        back.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.choose_desigerfw, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_btn_leftcs:
                finish();
                break;

            case R.id.cs_submit:

                Intent in = new Intent();
                // Carries whatever whowhat holds, including null, back to the caller, which
                // receives RESULT_OK either way.
                in.putExtra("result", whowhat);
                setResult(RESULT_OK, in);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with the name and csid taken from the intent, plus a flag ("category" for
     * projects, "field" for designers) that the server reads.
     */
    class Pthread extends Thread {
        Map<String, String> params = new HashMap<String, String>();

        @Override
        public void run() {
            super.run();
            try {
                String urls;
                Gson gson = new Gson();
                // A missing "what" extra throws a NullPointerException here, which the final catch
                // turns into message 200.
                if (what.equals("project")) {
                    urls = ApiUtil.api_mrzx;
                    params.clear();
                    params.put("name", name);
                    params.put("csid", csid);
                    params.put("category", "true");
                    String saveBack = Tools.sendGetRequest(urls, params);
                    LogUtil.show("旗舰店", "===============" + saveBack);
                    JSONObject WebResult = new JSONObject(saveBack);
                    int status = WebResult.getInt("status");
                    if (1 == status) {
                        JSONObject data = WebResult.getJSONObject("data");
                        // Project data comes back nested as data.type, while designer data is the
                        // data array itself.
                        type = data.getJSONArray("type");

                        if (plist != null) {
                            plist.clear();
                        }
                        // Gson builds a new list from the JSON text, so the clear above has no
                        // lasting effect on the result.
                        plist = gson.fromJson(type.toString(),
                                new TypeToken<List<project>>() {
                                }.getType());
                        // The codes are 200 for projects, 201 for designers and 404 for a status
                        // other than 1.
                        handle.sendEmptyMessage(200);

                    } else {
                        handle.sendEmptyMessage(404);

                    }
                } else if (what.equals("designer")) {
                    urls = ApiUtil.url + "thirdapi/app55ding.php/app/getFlagshipEmployee";
                    params.clear();
                    params.put("name", name);
                    params.put("csid", csid);
                    params.put("field", "true");
                    String saveBack = Tools.sendGetRequest(urls, params);
                    LogUtil.show("旗舰店", "===============" + saveBack);
                    JSONObject WebResult = new JSONObject(saveBack);
                    int status = WebResult.getInt("status");
                    if (1 == status) {
                        data = WebResult.getJSONArray("data");

                        if (elist != null) {
                            elist.clear();
                        }
                        elist = gson.fromJson(data.toString(),
                                new TypeToken<List<employee>>() {
                                }.getType());
                        handle.sendEmptyMessage(201);

                    } else {
                        handle.sendEmptyMessage(404);

                    }
                }
            } catch (JsonSyntaxException e) {
                // Every exception path also sends 200, so the grid is built from plist as it
                // stands. That list is empty unless an earlier project load succeeded, which
                // leaves only the "+" cell.
                handle.sendEmptyMessage(200);
                e.printStackTrace();
            } catch (JSONException e) {
                handle.sendEmptyMessage(200);
                e.printStackTrace();
            } catch (Exception e) {
                handle.sendEmptyMessage(200);
                e.printStackTrace();
            }
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    closeLoadingDialog();
                    // Each load builds a new list and adapter from the bean toString values,
                    // dropping any names that were added through the dialog.
                    List = new LinkedList<String>();
                    for (int i = 0; i < plist.size(); i++) {
                        List.add(plist.get(i).toString());
                    }
                    List.addLast("+");
                    adapter = new project_desingerAdapter(List,
                            ChooseDesigerfwActivity.this);
                    cswho.setAdapter(adapter);
                    break;
                case 201:
                    closeLoadingDialog();
                    List = new LinkedList<String>();
                    for (int i = 0; i < elist.size(); i++) {
                        List.add(elist.get(i).toString());
                    }
                    List.addLast("+");
                    adapter = new project_desingerAdapter(List,
                            ChooseDesigerfwActivity.this);
                    cswho.setAdapter(adapter);

                    break;

                case 404:
                    closeLoadingDialog();
                    // On failure the grid gets no adapter, and the loadingfw text is shown
                    // instead.
                    loading.setVisibility(View.VISIBLE);
                    break;
                case 500:
                    closeLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };
}
