/*
 * Signs a user in, either with a typed account name and password or through QQ or Weibo
 * authorization, and then stores the server's user profile in shared preferences. Click listeners
 * start each flow on the UI thread. The server request in doLogin runs on a new background thread
 * and reports every outcome by posting a message to handler, which closes the progress dialog and
 * shows a toast or alert. On success it sets the result and finishes. The fields openid and
 * figureurl_qq_2 carry values from the authorization callbacks into doLogin, and the QQ flow
 * depends on onActivityResult forwarding its result to the SDK.
 */
package com.quanetix.ding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.quanetix.ding.activity.BaseMainActivity;
import com.quanetix.ding.activity.RetrievePasswordActivity;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.qq.BaseUiListener;
import com.quanetix.myutil.qq.QQUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.mApplication;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面Activity
 * 
 */
@SuppressLint("ShowToast")
public class Login extends Activity {
	/**
	 * ProgressDialog
	 */
	private ProgressDialog pd = null;

	/**
	 * 用户名和密码输入框
	 */
	private EditText UID;

	private EditText PWD;

	/**
	 * 用来存储登录返回的基本信息
	 */

	private String getLogin = "";
	/**
	 * Message text shown by handler case 0; it must be assigned before message 0 is sent, because
	 * the handler reads it later on the UI thread.
	 */
	private String Error = "";
	private Tools tool = new Tools();
	private Thread mThread = null;

	/**
	 * qq相关对象定义
	 */
	private String openid;
	private QQUtil qq;
	/**
	 * Endpoint picked by doLogin: the third-party login API when a source type is given, otherwise
	 * the account login API.
	 */
	private String urls;
	/**
	 * 记录是否有网络 true:有;fale:没有
	 */
	private Boolean HasNetWork;
	/**
	 * 设置网络
	 */
	Button netsetting;
	/**
	 * The "com.quanetix.ding" preferences file; it holds the login flag, the returned profile, the
	 * QQ token fields and the last account name that onCreate puts back into the user name box.
	 */
	private SharedPreferences pf;
	/**
	 * Avatar URL written by the QQ or Weibo profile callback before doLogin runs; doLogin copies
	 * it into the saved profile and then clears it, so a later account login does not pick it up.
	 */
	private String figureurl_qq_2 = null;

	/**
	 * Extra received from the starting intent; on success it is passed back unchanged in the
	 * result intent, and it may be null.
	 */
	private String activity;
	/**
	 * 标识码
	 */
	private static final int MSG_LOGIN = 6;
	/**
	 * Message codes for the authorization flows; handler also uses the literal codes 0, 1, 2 and
	 * 3, and onError sends the literal 8, which equals MSG_AUTH_ERROR.
	 */
	private static final int MSG_USERID_FOUND = 5;
	private static final int MSG_AUTH_CANCEL = 7;
	private static final int MSG_AUTH_COMPLETE = 9;
	private static final int MSG_AUTH_ERROR = 8;

	/**
	 * Set only on the account path of doLogin; SaveInfo checks it so that only account logins save
	 * the returned mobile number as the prefilled user name.
	 */
	private boolean isAccountLogin = false;

