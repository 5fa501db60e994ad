/*
 * Drives the account tab. It shows either a login prompt or the signed-in user's profile, sends
 * taps on its rows to other screens, and lets the user replace their avatar. onResume reloads the
 * user record into uifo, then redraws the layout and the red badges from
 * BaseMainActivity.updatePush; the click handlers rely on that uifo. The avatar flow is a chain of
 * activity results: picking or shooting an image leads to a 300x300 square crop. The returned
 * bitmap is scaled to three sizes and posted on a worker thread, and the reply comes back through
 * handler, which stores the new image value and redraws the face.
 */
package com.quanetix.ding.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.Exit;
import com.quanetix.ding.Login;
import com.quanetix.ding.NewOrderCenterActivity;
import com.quanetix.ding.R;
import com.quanetix.ding.Reg;
import com.quanetix.ding.activity.BaseActivity;
import com.quanetix.ding.activity.BaseMainActivity;
import com.quanetix.ding.activity.CollectActivity;
import com.quanetix.ding.activity.RePasswordActivity;
import com.quanetix.ding.activity.ReUserInfo;
import com.quanetix.ding.activity.ReviseMobileActivity;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.myutil.images.BitMapOutOfUtil;
import com.quanetix.myutil.images.CircularImage;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineAcitivity extends BaseActivity implements View.OnClickListener {
 /**
  * Sent as the "classname" extra whenever Login is started from this screen.
  */
 public static final String classname = "MineAcitivity";
private CircularImage face;
private ImageLoader imagel;
private LinearLayout linear;
private LinearLayout linear_login;
private Button exit_login;
private TextView password_tev;
private LinearLayout mine_to_password;
/**
 * Static, so these hold the views of the most recently created instance; setMineRedDot and
 * onclickToBuys toggle them.
 */
public static ImageView mybuys_point,attention_point;
/**
 * Opened in onCreate; handler writes the uploaded "userimage" value into it.
 */
private SharedPreferences pf;
/**
 * Rebuilt in onResume and again after an upload reply; onClick and the upload thread read it.
 */
private  UsrMod uifo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_mine);
		linear_login = (LinearLayout) findViewById(R.id.tab_mine_login);
		linear = (LinearLayout) findViewById(R.id.tab_mine_linearl);
		Button loginBv=(Button)findViewById(R.id.main_mine_buv_login);
		password_tev=(TextView)findViewById(R.id.mine_password_tev);
		mine_to_password=(LinearLayout)findViewById(R.id.mine_to_password);
		LinearLayout to_profile=(LinearLayout)findViewById(R.id.to_profile);
		LinearLayout to_myorder=(LinearLayout)findViewById(R.id.to_myorder);
		LinearLayout to_collect=(LinearLayout)findViewById(R.id.to_collect);
		LinearLayout bing_hone=(LinearLayout)findViewById(R.id.bing_hone);
		LinearLayout to_myheader=(LinearLayout)findViewById(R.id.to_myheader);
		LinearLayout to_mybuys=(LinearLayout)findViewById(R.id.to_mybuys);
		mybuys_point=(ImageView)findViewById(R.id.to_mybuys_point);
		attention_point=(ImageView)findViewById(R.id.to_attention_point);
		
		
		exit_login=(Button)findViewById(R.id.exit_login);
		exit_login.setOnClickListener(this);
		bing_hone.setOnClickListener(this);
		to_myorder.setOnClickListener(this);
       to_collect.setOnClickListener(this);
		to_profile.setOnClickListener(this);
		mine_to_password.setOnClickListener(this);
		to_myheader.setOnClickListener(this);
		to_mybuys.setOnClickListener(this);
		
		
		
		loginBv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent getintent = new Intent(MineAcitivity.this,Login.class);
				Bundle bundle = new Bundle();
				bundle.putString("classname", classname);
				getintent.putExtras(bundle);
				startActivity(getintent);
			}
		});
		pf=getSharedPreferences("com.quanetix.ding", MODE_PRIVATE);
		imagel = new ImageLoader(getApplicationContext());
		// Set true here and false in onDestroy, so the flag is true only while an instance of this
		// screen exists.
		BaseMainActivity.mineIsExist=true;
		
		
		
	}
	/**
	 * Each count drives one dot: nonzero shows it, zero hides it with INVISIBLE, which keeps its
	 * layout space. The tab-level minePoint is hidden only when both counts are zero; e.g.
	 * order=0, collect=2 shows the attention dot and the tab dot. Both keys must be present,
	 * because the Integer from get is unboxed for the comparison.
	 */
	private void setMineRedDot(HashMap<String, Integer> updatePush)
	{
		if(updatePush.get("order")!=0)
			mybuys_point.setVisibility(View.VISIBLE);
		else 
			mybuys_point.setVisibility(View.INVISIBLE);	
			
		if(updatePush.get("collect")!=0)
			attention_point.setVisibility(View.VISIBLE);
		else attention_point.setVisibility(View.INVISIBLE);	
			
		if(updatePush.get("order")==0&&updatePush.get("collect")==0)
			BaseMainActivity.minePoint.setVisibility(View.INVISIBLE);
		else BaseMainActivity.minePoint.setVisibility(View.VISIBLE);	
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session that onPause closes.
		MobclickAgent.onResume(this);
	   	// Rebuilt on every resume rather than once in onCreate, so the view reflects whatever the
	   	// user record holds at the time the screen returns to the front.
	   	uifo = new UsrMod(this);
		setView(uifo);
		// A non-null type greys the password row and makes it unclickable; a null type draws it
		// darker and clickable.
		if (uifo.type!= null) {	
			password_tev.setTextColor(0xffbbbbbb);
			mine_to_password.setClickable(false);
		}
		else {
			password_tev.setTextColor(0xff666666);
			mine_to_password.setClickable(true);
		}
			
		// When logged out, both counts in the shared map are zeroed before drawing, so no badge
		// can show.
		if(!uifo.login)
		{	BaseMainActivity.updatePush.put("order", 0);
			BaseMainActivity.updatePush.put("collect", 0);
		}
	
		setMineRedDot(BaseMainActivity.updatePush);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseMainActivity.mineIsExist=false;
	}
	/**
	 * Logged out: the login panel is visible, the profile panel is gone, and the bottom button
	 * takes the register label. Logged in: the panels swap, the button takes the logout label, and
	 * the avatar, name, credit, points and level are filled in.
	 */
	public void setView(UsrMod uifo) {

		if (!uifo.login) {
			linear_login.setVisibility(View.VISIBLE);
			linear.setVisibility(View.GONE);
			exit_login.setText("注册");
		}

		else {
			face=(CircularImage)findViewById(R.id.mine_face);
			String pathImg = uifo.userimage;
			Log.d("tianfei", "userimage:" + pathImg);
			// A path of four characters or fewer counts as no image, so the bundled face1 drawable
			// is shown; e.g. "" or a four-letter value falls back, while a full URL is loaded.
			if (pathImg != null && pathImg.length() > 4) {
				imagel.DisplayImage(pathImg, face, false);
			}
			else face.setImageResource(R.drawable.face1);
			

		     // The avatar listener is attached again on each resume while logged in and opens the
		     // same picker dialog as the header row.
		     face.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog();
				}
			});
			
			linear_login.setVisibility(View.GONE);
			linear.setVisibility(View.VISIBLE);
			exit_login.setText("注销");
			TextView uid=(TextView)findViewById(R.id.username);
			TextView credit_txt=(TextView)findViewById(R.id.credit);
			TextView txt_points=(TextView)findViewById(R.id.points);
			TextView lv=(TextView)findViewById(R.id.title1);
           
	       
			
			// The name falls back from nickname to username to a fixed label. Html.fromHtml strips
			// markup and decodes entities, e.g. "A&amp;B" shows as "A&B".
			if(uifo.nickname!=null&&uifo.nickname.length()>0)
			uid.setText(Html.fromHtml(uifo.nickname).toString());
			else if(uifo.username!=null&&uifo.username.length()>0)
				uid.setText(Html.fromHtml(uifo.username).toString());
			else uid.setText("匿名");
			// The credit line shows uifo.rating and the points line shows uifo.credit.
			credit_txt.setText(getString(R.string.credit) + " " +uifo.rating);
			txt_points.setText(getString(R.string.points) +" " + uifo.credit);
			// A missing level is shown as 1.
			if(uifo.level==null)lv.setText(getString(R.string.level)+"  1");
			else lv.setText(getString(R.string.level)+" "+uifo.level);
		}
	}
	/**
	 * Dispatch depends on uifo.login. Logged in, each row id opens its screen; the collect and
	 * buys rows both open CollectActivity, told apart only by the "title" extra. Logged out, the
	 * bottom button (labelled register) opens Reg and any other row opens Login with the classname
	 * extra.
	 */
	@Override
	public void onClick(View v) {
		   
			
			if (uifo.login) {
				switch (v.getId()) {
					case R.id.to_myorder:
						startActivity(new Intent(MineAcitivity.this,NewOrderCenterActivity.class));
					break;
					case R.id.to_myheader:
						showDialog();
						break;
					case R.id.to_profile:
						startActivity(new Intent(this,ReUserInfo.class));
						break;
					case R.id.mine_to_password:
						startActivity(new Intent(this,RePasswordActivity.class));
							break;
					case R.id.bing_hone:
					   startActivity(new Intent(this,ReviseMobileActivity.class));
						break;
					case R.id.to_collect:
						startActivity(new Intent(this,CollectActivity.class).putExtra("title", "我的关注"));
						break;
					case R.id.to_mybuys:
						startActivity(new Intent(this,CollectActivity.class).putExtra("title", "去购买过的"));
						break;
					case R.id.exit_login:
						startActivity(new Intent(this, Exit.class));
				}
			} else {
				Intent getintent;
				if (v.getId() == R.id.exit_login)
					getintent = new Intent(this, Reg.class);
				else {					
					getintent = new Intent(this, Login.class);
					Bundle bundle = new Bundle();
					bundle.putString("classname", classname);
					getintent.putExtras(bundle);
				}
				startActivity(getintent);
			}
			// Runs after whichever branch ran, replacing the default transition of the screen just
			// started.
			overridePendingTransition(R.anim.right_in, R.anim.center);
			
			
	}
	/**
	 * The order matters: showDialog's switch maps index 0 to the gallery pick and 1 to the camera.
	 */
	private static final String[] items = { "选择本地图片", "拍照" };
	private Bitmap photo;
	private void showDialog() {
        
        new AlertDialog.Builder(this)
                .setTitle("设置/修改头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Asks for any openable image; the result arrives under
                                // IMAGE_REQUEST_CODE with the content Uri in data.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                // The camera needs mounted external storage because the shot is
                                // written to header.jpg there through EXTRA_OUTPUT, not returned
                                // in the result intent.
                                if (isSdcardExisting()) {
                                    Intent intentFromPhotograph = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intentFromPhotograph.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                                    intentFromPhotograph.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
                                    startActivityForResult(intentFromPhotograph, CAMERA_REQUEST_CODE);
                                } else
                                    Toast.makeText(MineAcitivity.this, "请插入sd卡",Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public static final String IMAGE_FILE_NAME ="header.jpg";
    /**
     * The three request codes must stay distinct, because onActivityResult routes on them alone.
     */
    public static final int IMAGE_REQUEST_CODE = 0x00;
    public static final int CAMERA_REQUEST_CODE = 0x01;
    public static final int RESIZE_REQUEST_CODE = 0x02;
    /**
     * The codes form a chain: a pick or capture leads to resizeImage, whose crop returns under
     * RESIZE_REQUEST_CODE and leads to the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
            	// Only a non-null result is used; its Uri, with the header.png target, goes to
            	// getBitmapPath, and the Uri that returns is sent to the crop.
            	if(data!=null){
                Uri uri = data.getData();
                Uri srcPath=BitMapOutOfUtil.getBitmapPath(uri, 3000,getImageUri("header.png"));
                resizeImage(srcPath);}
                break;
            case CAMERA_REQUEST_CODE:
                // Only RESULT_OK continues, since the photo is read from header.jpg, the file
                // given as EXTRA_OUTPUT, and not from data.
                if (resultCode != RESULT_OK) break;
                if (isSdcardExisting()) {
                    Uri srcPath=BitMapOutOfUtil.getBitmapPath(getImageUri(), 3000,getImageUri("header.png"));
                    resizeImage(srcPath);
                } else {
                    Toast.makeText(this,getString(R.string.no_sdcard_image),Toast.LENGTH_LONG).show();
                }
                break;
            case RESIZE_REQUEST_CODE:
            	
                if (data != null) {
                    showResizeImage(data);
                }
                break;
           
        }
    }
    /**
     * True only for MEDIA_MOUNTED; a read-only mount reports a different state and so counts as
     * absent.
     */
    public static boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Requests a square crop (aspect 1:1) at 300x300 output. With return-data true, the cropped
     * bitmap comes back in the result's "data" extra, which showResizeImage reads.
     */
    public void resizeImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }
    private ProgressDialog pd;
    @SuppressLint("NewApi")
    private void showResizeImage(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
           photo = extras.getParcelable("data");
            Log.d("tianfei", "headerNum:"+String.valueOf(photo.getByteCount()/1024)+"KB"+"    "+photo.getWidth()+":"+photo.getHeight());
            pd = ProgressDialog.show(this, MineAcitivity.this.getApplication().getString(R.string.tips), "正在发送...");
            pd.setCancelable(true);
            new Thread(new Runnable() {
           	 @Override
				public void run() {
                     try {

                    		 Map<String, String> params=new LinkedHashMap<String, String>();
                    		 // A LinkedHashMap keeps the keys in insertion order, so img[0],
                    		 // img[1] and img[2] carry the 200, 120 and 48 pixel copies in that
                    		 // order.
                    		 params.put("img[0]", new String(AfinalUtil.convertIconToString(BitMapOutOfUtil.zoomImage(photo,200,200))));
                    		 params.put("img[1]", new String(AfinalUtil.convertIconToString(BitMapOutOfUtil.zoomImage(photo,120,120))));
                    		 params.put("img[2]", new String(AfinalUtil.convertIconToString(BitMapOutOfUtil.zoomImage(photo,48,48))));
                    		 String path=ApiUtil.api_headerImg;
                             Map<String, String> paramsPath = new LinkedHashMap<String, String>();
                             // The uid travels in the query string built by getPath; the images
                             // travel in the POST body.
                             paramsPath.put("uid", uifo.uid);
                           
                             // The worker thread cannot touch views, so the reply is handed to
                             // handler, which runs on the main thread.
                             Tools.sendPostRequest(MineAcitivity.this,getPath(path, paramsPath), params, "utf-8", handler); 
                                // Reached only when the request call returns normally; an
                                // exception jumps to the catch and skips these two lines.
                                photo.recycle();//每次请求结束后都做一次回收
                                photo = null;

                   } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in encoding or sending becomes a what 23 message, which
                            // dismisses the dialog and toasts the failure text.
                            Message msg = handler.obtainMessage();
                            msg.obj = getString(R.string.comment_send_failure);
                            msg.what = 23;
                            handler.sendMessage(msg);
                   }

            }
        }).start();

        	    
        }
    }
    // 22: upload response JSON, 23: upload failure message
    Handler handler = new Handler()
    {
        // The handler was created without a Looper argument while the activity was being built, so
        // it is bound to the main thread and may update views.
        @Override
        public void handleMessage(Message msg) {
        	JSONObject returnJso;
            switch(msg.what)
            {
                case 22:
                    try {
                    	if(pd!=null)pd.dismiss();
                        // The reply is parsed as JSON with status, info and data. The info text is
                        // always toasted, but data is stored as "userimage" only when status is 1.
                        // The dialog is dismissed before parsing, so a bad reply still closes it.
                        returnJso = new JSONObject(((String) msg.obj));
                        int status = returnJso.getInt("status");
                        String info = returnJso.getString("info");
                        String data = returnJso.getString("data");
                        Log.d("tianfei", "data;"+data);
                        Toast.makeText(MineAcitivity.this,info,Toast.LENGTH_LONG).show();
                        if(status==1)
                        {
                        	
                    		SharedPreferences.Editor ed = pf.edit();
                            ed.putString("userimage", data);
                            ed.commit();
                            
                        }				
                        // uifo is rebuilt and its userimage drawn into face, so the screen shows
                        // what the rebuilt record holds after the store above.
                        uifo = new UsrMod(getApplicationContext());
                           imagel.DisplayImage(uifo.userimage, face, false);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    break;
                    
                case 23:
                	if(pd!=null)pd.dismiss();
                    Toast.makeText(MineAcitivity.this,(String)msg.obj,Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };
    /**
     * Both overloads resolve to files at the root of external storage: header.jpg is the camera
     * target and header.png the target passed to getBitmapPath.
     */
    public Uri getImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
    }
    public Uri getImageUri(String pathName) {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), pathName));
    }
    /**
     * Gives the same path as getImageUri(pathName), but as a File built from the Uri's path.
     */
    public File getCreateFile(String pathName) {
        Uri uri= Uri.fromFile(new File(Environment.getExternalStorageDirectory(), pathName));
        File f = new File(uri.getPath());
        return f;
    }
    /**
     * Appends each non-null value as key=value&, URL-encoded with mApplication.codes or UTF-8,
     * then drops the last "&". E.g. path "P" with uid "a b" gives "P?uid=a+b". An empty map, or
     * one whose values are all null, leaves "P?".
     */
    private String getPath(String path,Map<String, String> params) throws UnsupportedEncodingException {
        String encoding;
        if (mApplication.codes!=null)
            encoding =  mApplication.codes;
        else {
            encoding = "UTF-8";
        }
        StringBuilder pathWithParams = new StringBuilder(path);
        if (params != null) {
            pathWithParams.append("?");
            for (final Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    pathWithParams.append(param.getKey()).append("=")
                            .append(URLEncoder.encode(param.getValue(), encoding))
                            .append("&");
                }
            }
            if (pathWithParams.indexOf("&") != -1) {
                pathWithParams.deleteCharAt(pathWithParams.lastIndexOf("&"));
            }
        }
        return pathWithParams.toString();
    }
    
    /**
     * Hides the buys dot and the tab dot without changing updatePush, so the next onResume redraws
     * them from the map's counts.
     */
    private void onclickToBuys(){
    	mybuys_point.setVisibility(View.INVISIBLE);
    	BaseMainActivity.minePoint.setVisibility(View.INVISIBLE);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session begun in onResume.
		MobclickAgent.onPause(this);	
	}
}
