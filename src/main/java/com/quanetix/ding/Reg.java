/*
 * Drives a three-step phone registration: enter a mobile number, enter the SMS code, then set a
 * password. Each step's button checks the network, shows a progress dialog and does its work on a
 * new thread. That thread reports back by storing text in Erros and sending a numbered message to
 * mHandler, which runs on the main thread, closes the dialog and either shows an error or switches
 * the visible step panel. The field mytype holds the current step and is sent as the step
 * parameter. The field demonstration keeps the data value of the last server reply, so the code
 * step is checked without a request.
 */
package com.quanetix.ding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.SIMCardInfo;
import com.quanetix.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Reg extends Activity {
	private EditText Mobile,stepone_mobile2,password1,password2; 
	private EditText edmobile;
	private String urls;
	private SharedPreferences pf;
	private String mobileValue=null;
	/**
	 * Chooses the Action that SaveAction sends: "1" sends reguser, and any other value sends
	 * modifuser.
	 */
	private String regflag="0";
	private Tools tool=new Tools();
	private ProgressDialog pd;
	private Thread mThread=null;
	private Boolean HasNetWork;
	/**
	 * Message text that worker threads write just before sending message 1 or 4; the handler reads
	 * it on the main thread to show the alert.
	 */
	private String Erros="";
	private Message messgae=new Message();
	/**
	 * Current registration step, 1 to 3. Back navigation uses it to decide between leaving and
	 * returning to step 1, and apiCode sends it to the server as the step value.
	 */
	private int mytype=1;
	private TextView step1,step2,step3;
	private LinearLayout linearLayout01,linearLayout02,linearLayout03;
	private ImageView reg_image1,reg_image2,reg_image3;
	private Resources resources;
	/**
	 * Created on the main thread with the no-argument constructor, so it is bound to the main
	 * looper and each case can touch views even though the messages come from worker threads.
	 * Codes 2 to 4 equal the step sent plus one, which lets apiCode advance the screen with
	 * type+1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Plain completion: only the progress dialog is closed.
			case 0: 
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				break;
			case 1: //出错，并提示错误            
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				tool.Alter(Reg.this, Erros);
				break;
			case 2: //第二步，电话正确，下一步输短信
			    if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Log.d("xiaoming", "InputCode-->case 2");
				InputCode();
				break;
			case 3: //第三步，验证码正确，下一步输密码
			    if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Log.d("xiaoming", "InputCode-->case 2");
				InputPassWord();
				break;
			case 4: //注册完成，提示并关闭
			    if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Log.d("xiaoming", "InputCode-->case 2");
				tool.Alter(Reg.this, Erros);
				finish();
				break;
		    	
			// Codes 10 to 16 each show a fixed toast instead of the Erros text; 11 and 16 show the
			// same text.
			case 10:
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Toast.makeText(Reg.this, "手机号码输入错误，请重新输入！", Toast.LENGTH_LONG).show();
				break;
			    
			case 11:
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Toast.makeText(Reg.this, "验证码输入错误，请重新输入！", Toast.LENGTH_LONG).show();
				break;
			case 12:
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Toast.makeText(Reg.this, "您输入的密码不一致！", Toast.LENGTH_LONG).show();
				break;
			case 13:
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Toast.makeText(Reg.this, "请重新输入密码！", Toast.LENGTH_LONG).show();
				break;
			case 14:
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Toast.makeText(Reg.this, "您输入的密码格式有误！", Toast.LENGTH_LONG).show();
				break;
			case 15:
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Toast.makeText(Reg.this, "请输入密码！", Toast.LENGTH_LONG).show();
				break;
			case 16:
				if(pd!=null)pd.dismiss();
				if(mThread!=null)mThread.stop();
				Toast.makeText(Reg.this, "验证码输入错误，请重新输入！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Both the back control and the login link use this. On step 1 it leaves the screen with a
	 * slide-out animation. On any later step it restores the step-1 highlight and panel and resets
	 * mytype, so the next request starts again at step 1.
	 */
	private View.OnClickListener ToLogin=new View.OnClickListener() {
		public void onClick(View v) {
			if(mytype==1){
			  finish();
			  overridePendingTransition(R.anim.left_in, R.anim.right_out); 
			}else{
				reg_image1.setBackgroundColor(resources.getColor(R.color.red));
		        reg_image2.setBackgroundColor(resources.getColor(R.color.transp));
		        reg_image3.setBackgroundColor(resources.getColor(R.color.transp));
			    step1.setTextColor(resources.getColor(R.color.red));
			    step2.setTextColor(resources.getColor(R.color.black));
			    step3.setTextColor(resources.getColor(R.color.black));
			    linearLayout01.setVisibility(View.VISIBLE);
			    linearLayout02.setVisibility(View.GONE);
			    linearLayout03.setVisibility(View.GONE);
				mytype=1;
			}
		}
	};
	
	private View.OnClickListener getCode=new View.OnClickListener() {
		public void onClick(View v) {
			// CheckNetwork is given the no-network text, and only a true result starts the
			// request.
			HasNetWork =Tools.CheckNetwork(Reg.this, getString(R.string.neterro));
			if(HasNetWork==true){
				pd = ProgressDialog.show(Reg.this,getString(R.string.tips),getString(R.string.tipswait));
				Thread mThread = new Thread(){
					public void run() {
						// Spaces are stripped so a number typed in groups is validated and sent as
						// one run of digits.
						mobileValue=Mobile.getText().toString().replace(" ", "");
						// The number must pass the check with kind 0, whose failure text below
						// refers to phone number format. It is then sent as the current step, so
						// on a first visit step 1 asks the server for the SMS.
						if(mobileValue!=null&&Tools.matchCheck(mobileValue,0)){
							apiCode(mobileValue,String.valueOf(mytype),null,null);
						}else{
							if(mobileValue==null)
								Erros="请输入您的手机号码！";
							else
								Erros="您所输入的手机号码格式有误，请重新输入！";
							// Message 1 shows Erros in an alert and leaves the user on the same
							// panel.
							mHandler.sendEmptyMessage(1);
						}
					}
				};
				mThread.start();
			}else{
				pd.dismiss();
				Erros= getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		}
	};
	private View.OnClickListener putCode=new View.OnClickListener() {
		public void onClick(View v) {
			HasNetWork =Tools.CheckNetwork(Reg.this, getString(R.string.neterro));
			if(HasNetWork==true){
				pd = ProgressDialog.show(Reg.this,getString(R.string.tips),getString(R.string.tipswait));
				Thread mThread = new Thread(){
					public void run() {
						// The entered code is compared with demonstration, the data value from the
						// last apiCode reply, so this step makes no request.
						String myCode=stepone_mobile2.getText().toString().replace(" ", "");
						Log.d("xiaoming", "Reg-->122:Mobile:"+myCode);
						if(myCode!=null){
							if(myCode.equals(demonstration)){
							// Step 1 succeeding made apiCode raise mytype from 1 to 2, so this
							// makes it 3 and the password button later sends step 3.
							mytype+=1;
							// Message 3 shows the password panel.
							mHandler.sendEmptyMessage(3);
							}else{
								Erros="验证码输入错误，请重新输入！";
								mHandler.sendEmptyMessage(1);
							}
						}else{
							Erros="请输入验证码！";
							mHandler.sendEmptyMessage(1);
						}

					}
				};
				mThread.start();
			}else{
				pd.dismiss();
				Erros= getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		}
	};
	private View.OnClickListener putPass=new View.OnClickListener() {
		public void onClick(View v) {
			HasNetWork =Tools.CheckNetwork(Reg.this, getString(R.string.neterro));
			if(HasNetWork==true){
				pd = ProgressDialog.show(Reg.this,getString(R.string.tips),getString(R.string.tipswait));
				Thread mThread = new Thread(){
					public void run() {
						String pw1=password1.getText().toString();
						String pw2=password2.getText().toString();
						// The checks run in order: password present, the format check with kind 3,
						// confirmation present, then both equal. The first failure sets its own
						// message and stops.
						if(pw1!=null&&!pw1.equals("")){
							if(Tools.matchCheck(pw1, 3)){
							  if(pw2!=null&&!pw2.equals("")){
								if(pw1.equals(pw2)){
									// Passes mytype, which is 3 at this point, so apiCode sends
									// the step-3 parameters with the password. The code argument
									// is null because the code was already checked on the device.
									apiCode(mobileValue,String.valueOf(mytype),null,pw1);
								}else{
									Erros="您两次输入密码不一致！";
									mHandler.sendEmptyMessage(1);
								}
							  }else{
								Erros="请再次输入密码！";
								mHandler.sendEmptyMessage(1);
							  }
							}else{
								Erros="您输入的密码有误，密码长度为6-18位！";
								mHandler.sendEmptyMessage(1);
							}
						}else{
							Erros="请输入密码！";
							mHandler.sendEmptyMessage(1);
						}
					}
				};
				mThread.start();
			}else{
				pd.dismiss();
				Erros= getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		}
	};
	private String demonstration=null;
	/**
	 * Runs SaveAction off the main thread, then sends message 0, which only closes the progress
	 * dialog.
	 */
	private View.OnClickListener Savepf=new View.OnClickListener() {
		public void onClick(View v) {
			pd = ProgressDialog.show(Reg.this,getString(R.string.tips),getString(R.string.tipswait));
			Thread mThread = new Thread(){
				public void run() {
					SaveAction();
					mHandler.sendEmptyMessage(0);
				}
			};
			mThread.start();
		}
	};
	/**
	 * Asks for confirmation before logout.
	 */
	private View.OnClickListener Clear=new View.OnClickListener() {
		public void onClick(View v) {
			dialog();
		}
	};
	
	/**
	 * Builds the form and wires the three step buttons and both back controls to their listeners.
	 * The mobile field is prefilled with the number SIMCardInfo reports. The progress dialog
	 * opened at the start is dismissed once setup is done.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);
		resources=getResources();
		pf = getSharedPreferences("com.quanetix.ding", Activity.MODE_PRIVATE);
		pd = ProgressDialog.show(Reg.this,getString(R.string.tips),getString(R.string.tipswait));
		urls=ApiUtil.api;
		LinearLayout bt_back = (LinearLayout)findViewById(R.id.bt_back);
		TextView bt_login = (TextView)findViewById(R.id.login);
		bt_back.setOnClickListener(ToLogin);
		bt_login.setOnClickListener(ToLogin);
		Button bt_getcode =(Button)findViewById(R.id.bt_step1);
		Button bt_putcode =(Button)findViewById(R.id.bt_step2);
		Button bt_putpass =(Button)findViewById(R.id.bt_step3);
		Mobile=(EditText)findViewById(R.id.stepone_mobile1);
		SIMCardInfo siminfo=new SIMCardInfo(Reg.this);
		Mobile.setText(siminfo.getNativePhoneNumber());
		stepone_mobile2=(EditText)findViewById(R.id.stepone_mobile2);
		password1 =(EditText)findViewById(R.id.stepone_mobile31);
		password2 =(EditText)findViewById(R.id.stepone_mobile32);
		bt_getcode.setOnClickListener(getCode);
		bt_putcode.setOnClickListener(putCode);
		bt_putpass.setOnClickListener(putPass);
		step1=(TextView)findViewById(R.id.TextView01);
		step2=(TextView)findViewById(R.id.TextView02);
		step3=(TextView)findViewById(R.id.TextView03);
		linearLayout01=(LinearLayout)findViewById(R.id.LinearLayout01);
		linearLayout02=(LinearLayout)findViewById(R.id.LinearLayout02);
		linearLayout03=(LinearLayout)findViewById(R.id.LinearLayout03);
		reg_image3=(ImageView)findViewById(R.id.reg_image3);
		reg_image2=(ImageView)findViewById(R.id.reg_image2);
		reg_image1=(ImageView)findViewById(R.id.reg_image1);
		pd.dismiss();
	}

	protected void onResume() {
		super.onResume();
		// The analytics session is resumed and paused in step with the activity lifecycle.
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	
	/**
	 * Runs on a worker thread: posts the step's parameters to the register endpoint and turns the
	 * JSON reply into a handler message. A status of 1, 2 or 3 counts as success: mytype advances,
	 * a regist event is logged, Erros takes the getNetString text, and the message sent is type+1.
	 * For example, type "1" with status 1 sets Erros to the SMS-sent text and sends 2, which shows
	 * the code panel.
	 */
	private void apiCode(String mobileValue,String type,String code,String password) {
		urls=ApiUtil.api_register;
		Map<String, String> params = new HashMap<String, String>();
		// Every step sends mod, ac, step and mobile; step 2 adds code and step 3 adds password. A
		// type outside 1 to 3 leaves the map empty.
		if(type.equals("1")){
			params.put("mod", "app");
			params.put("ac", "register");
			params.put("step", type);
			params.put("mobile", mobileValue);
		}else if(type.equals("2")){
			params.put("mod", "app");
			params.put("ac", "register");
			params.put("step", type);
			params.put("mobile", mobileValue);
			params.put("code", code);
		}else if(type.equals("3")){
			params.put("mod", "app");
			params.put("ac", "register");
			params.put("step", type);
			params.put("mobile", mobileValue);
			params.put("password", password);
		}
		
		String codeRs = "";
		Log.d("xiaoming", "Reg-->142");
		try {
			codeRs = Tools.sendGetRequest(urls,params,"POST");
			Log.d("xiaoming", "Reg-->145:"+codeRs);
		} catch (Exception e1) {
			e1.printStackTrace();
			Erros="网络连接超时，请检查网络！";
			mHandler.sendEmptyMessage(1);
		}
		
		if (codeRs != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(codeRs);
				int getNum = Integer.parseInt(jsonObject.getString("status"));
				// The data value is kept for every reply, before the status is checked, and
				// putCode compares the typed code against it.
				demonstration=jsonObject.getString("data");
				System.out.println("login -------------------------------- 134 "+jsonObject.getString("status"));
				if(getNum ==1 || getNum ==2 || getNum ==3){
					mytype++;
					statisticsRegist();
					Erros = getNetString(getNum);
					mHandler.sendEmptyMessage(Integer.parseInt(type)+1);
				}else {
					// Any status other than 1 to 3 shows the server's own info text.
					Erros =jsonObject.getString("info");
					mHandler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Erros= getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * Called once for each successful step, so every step counts as a regist analytics event.
	 */
	private void statisticsRegist(){
		MobclickAgent.onEvent(this, "regist");
	}
	
	/**
	 * Highlights step 2 and swaps panel 1 for panel 2; panel 3 keeps its current visibility.
	 */
	private void InputCode(){
		  reg_image1.setBackgroundColor(resources.getColor(R.color.transp));
	      reg_image2.setBackgroundColor(resources.getColor(R.color.red));
	      step2.setTextColor(resources.getColor(R.color.red));
		  step1.setTextColor(resources.getColor(R.color.black));
		  linearLayout01.setVisibility(View.GONE);
		  linearLayout02.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Highlights step 3 and shows only panel 3.
	 */
	private void InputPassWord(){
		  reg_image1.setBackgroundColor(resources.getColor(R.color.transp));
		  reg_image2.setBackgroundColor(resources.getColor(R.color.transp));
		  reg_image3.setBackgroundColor(resources.getColor(R.color.red));
		  step2.setTextColor(resources.getColor(R.color.black));
		  step1.setTextColor(resources.getColor(R.color.black));
		  step3.setTextColor(resources.getColor(R.color.red));
		  linearLayout01.setVisibility(View.GONE);
		  linearLayout02.setVisibility(View.GONE);
		  linearLayout03.setVisibility(View.VISIBLE);
	}
	
	/**
	 * First marks the user as logged in locally, storing the mobile number and the SIM's IMSI, and
	 * only then contacts the server. BaseMainActivity is opened only if SaveToWeb succeeds.
	 */
	private void SaveAction() {        
		 String MOBILE=edmobile.getText().toString();
		 SharedPreferences.Editor editor = pf.edit();
		 Map<String, String> params = new HashMap<String, String>();
		 editor.putBoolean("login", true);
     	 editor.putString("MOBILE",MOBILE);
    	 editor.putString("IMSI",new SIMCardInfo(Reg.this).IMSI);
    	 editor.commit();
	     params.put("MOBILE", MOBILE);
			
	     // With regflag at its initial "0", the Action is modifuser.
	     if(regflag.equals("1"))
	         params.put("Action", "reguser");
	     else
	         params.put("Action", "modifuser");
	     
	     System.out.println("setting ============214 ");
	
         if(SaveToWeb(params)){
        	 
        	 Intent intent =new Intent(Reg.this,com.quanetix.ding.activity.BaseMainActivity.class); 
        	 startActivity(intent); 	 
	      }else{
	    	 pd.dismiss();
             Erros=getString(R.string.netsaveerro);
             mHandler.sendEmptyMessage(1);
         }
      }
      
      /**
       * Sends the same parameters twice. The first reply must be exactly "1" after trimming; only
       * then is the second request made, and a non-null second reply counts as success. Any other
       * first reply becomes the error text and is shown through message 1. A null reply, a null
       * second reply or an exception returns false. Both URLs are ApiUtil.api here.
       */
      private Boolean SaveToWeb(Map<String, String> params){
    	  String url_zc = ApiUtil.api;
    	  String url_caring = ApiUtil.api;
    	  System.out.println("reg ============237 "+url_zc+url_caring+params.get("Action"));
    	  String Says;
    	  try {
            Says = Tools.sendGetRequest(url_caring, params);
            System.out.println("reg ============241 "+Says);
            if(Says==null)
           	  return false;
              if(Says.trim().equals("1")){
                Says = Tools.sendGetRequest(url_zc, params);
                if(Says!=null){
               	 System.out.println("reg ============252 "+Says);
                 return true;
                }
              }else{
            	  Erros=Says;
            	  mHandler.sendEmptyMessage(1);
            	  return false;
              }
          }catch (Exception e) {
              e.printStackTrace();
		      return false;
		    } 
    	    return false;
      }
      
	/**
	 * Resets every stored account field to empty or its default, with login false and autoflag and
	 * LOCALSET true. It then removes the cached face picture and closes the screen.
	 */
	private void logout(){
		pd = ProgressDialog.show(Reg.this,getString(R.string.tips),getString(R.string.tipswait));
		SharedPreferences.Editor editor = pf.edit();
		editor.putBoolean("login", false);
    	editor.putString("UID","");
    	editor.putString("USER_NAME","");
    	editor.putString("MOBILE","");
    	editor.putString("PWD","");
    	editor.putString("EMAIL","");
    	editor.putBoolean("autoflag", true);
    	editor.putBoolean("LOCALSET", true);
    	editor.putString("IDCard","");
        editor.putString("mySays","");
    	editor.putString("NODE", "shenzhen");
    	editor.putString("UPKNOWDATEsoft", "");
    	editor.putString("UPKNOWDATEinfo", "");
    	editor.putString("AUTHCODE", "");
    	editor.commit();
    	File file =new File("sdcard/jwcq/myface.jpg");
 		if(file.exists()){
			file.delete();
		}
		finish();
	}
	
	/**
	 * Only the positive button calls logout; cancel just closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Reg.this);
		builder.setMessage(getString(R.string.logtouttips));
		builder.setTitle(getString(R.string.tips));
		builder.setPositiveButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						logout();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Maps a register status code to its display text, and any code not listed returns null.
	 * apiCode calls this only for statuses 1, 2 and 3.
	 */
	public String getNetString(int i){
		String str = null;

		switch(i){
			case 3:
				str = "注册成功!";
				break;
			case -2:
				str = "该手机号码或用户名已存在!";
				break;
			case -3:
				str = "短信发送失败!";
				break;
			case -4:
				str = "验证码已过期!";
				break;
			case -5:
				str = "验证码错误!";
				break;
			case -6:
				str = "两次输入的密码不一致!";
				break;
			case -7:
				str = "请输入验证码!";
				break;
			case 1:
				str = "短信发送成功!";
				break;
			case 2:
				str = "验证码验证成功!";
				break;
			case -8:
				str = "未知错误!";
				break;
			case -403:
				str = "非法操作!";
				break;
			case 0:
				str = "未知错误!";
				break;

		}
		return str;
	}
 }