	/**
	 * 创建Activity时所调用的函数
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		//解决软键盘弹窗问题
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 获取控件
		LinearLayout bt_back = (LinearLayout) this.findViewById(R.id.bt_back);
		Button bt_login = (Button) this.findViewById(R.id.btLogin);
		TextView login_text = (TextView) this.findViewById(R.id.login_text);
		login_text.setOnClickListener(getPassword);
		netsetting = (Button) this.findViewById(R.id.netsetting);
		TextView bt_reg = (TextView) this.findViewById(R.id.bt_reg);
		UID = (EditText) this.findViewById(R.id.username);
		PWD = (EditText) this.findViewById(R.id.passsw);
		activity = getIntent().getStringExtra("activity");

		// 按钮状态改变侦听器
		bt_login.setOnClickListener(doLogin);
		bt_reg.setOnClickListener(ToReg);
		bt_back.setOnClickListener(Back);
		netsetting.setOnClickListener(netSet);

		// 当前SharedPreferences
		pf = this.getSharedPreferences("com.quanetix.ding", 0);

		// 当前是否有网络
		HasNetWork = Tools.CheckNetwork(Login.this,
				getString(R.string.neterro));
		LinearLayout qq_login = (LinearLayout) this
				.findViewById(R.id.qq_login);
		qq_login.setOnClickListener(qqset);
		LinearLayout xingl_login = (LinearLayout) this
				.findViewById(R.id.xingl_login);
		xingl_login.setOnClickListener(xinglset);

		// Prefills the last saved account name; the null default leaves the box empty on first
		// use.
		UID.setText(pf.getString("putusername", null));
	}

	/**
	 * 进入函数
	 */
	@Override
	protected void onResume() {
		// 友盟统计
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * 离开函数
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * 处理登录的响应函数
	 */
	private void doLogin(String type, String openid, String nickname,
			String sex, final String username, final String password) {
		// Runs on a background thread, so the blocking request does not stall the UI, and all UI
		// feedback goes through handler. The same params map first carries the request fields and,
		// after a successful parse, the profile fields that SaveInfo stores.
		Map<String, String> params = new HashMap<String, String>();
		// A non-null type ("qq" or "weibo") selects the third-party request with the platform user
		// id, nickname and sex; a null type sends username and password.
		if (type != null) {
			urls = ApiUtil.api_apiLogin3;
			params.put("source", type);
			params.put("id", openid);
			params.put("nickname", nickname);
			params.put("sex", sex);
		} else {
			urls = ApiUtil.api_login;
			params.put("username", username);
			params.put("password", password);
			isAccountLogin = true;
		}

		// 根据url向服务器发送请求
		try {
			// If the request throws, getLogin keeps its earlier value, "" on first use; an empty
			// string then fails JSON parsing below, and the catch sets login to "0".
			getLogin = Tools.sendGetRequest(urls, params, "POST");
			Log.d("tianfei", "login -------------------------------- 146 "
					+ getLogin);
		} catch (Exception e) {
			e.printStackTrace();
			Error = getString(R.string.neterro);
			handler.sendEmptyMessage(0);
		}
		if (getLogin != null) {
			// 如果服务器有数据，则解析
			JSONObject result;
			try {
				result = new JSONObject(getLogin);

				// A status of "1" means success; any other status shows the server's "info" text
				// through message 0.
				if (result.getString("status").equals("1")) {
					// Stores the credentials used in the "name_password" file, with type "1" for a
					// third-party login and "2" for an account login.
					SharedPreferences sp = this.getSharedPreferences(
							"name_password", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					if (type != null) {
						editor.putString("type", "1");
						editor.putString("source", type);
						editor.putString("id", openid);
						editor.putString("nickname", nickname);
						editor.putString("sex", sex);
						editor.commit();
					} else {
						editor.putString("type", "2");
						editor.putString("name", username);
						editor.putString("password", password);
						editor.commit();
					}
					JSONObject data = result.getJSONObject("data");
					Log.d("tianfei", data.toString());
					params.put("login", "1");
					params.put("uid", AfinalUtil.getJsonToString(data, "uid"));
					params.put("username",
							AfinalUtil.getJsonToString(data, "username"));
					params.put("nickname",
							AfinalUtil.getJsonToString(data, "nickname"));
					params.put("realname",
							AfinalUtil.getJsonToString(data, "realname"));
					params.put("mobile",
							AfinalUtil.getJsonToString(data, "mobile"));
					params.put("email", AfinalUtil.getJsonToString(data, "email"));
					params.put("rating", AfinalUtil.getJsonToString(data, "rating"));
					params.put("credit", AfinalUtil.getJsonToString(data, "credit"));
					params.put("level", AfinalUtil.getJsonToString(data, "level"));
					if (type != null) {
						params.put("type", type);
					} else {
						params.put("type", null);
					}
					if (figureurl_qq_2 != null) {
						params.put("userimage", figureurl_qq_2);
					}
					String userface = AfinalUtil.getJsonToString(data, "userface");
					if (userface != null && userface.length() > 4) {
						params.put("userimage", userface);
					}
					if (figureurl_qq_2 != null) {
						figureurl_qq_2 = null;
					}
				} else {
					Error = result.getString("info");
					handler.sendEmptyMessage(0);
					params.put("login", "0");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				params.put("login", "0");
				Error = "请求超时，请检查网络！";
				handler.sendEmptyMessage(0);
			}
		} else {
			params.put("login", "0");
			Error = "没有请求到数据！";
			handler.sendEmptyMessage(0);
		}
		// Called on every path; SaveInfo does nothing unless login is "1", so failures store
		// nothing.
		SaveInfo(params);
	}

	/**
	 * 将获取的数据进行保存
	 */
	private void SaveInfo(Map<String, String> params) {
		// The rating and credit values go through Integer.parseInt, so a missing or non-numeric
		// value throws NumberFormatException on the worker thread before commit.
		if (params.get("login").equals("1")) {
			SharedPreferences.Editor editor = pf.edit();
			editor.putBoolean("login", true);
			editor.putString("uid", params.get("uid"));
			editor.putString("username", params.get("username"));
			editor.putString("nickname", params.get("nickname"));
			editor.putString("realname", params.get("realname"));
			editor.putString("mobile", params.get("mobile"));
			editor.putString("email", params.get("email"));
			editor.putInt("rating", Integer.parseInt(params.get("rating")));
			editor.putInt("credit", Integer.parseInt(params.get("credit")));
			editor.putString("level", params.get("level"));
			// Example: for an account login with mobile "13800000000", that number becomes the
			// prefilled name; a one-character or null mobile, or any third-party login, leaves the
			// previous name in place.
			if (isAccountLogin && null != params.get("mobile")
					&& params.get("mobile").length() > 1) {
				editor.putString("putusername", params.get("mobile"));
			}
			// The saved type is null for account logins and the platform name for third-party
			// logins.
			editor.putString("type", params.get("type"));
			if (params.containsKey("userimage")) {
				editor.putString("userimage", params.get("userimage"));
			} else {
				editor.putString("userimage", null);
			}
			editor.commit();
			// Message 3 makes the UI thread report success, return the result and finish.
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 摧毁函数
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(mThread);
		super.onDestroy();
	}

	/*********************************************************************************************/

	// 手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key events are consumed here and only Back does
		// anything.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 响应返回键
			finish();
		}
		return true;
	}

	// 返回状态码
	public String getErrorString(int i) {
		String error = "";
		switch (i) {
		case 0:
			error = "请输入用户名或密码!";
			break;
		case -1:
			error = "该用户不存在!";
			break;
		case -2:
			error = "登录密码错误!";
			break;
		case -3:
			error = "您的帐号被限制使用!";
			break;
		}
		return error;
	}

	/*********************************************************************************************/

	Handler handler = new Handler() {
		// The handler is built in a field initializer during construction on the UI thread, so
		// handleMessage runs there and can touch views. Each case first dismisses the progress
		// dialog if one was shown.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 如果pd不为空，则直接消除，当错误发生时，显示错误提示
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				tool.Alter(Login.this, Error);
				break;
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(Login.this, getString(R.string.loginerro), Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(Login.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(getApplicationContext(),
						getString(R.string.login_suess), 1).show();
				Intent intent = new Intent();
				intent.putExtra("activity", activity);
				BaseMainActivity.isRedDotHadChange = true;
				// Result code 111 plus the activity extra tell the caller that login succeeded.
				setResult(111, intent);
				finish();
				break;
			case 5:
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(Login.this, R.string.userid_found11,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_LOGIN: {
				if (pd != null) {
					pd.dismiss();
				}
				// Fills the logining format string with the platform name carried in msg.obj.
				String text = getString(R.string.logining, msg.obj);
				Toast.makeText(Login.this, text, Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_CANCEL: {
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(Login.this, R.string.auth_cancel,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_ERROR: {
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(Login.this, R.string.auth_error,
						Toast.LENGTH_SHORT).show();
			}
				break;
			// 成功
			case MSG_AUTH_COMPLETE: {
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(Login.this, R.string.auth_complete,
						Toast.LENGTH_SHORT).show();
			}
				break;
			}
		};
	};
	/**
	 * Starts the QQ flow directly; unlike the Weibo listener, it makes no network check first.
	 */
	private View.OnClickListener qqset = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onClickLogin();
		}
	};

	private View.OnClickListener xinglset = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no network, message 2 shows the network error toast and no dialog is opened.
			HasNetWork = Tools.CheckNetwork(Login.this,
					getString(R.string.neterro));
			if (HasNetWork) {
				pd = ProgressDialog.show(Login.this,
						getString(R.string.tips), "正在登录...");
				pd.setCancelable(true);
				// Clears the login flag and ends any QQ session or stored Weibo account before
				// authorizing, so the stored state reflects only this new attempt.
				SharedPreferences.Editor editor = pf.edit();
				editor.putBoolean("login", false);
				editor.commit();
				if (mApplication.mQQAuth.isSessionValid()) {
					// 通过该方法注销之前登陆的QQ账号。
					mApplication.mQQAuth.logout(Login.this);
				}
				final Platform plat = ShareSDK.getPlatform(Login.this,
						SinaWeibo.NAME);
				if (plat.isValid()) {
					String userId = plat.getDb().getUserId();
					if (!TextUtils.isEmpty(userId)) {
						plat.removeAccount();
					}
				}

				plat.setPlatformActionListener(new platformActionListener()); // 设置分享事件回调
				plat.SSOSetting(true); // 在当前平台去掉SSO授权，其他平台不受影响
				// Passing null asks for the authorized user's own profile; the result arrives in
				// platformActionListener.onComplete.
				plat.showUser(null);
			} else {
				Message msg = new Message();
				msg.obj = getString(R.string.neterro);
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * QQ flow: show the dialog, clear the login flag, end the earlier QQ and Weibo sessions, and
	 * start the QQ login. On completion the listener stores the token fields and calls
	 * updateUserInfo, which fetches the profile and runs doLogin.
	 */
	private void onClickLogin() {
		pd = ProgressDialog.show(Login.this, getString(R.string.tips),
				"正在登录...");
		pd.setCancelable(true);
		SharedPreferences.Editor editor = pf.edit();
		editor.putBoolean("login", false);
		editor.commit();
		if (mApplication.mQQAuth.isSessionValid()) {
			// 通过该方法注销之前登陆的QQ账号。
			mApplication.mQQAuth.logout(Login.this);
		}

		final Platform plat = ShareSDK.getPlatform(Login.this, SinaWeibo.NAME);
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				plat.removeAccount();
			}
		}

		IUiListener listener = new BaseUiListener(this) {

			@Override
			protected void doComplete(JSONObject values) {
				// updateUserInfo starts an asynchronous profile request; the doLogin call it later
				// triggers reads the openid field assigned in this callback.
				updateUserInfo();
				try {
					if (values.has("openid")) {
						if (values.getString("openid") == null) {

						} else {
							SharedPreferences.Editor editor = pf.edit();
							editor.putString("pay_token",
									values.getString("pay_token"));
							editor.putString("pf", values.getString("pf"));
							editor.putString("openid",
									values.getString("openid"));
							openid = values.getString("openid");
							// The expires_in value is turned into an absolute time by
							// getExpires_in; a non-numeric value throws NumberFormatException,
							// which this JSONException catch does not handle.
							editor.putString(
									"expires_in",
									getExpires_in(values
											.getString("expires_in")));
							editor.putString("pfkey",
									values.getString("pfkey"));
							editor.putString("msg", values.getString("msg"));
							editor.putString("access_token",
									values.getString("access_token"));
							editor.commit();

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				Message msg = new Message();
				msg.obj = "您已取消QQ登录!";
				msg.what = 2;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(UiError e) {
				Message msg = new Message();
				msg.obj = e.errorMessage;
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
		// The QQ login runs with the "all" scope; its listener fires only after onActivityResult
		// passes the result to mTencent.
		mApplication.mTencent.login(Login.this, "all", listener);

	}

	/**
	 * 获取QQ用户信息，并用其登录
	 */

	private void updateUserInfo() {
		// Runs only while the QQ session is valid. If the profile has no nickname, no message is
		// sent and the progress dialog stays open.
		if (mApplication.mQQAuth != null && mApplication.mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					Message msg = new Message();
					msg.obj = e.errorMessage;
					msg.what = 2;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(final Object response) {
					JSONObject res = (JSONObject) response;
					if (res.has("nickname")) {
						Log.d("tianfei", response.toString());
						try {
							// Saved in the field so that doLogin stores it as the user image.
							figureurl_qq_2 = res
									.getString("figureurl_qq_2");
							final String nickname = res
									.getString("nickname");
							final String gender = res
									.getString("gender");
							new Thread(new Runnable() {

								@Override
								public void run() {
									doLogin("qq", openid, nickname,
											gender, null, null);
								}
							}).start();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}


				@Override
				public void onCancel() {
					Message msg = new Message();
					msg.obj = "您已取消QQ了!";
					msg.what = 2;
					handler.sendMessage(msg);
				}
			};
			// Keeps the UserInfo object in the static mApplication.mInfo field.
			mApplication.mInfo = new UserInfo(this, mApplication.mQQAuth.getQQToken());
			mApplication.mInfo.getUserInfo(listener);
		}
	}

	/**
	 * 设置令牌临时有效时间
	 * 
	 * @param expires_in
	 */
	public String getExpires_in(String expires_in) {
		// 将expires_in 变为 令牌到期的时间段
		long time = (System.currentTimeMillis() + (Long.parseLong(expires_in)) * 1000);
		// Returns milliseconds since the epoch. Example: expires_in "7776000" at now = 1,000,000
		// ms gives 1,000,000 + 7,776,000,000 = 7,777,000,000.
		return String.valueOf(time);
	}

	/**
	 * Receives ShareSDK results for the Weibo showUser call. Handler messages are sent only for
	 * action 8, and after a cancel or error the stored account is removed so the next attempt
	 * starts fresh.
	 */
	class platformActionListener implements PlatformActionListener {
		@Override
		public void onCancel(Platform arg0, int action) {
			if (action == 8) {
				handler.sendEmptyMessage(MSG_AUTH_CANCEL);
			}
			arg0.removeAccount();
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			if (action == 8) {
				HashMap<String, Object> userInfo = res;
				// String concatenation turns a missing avatar_large into "null.png"; that string
				// is then stored unless the server sends a longer userface.
				figureurl_qq_2 = String.valueOf(userInfo.get("avatar_large")
						+ ".png");
				Log.d("tianfei", "figureurl_qq_2:" + figureurl_qq_2);
				new Thread(new Runnable() {
					public void run() {
						// Sends the Weibo idstr as the platform id and the gender mapped by
						// getToSex as sex; String.valueOf turns missing keys into "null".
						doLogin("weibo",
								String.valueOf(userInfo.get("idstr")),
								String.valueOf(userInfo.get("name")),
								getToSex(String.valueOf(userInfo
										.get("gender"))), null, null);
					}
				}).start();
			}

		}

		@Override
		public void onError(Platform arg0, int action, Throwable t) {
			if (action == 8) {
				handler.sendEmptyMessage(8);
			}
			t.printStackTrace();
			arg0.removeAccount();
		}
	}

	/**
	 * Maps "m" to "1" and "f" to "2"; anything else maps to "0", for example "n" or "null".
	 */
	private String getToSex(String str) {
		if (str.equals("m")) {
			str = "1";
		} else if (str.equals("f")) {
			str = "2";
		} else {
			str = "0";
		}
		return str;
	}

	/**
	 * Posts MSG_LOGIN with the platform name; userId and userInfo are not read.
	 */
	private void login1(String plat, String userId,
			HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	/**
	 * 设置网络
	 */
	private View.OnClickListener netSet = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AfinalUtil.setNet(getApplicationContext());
		}
	};

	/**
	 * 转到找回密码界面
	 */
	private View.OnClickListener getPassword = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(Login.this, RetrievePasswordActivity.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	};

	/**
	 * 转到注册界面
	 */
	private View.OnClickListener ToReg = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent newintent = new Intent();
			newintent.setClass(Login.this, Reg.class);
			newintent.putExtra("reg", "1");
			startActivity(newintent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	};

	/**
	 * 退出当前Activity
	 */
	private View.OnClickListener Back = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismisses any open progress dialog before finishing, so the dialog does not outlive
			// the Activity window.
			if (pd != null) {
				pd.dismiss();
			}
			finish();
		}
	};

	/**
	 * 处理登录按钮
	 */
	private View.OnClickListener doLogin = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An account login first ends any QQ session and blanks the stored QQ token fields,
			// with expires_in set to "0".
			if (mApplication.mQQAuth.isSessionValid()) {
				// 通过该方法注销之前登陆的QQ账号。
				mApplication.mQQAuth.logout(Login.this);
				SharedPreferences.Editor editor = pf.edit();
				editor.putString("pay_token", "");
				editor.putString("pf", "");
				editor.putString("openid", "");
				editor.putString("expires_in", "0");
				editor.putString("pfkey", "");
				editor.putString("msg", "");
				editor.putString("access_token", "");
				editor.commit();

			}

			// 获取当前是否有网络
			HasNetWork = Tools.CheckNetwork(Login.this,
					getString(R.string.neterro));
			if (HasNetWork) {
				// 创建ProgressDialog
				pd = ProgressDialog.show(Login.this,
						getString(R.string.tips),
						getString(R.string.tipswait));
				pd.setCancelable(true);
				// getText().toString() is never null, so only the empty-length checks below decide
				// the outcome.
				final String usernameF = UID.getText().toString();
				final String passwordF = PWD.getText().toString();

				Log.d("tianfei", usernameF);
				// 新建一个多线程，处理登录操作
				if (usernameF == null || usernameF.length() == 0) {
					// 判断用户名是否为空
					Error = "请输入用户名或手机号码！";
					// The progress dialog is already shown at this point; message 0 dismisses it
					// and shows the alert.
					handler.sendEmptyMessage(0);
				} else if (passwordF == null || passwordF.length() == 0) {
					// 判断密码是否为空
					Error = "请输入密码！";
					handler.sendEmptyMessage(0);
				} else {
					// This local thread runs the blocking doLogin off the UI thread.
					Thread mThread = new Thread() {
						public void run() {
							doLogin(null, null, null, null, usernameF, passwordF);
						}
					};
					mThread.start();
				}
			} else {
				// With no network, no dialog is opened; only the network settings button is shown.
				netsetting.setVisibility(View.VISIBLE);// 若网络不存在，显示网络设置栏
			}
		}
	};

	/**
	 * Forwards every activity result to the Tencent SDK, which is needed for the QQ login listener
	 * in onClickLogin to be called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mApplication.mTencent != null) {
			mApplication.mTencent.onActivityResult(requestCode, resultCode, data);
		}
	};
}
