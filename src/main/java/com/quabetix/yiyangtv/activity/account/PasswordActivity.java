/*
 * Collects a new password twice and, depending on the "type" intent extra, uses it to finish
 * registration (1000), reset a forgotten password (1001), change the current password (1002) or
 * register while binding a third-party account (1017). readIntent must run before initViews, since
 * initViews chooses the title, button text and hint from type. initNavigationBar must also come
 * first, because that switch writes the title. After CheckInputUtils.isLegalPwd accepts both
 * entries, onClick calls AccountModel, UserModel or LoginModel, and the delegate callbacks below
 * show a toast and move on.
 */
package com.quabetix.yiyangtv.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belraria.framework.core.model.ModelFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.string.CheckInputUtils;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.LoginModel.ILoginModelDelegate;
import com.quabetix.yiyangtv.model.LoginModel.LoginModel;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.model.accountModel.AccountModel;
import com.quabetix.yiyangtv.model.accountModel.IForgetModelDelegate;
import com.quabetix.yiyangtv.model.accountModel.IRegisterModelDelegate;
import com.quabetix.yiyangtv.protocol.THIRD_PLAT;
import com.quabetix.yiyangtv.protocol.USER;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.util.HashMap;

/**
 * 设置密码
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener,ILoginModelDelegate,IUserModelDelegate,IForgetModelDelegate,IRegisterModelDelegate {

	private NavigationBar navigationBar;
	private ClearEditText pwdEdit;
	private ClearEditText pwdAgainEdit;
	private Button nextButton;

	private int type;
	private String mobile;
	private AccountModel accountModel;
	private UserModel userModel;
	private LoginModel loginModel;
	private THIRD_PLAT thirdPlat;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_password);
		readIntent();
		initNavigationBar();
		initViews();
		initModels();
	}

	private void initModels() {
		userModel = ModelFactory.getInstance(UserModel.class);
		loginModel=new LoginModel();
		accountModel = new AccountModel();
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void readIntent() {
		// The default 0 matches no case, so the layout keeps its own title and text and the next
		// button does nothing after validation.
		type = getIntent().getIntExtra("type", 0); // 注册、忘记密码、修改密码或第三方绑定
		mobile = getIntent().getStringExtra("mobile");
		// Only the 1017 flow needs third_plat; for other types it may be absent and this stays
		// null.
		thirdPlat=(THIRD_PLAT)getIntent().getSerializableExtra("third_plat");
	}

	private void initViews() {
		pwdEdit = (ClearEditText) findViewById(R.id.edit_pwd);
		pwdAgainEdit = (ClearEditText) findViewById(R.id.edit_pwd_again);
		nextButton = (Button) findViewById(R.id.btn_next);

		nextButton.setOnClickListener(this);

		// 1000 and 1017 share the same labels and differ only in which model onClick calls.
		switch (type) {
		case 1000:
			navigationBar.setNaviTitle("设置密码");
			nextButton.setText("注册");
			pwdAgainEdit.setHint("请再次输入密码");
			break;

		case 1001:
			navigationBar.setNaviTitle("忘记密码");
			nextButton.setText("确认");
			pwdAgainEdit.setHint("请再次输入新密码");
			break;

		case 1002:
			navigationBar.setNaviTitle("修改密码");
			nextButton.setText("确认修改");
			pwdAgainEdit.setHint("请再次输入新密码");
			break;
		case 1017:
			navigationBar.setNaviTitle("设置密码");
			nextButton.setText("注册");
			pwdAgainEdit.setHint("请再次输入密码");
			loginModel=new LoginModel();
			break;


		}
	}

	/**
	 * Opens LoginActivity on top without finishing this screen.
	 */
	private void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	// ------------------------------------------------------------

	@Override
	public void onClick(View v) {
		String pwd = this.pwdEdit.getText().toString();
		String pwdAgain = this.pwdAgainEdit.getText().toString();
		switch (v.getId()) {
		case R.id.btn_next:
			// Both fields are checked together; on failure the reason CheckInputUtils stored in
			// errorMsg is shown and nothing is sent.
			if (!CheckInputUtils.isLegalPwd(pwd, pwdAgain)) {
				showToast(CheckInputUtils.errorMsg);
				return;
			} else {
				switch (type) {
				case 1000:
					// Sends the mobile number from the intent together with the new password.
					accountModel.initRegisterPwd(this.mobile, pwd, this);
					break;

				case 1001:
					accountModel.initForgetPwd(this.mobile, pwd, this);
					break;

				case 1002:
					// The new password goes with the user's settings; net4userUpdateSuccess closes.
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("password", pwd);
					userModel.updateUser(params, this);
					break;

					case 1017:
						// Uses the mobile number, the new password and the intent's THIRD_PLAT
						// converted by getParams, so this branch depends on the third_plat extra.
						loginModel.thirdLogin4(mobile,pwd,thirdPlat.getParams(),this);
						break;

				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	// ------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ------------------------------------------------------------

	@Override
	public void navigationLeft() {
		finish();
	}

	@Override
	public void navigationRight() {
	}

	// ------------------------------------------------------------

	@Override
	public void net4userInfo(USER user) {
	}

	@Override
	public void net4userApplySuccess(USER user) {
	}

	@Override
	public void net4userUpdateSuccess(USER user) {
		showToast("操作成功");
		// RESULT_OK tells a caller that started this screen for a result that the change went
		// through.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void net4getForgetCodeSuccess() {
	}

	@Override
	public void net4getRegisterCodeSuccess() {
	}

	@Override
	public void net4verifyForgetSuccess() {
	}

	@Override
	public void net4verifyRegisterCodeSuccess() {
	}

	@Override
	public void net4fillForgetPwdSuccess() {
		// After a reset, the user is sent back to LoginActivity to sign in with the new password.
		showToast("修改密码成功");
		goToLogin();
	}

	@Override
	public void net4fillRegisterPwdSuccess(USER user) {
		showToast("注册成功");
		// Passes the registered USER to the main screen; this screen stays in the task, since
		// finish is not called.
		Intent i=new Intent(this, EcmobileMainActivity.class);
		i.putExtra("user",user);
		startActivity(i);

	}

	@Override
	public void LoginSucess(USER user) {

	}

	@Override
	public void loginoutSuceess() {

	}

	@Override
	public void net4noRegister() {

	}

	@Override
	public void net4noBound() {

	}

	@Override
	public void net4getThirdCodeSuccess() {

	}

	@Override
	public void net4registerSuccess(USER user) {
		// Stores the user through LoginUtils.addLoginer before opening the main screen with it,
		// which net4fillRegisterPwdSuccess does not do.
		LoginUtils.addLoginer(user);
		Intent i=new Intent(this, EcmobileMainActivity.class);
		i.putExtra("user",user);
		startActivity(i);
	}
}
