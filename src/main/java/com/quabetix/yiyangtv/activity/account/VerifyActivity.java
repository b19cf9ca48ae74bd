/*
 * Runs a phone-number verification screen for three flows, chosen by the integer "type" extra:
 * 1000 is registration, 1001 is forgotten password and 1017 is third-party login. onCreate reads
 * the type before building the views, because initViews uses it to set the title, the button text
 * and whether the recommend-code field shows, and it creates loginModel only for 1017. Tapping the
 * get-code text checks the number, stores it in the mobile field and asks AccountModel or
 * LoginModel for a code; the success callbacks then start a 60-second countdown. Tapping next
 * sends the code for verification; the verify callbacks open PasswordActivity, and a successful
 * third-party login posts a login event and opens the main screen.
 */
package com.quabetix.yiyangtv.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.RegularUtils;
import com.quabetix.yiyangtv.Utils.string.CheckInputUtils;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventLogin;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.NavigationBar.NavigationBarListener;
import com.quabetix.yiyangtv.model.LoginModel.ILoginModelDelegate;
import com.quabetix.yiyangtv.model.LoginModel.LoginModel;
import com.quabetix.yiyangtv.model.accountModel.AccountModel;
import com.quabetix.yiyangtv.model.accountModel.IForgetModelDelegate;
import com.quabetix.yiyangtv.model.accountModel.IRegisterModelDelegate;
import com.quabetix.yiyangtv.protocol.THIRD_PLAT;
import com.quabetix.yiyangtv.protocol.USER;
import com.quabetix.yiyangtv.widget.ClearEditText;

import de.greenrobot.event.EventBus;

