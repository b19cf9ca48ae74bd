/*
 * Signs a user in either with a mobile number and password or through WeChat, QQ or Sina Weibo via
 * ShareSDK. Password login validates the input and calls LoginModel.login. On success, LoginSucess
 * saves the remembered password if chosen, posts login events on EventBus and queues message 0,
 * which handleMessage turns into opening EcmobileMainActivity. Third-party login runs authorize,
 * and onComplete queues message 5 so handleMessage can copy the platform profile into a THIRD_PLAT
 * and call thirdLogin. If that account is not bound, net4noBound forwards the THIRD_PLAT to
 * VerifyActivity.
 */
package com.quabetix.yiyangtv.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.belraria.framework.AppContext;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.string.CheckInputUtils;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventLogin;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.LoginModel.ILoginModelDelegate;
import com.quabetix.yiyangtv.model.LoginModel.LoginModel;
import com.quabetix.yiyangtv.protocol.THIRD_PLAT;
import com.quabetix.yiyangtv.protocol.USER;
import com.quabetix.yiyangtv.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener,NavigationBar.NavigationBarListener, ILoginModelDelegate {

	private  ClearEditText mobileEdit;
	private  ClearEditText pwdEdit;
	private  TextView forgetPwdText;
	private  ImageView rememberImage;
	private  Button loginButton;
	private  Button registerButton;

	private ImageView qqImage;
	private ImageView wechatImage;
	private ImageView weiboImage;

	private LoginModel loginModel;
	private THIRD_PLAT thirdPlat;
	private String sex;
	/**
	 * Set on each login attempt, so LoginSucess can store exactly the password that just
	 * succeeded.
	 */
	private String password;
	private boolean loginPending=false;

	private int platformType;//  1=wechat  2=qq  3=wb

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_login);
		initViews();
		loginModel=new LoginModel();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loginPending=false;
		};
	};

	private void initViews() {
		mobileEdit = (ClearEditText) findViewById(R.id.edit_mobile);
		pwdEdit = (ClearEditText) findViewById(R.id.edit_pwd);
		forgetPwdText = (TextView) findViewById(R.id.txt_forget_pwd);
		rememberImage = (ImageView) findViewById(R.id.img_remember_pwd);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_register);

		qqImage=(ImageView) findViewById(R.id.img_qq);
		weiboImage=(ImageView) findViewById(R.id.img_wb);
		wechatImage=(ImageView) findViewById(R.id.img_wx);

		// 监听事件
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		rememberImage.setOnClickListener(this);

		qqImage.setOnClickListener(this);
		weiboImage.setOnClickListener(this);
		wechatImage.setOnClickListener(this);

		// 记住密码
		this.mobileEdit.setText(LoginUtils.getMoblie());
		boolean isRemembered = LoginUtils.getRemember();
		if (isRemembered) {
			rememberImage.setSelected(true);
			this.pwdEdit.setText(LoginUtils.getPassword());
		} else {
			rememberImage.setSelected(false);
			this.pwdEdit.setText("");
		}
	}


	public void LoginSucess(USER user){
		// Remember is persisted only on a successful login; unchecking the box earlier already
		// cleared the stored password in onClick.
		if (rememberImage.isSelected()) {
			LoginUtils.addRemember(true, this.password);
		}

		EventLogin login = new EventLogin();
		login.isLogin = true;
		// Both login events are posted before message 0 is queued.
		EventBus.getDefault().post(login);
		hideSoftInput();
		EventBus.getDefault().post(new EventUserInfo(user));
		// Message 0 carries the USER; handleMessage opens the main screen with it and finishes
		// this activity.
		Message msg = messageHandler.obtainMessage();
		msg.obj = user;
		msg.what = 0;
		messageHandler.sendMessage(msg);

	}

	protected void authorize(Platform plat) {
		showProgress("加载中...");
		// A still-valid stored authorization is removed first, so showUser goes through a fresh
		// authorization instead of reusing the cached account.
		if (plat.isValid()) {
			plat.getDb().getUserId();
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// With this activity set as listener, the outcome comes back through onComplete, onError
		// or onCancel.
		plat.showUser(null);  //  获取第三方用户信息
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
		dismissProgress();
		try {
			Message msg = messageHandler.obtainMessage();
			msg.obj=platform;
			// Message 5 passes the platform to handleMessage, where its profile is read and the
			// backend third-party login starts.
			msg.what=5;
			messageHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		dismissProgress();
		// Any code other than 0 and 5 reaches handleMessage's failed-login branch.
		messageHandler.sendEmptyMessage(1);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		// Cancelling only hides the progress dialog; no message is queued and no toast is shown.
		dismissProgress();
	}



	@Override
	public boolean handleMessage(Message msg){
		if (msg.what==0){
			Intent intent=new Intent(this, EcmobileMainActivity.class);
			intent.putExtra("user",(USER)msg.obj);
			// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing main-screen instance
			// in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if(msg.what==5){
			Platform platform=(Platform)msg.obj;
			if(platform!=null){
				showProgress((String) null);
				// Nickname, gender, avatar and third-party user id all go into thirdPlat for
				// net4noBound to forward, but only the platform type and user id are sent to
				// thirdLogin.
				thirdPlat=new THIRD_PLAT();
				thirdPlat.setNickname(platform.getDb().getUserName());
				// Example: "m" becomes 男, "f" becomes 女, and any other value leaves sex empty.
				if(platform.getDb().getUserGender().equals("m")){
					sex="男";
				}else if(platform.getDb().getUserGender().equals("f")){
					sex="女";
				}else{
					sex="";
				}
				thirdPlat.setType(platformType);
				thirdPlat.setSex(sex);
				thirdPlat.setAvatar(platform.getDb().getUserIcon());
				thirdPlat.setThird_party_user(platform.getDb().getUserId());
				loginModel.thirdLogin(platformType,thirdPlat.getThird_party_user(), this);
			}
		}else{
			showToast("登陆失败，请稍后再试");
		}

		// Every branch still falls through to the base class handler.
		return super.handleMessage(msg);
	}


	// ------------------------------------------------------------

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String mobileText = this.mobileEdit.getText().toString();
			password = this.pwdEdit.getText().toString();

			// An illegal number shows the message CheckInputUtils left in errorMsg. An empty
			// password is rejected next, and only after both checks pass is progress shown and
			// login sent.
			if (!CheckInputUtils.isLegalMobile(mobileText)) {
				showToast(CheckInputUtils.errorMsg);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
				return;
			}
			showProgress("登录中...");
			loginModel.login(mobileText, password, this);
			break;

		case R.id.img_remember_pwd:
			// Unchecking clears the stored password at once; checking only marks the box, and
			// LoginSucess saves the password later.
			if (rememberImage.isSelected()) {
				LoginUtils.addRemember(false, "");
				rememberImage.setSelected(false);
			} else {
				rememberImage.setSelected(true);
			}
			break;

		case R.id.txt_forget_pwd:
			Intent forgetPwdIntent = new Intent(this, VerifyActivity.class);
			// 1001 here and 1000 below are the same codes PasswordActivity switches on for
			// forgotten password and registration.
			forgetPwdIntent.putExtra("type", 1001);
			this.startActivity(forgetPwdIntent);
			break;

		case R.id.btn_register:
			Intent registerIntent = new Intent(this, VerifyActivity.class);
			registerIntent.putExtra("type", 1000);
			this.startActivity(registerIntent);
			break;

		case R.id.img_wx:
			authorize(new Wechat(AppContext.getContext()));
			// platformType is assigned after authorize returns and is read when message 5 is
			// handled.
			platformType=1;
			break;
		case R.id.img_qq:
			authorize(new QQ(AppContext.getContext()));
			platformType=2;
			break;
		case R.id.img_wb:
			authorize(new SinaWeibo(AppContext.getContext()));
			platformType=3;
			break;

		default:
			break;
		}
	}

	// ------------------------------------------------------------




	@Override
	public void navigationLeft() {
		hideSoftInput();
		finish();
	}

	@Override
	public void navigationRight() {
	}


	@Override
	public void loginoutSuceess() {

	}

	@Override
	public void net4noRegister() {

	}

	@Override
	public void net4noBound() {
		// Type 1017 with the THIRD_PLAT built in handleMessage is the third-party binding case
		// that PasswordActivity also handles.
		Intent intent=new Intent(this, VerifyActivity.class);
		intent.putExtra("third_plat",thirdPlat);
		intent.putExtra("type",1017);
		startActivity(intent);
	}

	@Override
	public void net4getThirdCodeSuccess() {

	}

	@Override
	public void net4registerSuccess(USER user) {

	}

}
