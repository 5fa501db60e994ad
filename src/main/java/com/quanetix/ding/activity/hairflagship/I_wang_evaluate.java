/*
 * Collects a user's review of a shop visit and posts it to the server: four star ratings, free
 * text, an optional cost, a project, an employee and a shop, an anonymity toggle and up to five
 * images. Picker screens are started from onClick with request codes, and onActivityResult writes
 * what they return into the matching TextView, or into csid for a shop. Images arrive in two ways.
 * Gallery picks come through the static mApplication.filelist, which onResume merges and then
 * clears. Camera shots come through a fixed file path posted to the handler as message 11.
 * Submitting validates the ratings and text, then builds the request on a background thread, and
 * all UI updates come back through the handler.
 */
package com.quanetix.ding.activity.hairflagship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.PrompDialog;
import com.quanetix.ding.activity.hairflagship.adapter.ChooseDesigerfwActivity;
import com.quanetix.ding.adapter.SendCommentAdapter;
import com.quanetix.ding.beans.BitmapAndPath;
import com.quanetix.ding.beans.data;
import com.quanetix.ding.fragment.MineAcitivity;
import com.quanetix.ding.images.ImgFileListActivity;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class I_wang_evaluate extends Activity implements AdapterView.OnItemClickListener,RatingBar.OnRatingBarChangeListener,View.OnClickListener{

	/**
	 * The four bars write into ttpInt, xiaoguoInt, huanjingInt and fuwuInt, which stay 0 until the
	 * user rates; submission refuses to send while any of them is 0.
	 */
	private RatingBar ttp,xiaoguo,huanjing,fuwu;
	public static final int CAMERA_REQUEST_CODE = 1;// 拍照上传图片
	/* 请求码常量 */
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int RESIZE_REQUEST_CODE = 2;
	/**
	 * GET_WHAT, GET_WHO and GET_SHOP tag the three picker screens launched from onClick, so
	 * onActivityResult can route the returned extras to the project label, the employee label or
	 * the shop id and label; CAMERA_REQUEST_CODE tags the capture intent.
	 */
	public static final int GET_WHAT = 4;
	public static final int GET_WHO = 3;
	public static final int GET_SHOP=5;
	private TextView tett,texg,tehj,tefw,cs_what,cs_who;
	private float ttpInt,xiaoguoInt,huanjingInt,fuwuInt;
	private EditText content_ed;
	/**
	 * Starts as "1" together with m_clickable true; the niming click handler always flips both at
	 * once, and the value is sent as the "anonymous" parameter.
	 */
	private String anonymousStr="1";
	private ImageView nim;
	private GridView selectiamge;
	/**
	 * Backs the image grid; onItemClick treats any position at or past its size as the "add image"
	 * cell.
	 */
	private LinkedList<BitmapAndPath> list;
	private SendCommentAdapter adapter;
	private LinearLayout back,to_choose_designer,to_choose_project;
	private Button btn_comm_submit;
	/**
	 * Filled from the launching intent in onCreate; csid is later replaced when the shop picker
	 * returns, so the project and employee pickers and the submission use the newest shop.
	 */
	private String name,ppid,csid,profession;
	private TextView tuijiankec,tuijianwho;
	private TextView activity_i_wang_evaluate_selectShop;
	private String activity_i_wang_evaluate_selectShopStr;
	private EditText i_wang_cost_money;
	private String i_wang_cost_moneyStr;
	private UsrMod user;

	/* 拍照图片文件名 */
	public static final String IMAGE_FILE_NAME = "send_img.jpg";
	/**
	 * Created only in sendComment when the network check passes, so it can still be null when
	 * message 0 reports no network; the handler checks for that before dismissing.
	 */
	private ProgressDialog pd;
	private LinearLayout to_choose_shopev;
	private String cushop;
	// 信息提示处理
	Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				if(pd!=null){
					pd.dismiss();
				}
				Toast.makeText(I_wang_evaluate.this,(String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 11:
				list.add(new BitmapAndPath((String)msg.obj));
				adapter.notifyDataSetChanged();
				break;
			case 12:
				Toast.makeText(I_wang_evaluate.this, "加载失败！", Toast.LENGTH_LONG).show();
				break;
			case 13:
				Toast.makeText(I_wang_evaluate.this,
						getString(R.string.comment_send_image_readd), 1).show();
				break;
			
			case 22:
				if(pd!=null){
					pd.dismiss();
				}
				// The reply must be JSON with "status" and "info"; info is toasted whatever the
				// status, and only status 1 clears store_postion and finishes with RESULT_OK. A
				// missing key throws JSONException, which is only printed, leaving the screen open
				// after the dialog was already dismissed.
				JSONObject returnJso;
				try {
					returnJso = new JSONObject((String)msg.obj);
					int status = returnJso.getInt("status");
					String info=returnJso.getString("info");
					Toast.makeText(I_wang_evaluate.this,info, Toast.LENGTH_LONG).show();
					if (status != 1) {
						break;
					}
					mApplication.store_postion = -1;				      	
					Intent in =new Intent();
					setResult(RESULT_OK,in);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};
	/**
	 * true means anonymousStr is "1" and the check drawable is shown; false means "0" with the
	 * uncheck drawable.
	 */
	private boolean m_clickable=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_i_wang_evaluate);
		// Extras are read before init because init uses profession for the labels and cushop for
		// the shop label.
		name=getIntent().getStringExtra("name");
		ppid=getIntent().getStringExtra("ppid");
		csid=getIntent().getStringExtra("csid");
		profession=getIntent().getStringExtra("profession");
		user = new UsrMod(this);
		cushop=getIntent().getStringExtra("cushop");
		init();
	}
	private void init() {
		tuijiankec=(TextView) findViewById(R.id.tuijiankec);
		tuijianwho=(TextView) findViewById(R.id.tuijianwho);
		// Only the four known profession values relabel the headers; null or any other value keeps
		// the layout's own text.
		if(profession!=null){
			if(profession.equals("beauty")){
				tuijianwho.setText("推荐技师");
			}else if(profession.equals("salon")){
				tuijianwho.setText("推荐造型师");
			}else if(profession.equals("fitness")){
				tuijianwho.setText("推荐教练");
				tuijiankec.setText("推荐健身项目");
			}else if(profession.equals("shoot")){
				tuijianwho.setText("推荐摄影师");
				tuijiankec.setText("推荐服务");
			}
		}
		//推荐美发店
		to_choose_shopev=(LinearLayout) findViewById(R.id.to_choose_shopev);
		to_choose_shopev.setOnClickListener(this);
		back=(LinearLayout) findViewById(R.id.category_btn_lefteva);
		back.setOnClickListener(this);
		cs_what=(TextView) findViewById(R.id.cs_what);
		cs_who=(TextView) findViewById(R.id.cs_who);
		to_choose_project=(LinearLayout) findViewById(R.id.to_choose_project);
		to_choose_designer=(LinearLayout) findViewById(R.id.to_choose_designer);
		btn_comm_submit=(Button) findViewById(R.id.btn_comm_submit);
		to_choose_project.setOnClickListener(this);
		to_choose_designer.setOnClickListener(this);
		btn_comm_submit.setOnClickListener(this);
		nim=(ImageView) findViewById(R.id.niming);
		nim.setOnClickListener(this);
		ttp=(RatingBar) findViewById(R.id.total);
		xiaoguo=(RatingBar) findViewById(R.id.xiaoguo);
		huanjing=(RatingBar) findViewById(R.id.huanjing);
		fuwu=(RatingBar) findViewById(R.id.fuwu);
		tett=(TextView) findViewById(R.id.ttpo);
		texg=(TextView) findViewById(R.id.texg);
		tehj=(TextView) findViewById(R.id.tehj);
		tefw=(TextView) findViewById(R.id.tefw);
		content_ed=(EditText) findViewById(R.id.content_ed);
		activity_i_wang_evaluate_selectShop=(TextView) findViewById(R.id.activity_i_wang_evaluate_selectShop);
		activity_i_wang_evaluate_selectShop.setText(cushop);
		i_wang_cost_money=(EditText) findViewById(R.id.i_wang_cost_money);
		ttp.setOnRatingBarChangeListener(this);
		xiaoguo.setOnRatingBarChangeListener(this);
		huanjing.setOnRatingBarChangeListener(this);
		fuwu.setOnRatingBarChangeListener(this);
		// Grid cell width is a fifth of the screen less 10dp: a 1080px screen at density 3 gives
		// 1080/5 − 30 = 186px.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		width = width / 5
				- (int) (10 * getResources().getDisplayMetrics().density);
		list = new LinkedList<BitmapAndPath>();
		selectiamge = (GridView) findViewById(R.id.comment_write_gridhr);
		selectiamge.setOnItemClickListener(this);
		adapter = new SendCommentAdapter(this.getApplicationContext(), list,
				width);
		selectiamge.setAdapter(adapter);
		selectiamge.setOnItemClickListener(this);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.i_wang_evaluate, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		 // filelist holds paths picked in the gallery screen. For each image already in the list,
		 // at most one equal path is removed from filelist and a warning is shown; the rest are
		 // appended. Example: list {a,b}, filelist [b,c] gives a toast and list {a,b,c}. Nulling
		 // filelist afterwards stops a later resume from adding them again.
		 if (mApplication.filelist != null) {
				boolean isreImage = false;
				int l = list.size();
				for (int i = 0; i < l; i++) {
					for (int j = 0; j < mApplication.filelist.size(); j++) {

						if (mApplication.filelist.get(j).equals(
								list.get(i).getPath())) {
							mApplication.filelist.remove(j);
							isreImage = true;
							break;

						}
					}
				}
				if (isreImage) {
					Toast.makeText(I_wang_evaluate.this, "您选择的图片有重复!",
							Toast.LENGTH_LONG).show();
				}
				if (!mApplication.filelist.isEmpty()) {
					for (int i = 0; i < mApplication.filelist.size(); i++) {
						list.add(new BitmapAndPath(mApplication.filelist.get(i)));
					}
				}

				adapter.notifyDataSetChanged();
				selectiamge.setAdapter(adapter);
				mApplication.filelist = null;
			}

		super.onResume();
	}
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// A filled cell asks whether to delete that image; otherwise the remaining slot count goes
		// into checkImageNum before the chooser opens, e.g. 3 images leave 5 − 3 = 2.
		int arg = position;
		if (arg < this.list.size()&& this.list.get(arg) != null) {
			PrompDialog myDialog = new PrompDialog(I_wang_evaluate.this,
					R.style.DialogStyle, "提示", null, "您是否想要删除该图片?") {
				@Override
				public void setConfirm() {

					list.remove(position);
					adapter.notifyDataSetChanged();
				}

				@Override
				public void setCancel() {

				}
			};
			myDialog.show();

		} else {
			mApplication.checkImageNum=5-list.size();
			showDialogs();
		}
	}
	private static final String[] items = { "选择本地图片", "拍照" };
	/**
	 * 显示选择对话
	 */
	private void showDialogs() {
		// The gallery option is started without a result code, so its picks come back only through
		// mApplication.filelist in onResume; the camera option writes to the file from getImageUri
		// and returns through onActivityResult.
		new AlertDialog.Builder(this)
				.setTitle("上传图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent in1 = new Intent(I_wang_evaluate.this,
									ImgFileListActivity.class);
							startActivity(in1);
							break;
						case 1:
							if (MineAcitivity.isSdcardExisting()) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										getImageUri());
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
										0);
								startActivityForResult(intent,
										CAMERA_REQUEST_CODE);
							} else {
								Toast.makeText(I_wang_evaluate.this, "请插入sd卡",
										Toast.LENGTH_LONG).show();
							}
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	/**
	 * Always the same file in the external storage root, so each capture overwrites the previous
	 * one, and onActivityResult reads the same path back.
	 */
	protected Uri getImageUri() {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), IMAGE_FILE_NAME));
		return uri;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker or camera leaves every field as it was;
		// the picker branches expect a non-null data intent.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				try {
					if (getImageUri() != null) {
						Log.d("evaluate11", "getImageUri().getPath():"+ getImageUri().getPath());
						Message msg = handler.obtainMessage(11, getImageUri()
								.getPath());
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(12);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(12);
				}
				break;
			case GET_WHAT:
				String whowhat=data.getStringExtra("result");
				cs_what.setText(whowhat);
				break;
			case GET_WHO:
				String whowhat1=data.getStringExtra("result");
				cs_who.setText(whowhat1);
				break;
				// Replacing csid here changes the shop id used by the project and employee pickers
				// and sent with the review.
				case GET_SHOP:
					csid=data.getStringExtra("csid");
					String shop=data.getStringExtra("shop");
					activity_i_wang_evaluate_selectShop.setText(shop);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Each entry's clear() runs before the list is dropped, releasing image resources when the
		// screen closes.
		for (BitmapAndPath b : list) {
			if (b != null)
				b.clear();
		}
		list = null;
		super.onDestroy();
		System.gc();
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.total:
			ttpInt=rating;
			if (rating==1) {
				tett.setText("很不满意");
			}else if(rating==2){
				tett.setText("不满意");
			}else if(rating==3){
				tett.setText("一般");
			}else if(rating==4){
				tett.setText("很好");
			}else if(rating==5){
				tett.setText("非常好");
			}
		break;
		case R.id.xiaoguo:
			xiaoguoInt=rating;
			if (rating==1) {
				texg.setText("很不满意");
			}else if(rating==2){
				texg.setText("不满意");
			}else if(rating==3){
				texg.setText("一般");
			}else if(rating==4){
				texg.setText("很好");
			}else if(rating==5){
				texg.setText("非常好");
			}
			break;
		case R.id.huanjing:
			huanjingInt=rating;
			if (rating==1) {
				tehj.setText("很不满意");
			}else if(rating==2){
				tehj.setText("不满意");
			}else if(rating==3){
				tehj.setText("一般");
			}else if(rating==4){
				tehj.setText("很好");
			}else if(rating==5){
				tehj.setText("非常好");
			}
			break;	
		case R.id.fuwu:
			fuwuInt=rating;
			if (rating==1) {
				tefw.setText("很不满意");
			}else if(rating==2){
				tefw.setText("不满意");
			}else if(rating==3){
				tefw.setText("一般");
			}else if(rating==4){
				tefw.setText("很好");
			}else if(rating==5){
				tefw.setText("非常好");
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_btn_lefteva:
			// Leaving by this button resets store_postion to -1, as a successful submit and any
			// key press do.
			mApplication.store_postion = -1;
			finish();
			break;
		case R.id.to_choose_shopev:
			// "rechoose" set to "1" plus name and ppid are passed to the shop picker; its "csid"
			// and "shop" extras come back under GET_SHOP.
			Intent inw=new Intent(this, ChooseHairShopActivity.class);
			inw.putExtra("rechoose", "1");
			inw.putExtra("name", name);
			inw.putExtra("ppid", ppid);
			startActivityForResult(inw, GET_SHOP);
			break;
		case R.id.to_choose_project:
			Intent in=new Intent(this, ChooseDesigerfwActivity.class);
			in.putExtra("what","project");
			in.putExtra("name", name);
			in.putExtra("csid", csid);
			startActivityForResult(in, GET_WHAT);
			break;
		case R.id.to_choose_designer:
			Intent in1=new Intent(this, ChooseDesigerfwActivity.class);
			in1.putExtra("what","designer");
			in1.putExtra("name", name);
			in1.putExtra("csid", csid);
			startActivityForResult(in1, GET_WHO);
			break;
		case R.id.niming:
			// Each tap flips anonymity and the checkbox image together.
			if (m_clickable) {
				nim.setBackgroundResource(R.drawable.uncheck);
				anonymousStr="0";
				m_clickable=false;
			} else {
				nim.setBackgroundResource(R.drawable.check);
				anonymousStr="1";
				m_clickable=true;
			}
			break;
		case R.id.btn_comm_submit:
			// All four ratings and the text are required; cost, project, employee and shop may be
			// left blank.
			if (ttpInt==0||xiaoguoInt==0||huanjingInt==0||fuwuInt==0||(content_ed.getText().toString().isEmpty())) {
				Toast.makeText(I_wang_evaluate.this,
						"评价内容或星级未填写" , Toast.LENGTH_LONG)
						.show();
			}else{
				sendComment();
			}
			break;
		}
		
	}
	public void sendComment() {
		final Message msg = new Message();
	
		// CheckNetwork takes the error text to show; when it returns false no dialog is created
		// and message 0 carries a different string.
		boolean isConnected = Tools.CheckNetwork(getApplicationContext(),
				getString(R.string.neterro));
		if (isConnected) {// 检测网络
			
			pd=ProgressDialog.
	    	show(I_wang_evaluate.
		        		this, getApplication().getString(R.string.tips),
		        		"正在发送...");
	        pd.setCancelable(true);
			// The request is built and sent off the main thread; results come back only through
			// handler messages.
			new Thread(new Runnable() {

				public void run() {
                    new data();
					/* 上传服务器api地址 */
					String path =  ApiUtil.HAIR_COMMENT;
					Map<String, String> params = new HashMap<String, String>(); /* 上传的参数 */
					String content = content_ed.getText().toString();
					
					activity_i_wang_evaluate_selectShopStr=activity_i_wang_evaluate_selectShop.getText().toString();
					i_wang_cost_moneyStr=i_wang_cost_money.getText().toString();
					
					  params.put("name", name);
				        params.put("uid",user.uid);
					// Ratings are floats, so four stars is sent as "4.0".
					params.put("score", ttpInt+ "");
					params.put("effectScore",xiaoguoInt+"");
					params.put("settingScore",huanjingInt+"");
					params.put("csid",csid);
					params.put("serviceScore", fuwuInt+"");
					params.put("content", content);
					params.put("money", i_wang_cost_moneyStr);
					params.put("projectName", cs_what.getText().toString());
					params.put("employeeName", cs_who.getText().toString());
					params.put("anonymous", anonymousStr);
					params.put("profession", profession);
					try {
						String str="";
						// limit is the smaller of the list size and 5: 3 images give 3, 7 give 5.
						// Entries without a bitmap are skipped but keep their index, so the keys
						// can go img[0], img[2].
						int limit=5;
						if (list.size()<=5) {
							limit=list.size();
						}
						
							for (int i = 0; i < limit; i++) {
								if (list.get(i).getBitmap()!=null) {
									str = new String(AfinalUtil
											.convertIconToString(list.get(i).getBitmap()));
								     params.put("img["+i+"]", str);
									
								}
								          
								
							}
							// The handler is handed over so the reply can be posted back to the
							// main thread; case 22 there parses a JSON reply.
							Tools.sendPostRequest(I_wang_evaluate.this,path,
									params, "utf-8", handler);
						
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure while encoding or sending is reported as message 0, which
						// also dismisses the progress dialog.
						Message myMess = new Message();
						myMess.what = 0;
						myMess.obj = getString(R.string.neterro);
						handler.sendMessage(myMess);
					}

				}
			}).start();
		} else {
			msg.what = 0;
			msg.obj = getString(R.string.comment_no_comment_content);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Encodes as PNG, which is lossless, so the quality value of 100 has no effect on the output.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, not just Back, resets store_postion before the default handling, which
		// finishes the activity on Back.
		mApplication.store_postion=-1;
		return super.onKeyDown(keyCode, event);

	}

}