public class VerifyActivity extends BaseActivity implements
OnClickListener, NavigationBarListener,
ILoginModelDelegate,IForgetModelDelegate , IRegisterModelDelegate {
	private NavigationBar navigationBar;
	private Button nextButton;
	private ClearEditText codeEdit;
	private ClearEditText mobileEdit;
	private TextView getCodeText;
	/**
	 * Flow selector, 0 when the extra is absent; with any value other than 1000, 1001 or 1017, no
	 * branch in initViews or onClick matches, so both buttons send nothing.
	 */
	private int type;
	private AccountModel accountModel;
	private CodeCountDownTimer codeCountDown;
	/**
	 * Set only after a number passes the legal-mobile check and a code is requested; goPassword
	 * and net4noRegister forward this stored value rather than the field's current text, so
	 * editing the number after requesting a code does not change what is passed on.
	 */
	private String mobile;
	/**
	 * Assigned, together with loginModel, only in the 1017 branch of initViews; the 1017 branches
	 * of onClick rely on both being set.
	 */
	private THIRD_PLAT thirdPlat;
	private LoginModel loginModel;
	private ClearEditText recommendCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_verify);
		// Must run before initViews, which branches on type.
		readType();
		initNavigation();
		initModel();
		initViews();
	}
	
	private void initModel() {
		accountModel=new AccountModel();
	}

	private void readType() {
		Intent intent=getIntent();
		type=intent.getIntExtra("type", 0);
	}
	
	private void initNavigation(){
		navigationBar=(NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		
	}
	
	private void initViews() {
		nextButton=(Button) findViewById(R.id.btn_next);
		getCodeText=(TextView) findViewById(R.id.txt_getCode);
		mobileEdit=(ClearEditText) findViewById(R.id.edit_mobile);
		codeEdit=(ClearEditText) findViewById(R.id.edit_code);
		recommendCodeEdit=(ClearEditText) findViewById(R.id.edit_recommend_code);
		
		if (type==1000) {
			navigationBar.setNaviTitle("注册");
			nextButton.setText("注册");
			recommendCodeEdit.setVisibility(View.VISIBLE);
		}else if (type==1001) {
			navigationBar.setNaviTitle("忘记密码");
			recommendCodeEdit.setVisibility(View.GONE);
		}else if (type==1017) {
			navigationBar.setNaviTitle("验证");
			thirdPlat=(THIRD_PLAT) getIntent().getSerializableExtra("third_plat");
			loginModel=new LoginModel();
			recommendCodeEdit.setVisibility(View.GONE);
		}
		
		
		// Keeps the get-code text enabled only while the field holds a number that
		// RegularUtils.isMobileNum accepts.
		mobileEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(TextUtils.isEmpty(s)||!RegularUtils.isMobileNum(s.toString())){
					getCodeText.setEnabled(false);
				}else {
					getCodeText.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Warns only once 11 characters are typed, so partial input stays quiet; for
				// example, 10 digits give no toast, and 11 digits that fail the check do.
				if (!RegularUtils.isMobileNum(s.toString())&&s.length()==11) {
					showToast("请输入正确的手机号");
				}
			}
		});
		nextButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		// Starts disabled, because the watcher only runs when the text changes.
		getCodeText.setEnabled(false);
		
		// The get-code button counts down 60 seconds in 1-second ticks.
		codeCountDown=new CodeCountDownTimer(60*1000,1000);
	}
	
	/**
	 * 跳转下一页
	 */
	private void goPassword() {
		Intent intent=new Intent(this,PasswordActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("mobile", mobile);
		startActivity(intent);
	}
	
	/**
	 * 验证码计时
	 */
	class CodeCountDownTimer extends CountDownTimer {

		/**
		 * During the countdown each tick blocks clicks and shows the whole seconds left, using
		 * integer division, so 45,500 ms left reads "45s重新获取"; onFinish restores the label, the
		 * clickability and the drawable.
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeText.setText("获取验证码");
			getCodeText.setClickable(true);
			getCodeText.setBackgroundResource(R.drawable.yy_btn_get_code);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			getCodeText.setBackgroundColor(getResources().getColor(R.color.color_click_bg));
			getCodeText.setClickable(false);
			getCodeText.setText(millisUntilFinished / 1000 + "s重新获取");
		}

	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, whichever view was tapped.
		String code=codeEdit.getText().toString().trim();
		// This local shadows the mobile field and is copied into it only when a code is requested.
		String mobile=mobileEdit.getText().toString().trim();
		String recommendcode = recommendCodeEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_next:
			if (type==1000) {//注册
				accountModel.verifyRegisterCode(mobile,code,recommendcode, this);
			}else if (type==1001) {//找回密码
				// Only the code is sent here; the number is not part of the forgotten-password
				// verification call.
				accountModel.verifyForgetCode(code, this);
			}else if(type==1017){//第三方登录
				loginModel.thirdLogin3(mobile, code, thirdPlat.getParams(), this);
			}
			break;
		case R.id.txt_getCode:
			// The code request needs a number that CheckInputUtils accepts; otherwise its errorMsg
			// is shown and nothing is sent.
			if (!CheckInputUtils.isLegalMobile(mobile)) {
				showToast(CheckInputUtils.errorMsg);
			}else {
				// Stored before the request, so the later callbacks forward the number the code
				// was sent to.
				this.mobile=mobile;
				if (type==1000) {//注册
					accountModel.getRegisterCode(mobile, this);
				}else if (type==1001) {//找回密码
					accountModel.getForgetCode(mobile, this);
				}else if(type==1017){//第三方登录
					loginModel.thirdLogin2(mobile, this);
				}
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 成功加入第三方登录回调--还回user
	 */
	@Override
	public void LoginSucess(USER user) {
		// Broadcasts the logged-in state through EventBus for any subscriber, then opens the main
		// screen with the user; FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity to the
		// top and clears the activities above it.
		EventLogin eventLogin=new EventLogin();
		eventLogin.isLogin=true;
		EventBus.getDefault().post(eventLogin);
		dismissLoading();
		Intent intent=new Intent(this, EcmobileMainActivity.class);
		intent.putExtra("user",user);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void loginoutSuceess() {

	}

	@Override
	public void net4noBound() {

	}

	@Override
	public void net4noRegister() {
		// Unlike goPassword, this also passes the third-party platform data, so PasswordActivity
		// gets the stored mobile, third_plat and type together.
		Intent intent=new Intent(this,PasswordActivity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("third_plat", thirdPlat);
		intent.putExtra("type",type);
		startActivity(intent);
	}

	@Override
	public void net4verifyForgetSuccess() {
		goPassword();
	}

	@Override
	public void net4getForgetCodeSuccess() {
		// The countdown starts only after the model reports that the code request succeeded, so a
		// failed request leaves the get-code text usable.
		codeCountDown.start();
		showToast("获取验证码成功");
	}

	@Override
	public void net4fillForgetPwdSuccess() {
		
	}

	@Override
	public void net4getRegisterCodeSuccess() {
		codeCountDown.start();
		showToast("获取验证码成功");
	}

	@Override
	public void net4registerSuccess(USER user) {
		
		
	}

	@Override
	public void net4verifyRegisterCodeSuccess() {
		goPassword();
	}

	@Override
	public void net4fillRegisterPwdSuccess(USER user) {
		
	}

	@Override
	public void navigationLeft() {
		finish();
	}

	@Override
	public void navigationRight() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK return for request code 1001 closes this screen as well.
		if (resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
			case 1001:
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void net4getThirdCodeSuccess() {
		codeCountDown.start();
		showToast("获取验证码成功");
	}
	
	
}
