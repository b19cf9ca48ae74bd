/*
 * Lets a user fill in a first profile before reaching the home screen. onCreate takes a USER from
 * the "user" intent extra, shows its mobile number, and wires up the avatar row, the nickname row
 * and the finish button. The avatar popup with PhotoPicker supplies a photo, and
 * Simple_InputActivity supplies a nickname; onActivityResult writes each back onto that same USER.
 * Pressing finish sends user.getParams() to the shared UserModel, and net4userUpdateSuccess then
 * replaces the task with HomeActivity.
 */
package com.quabetix.yiyangtv.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.util.PhotoPicker;
import com.belraria.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.activity.HomeActivity;
import com.quabetix.yiyangtv.activity.profile.Simple_InputActivity;
import com.quabetix.yiyangtv.popup.AvatarPicker;
import com.quabetix.yiyangtv.component.Custom_UserinfoClickBtn;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.USER;

/**
 * 初始化用户信息页面
 */
public class InitUserInfoActivity extends BaseActivity implements View.OnClickListener, AvatarPicker.AvatarPickerListener, NavigationBar.NavigationBarListener, IUserModelDelegate {

	private NavigationBar navigationBar;
	private RelativeLayout avatarLayout;
	private Custom_UserinfoClickBtn nicknameButton;
	private CircleImageView avatarImage;
	private Custom_UserinfoClickBtn mobileButton;
	private Button finishButton;
	public AvatarPicker avatarController;

	public UserModel userModel;

	private PhotoPicker photoPicker;

	/**
	 * 初始信息模型
	 */
	public USER user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_init_userinfo);
		// The "user" extra must be present, because showMobile and the finish button both
		// dereference this field.
		user = (USER) getIntent().getSerializableExtra("user");
		initNavigationBar();

		initViews();
		initHelpers();
		initUserModel();
		// Runs after initViews because it writes into mobileButton, which is only looked up there.
		showMobile();
	}

	/**
	 * 初始化标题栏
	 */
	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	/**
	 * 实例化子视图
	 */
	private void initViews() {
		avatarLayout = (RelativeLayout) findViewById(R.id.btn_avatar);
		nicknameButton = (Custom_UserinfoClickBtn) findViewById(R.id.btn_nickname);
		finishButton = (Button) findViewById(R.id.btn_finish);
		avatarImage = (CircleImageView) findViewById(R.id.img_avatar);
		mobileButton = (Custom_UserinfoClickBtn) findViewById(R.id.btn_mobile);
		// 监听事件
		avatarLayout.setOnClickListener(this);
		nicknameButton.setOnClickListener(this);
		// mobileButton gets no listener, so the mobile number can only be viewed on this screen.
		finishButton.setOnClickListener(this);
	}

	/**
	 * The avatar popup reports its choice through onTakePhoto and onPutPhoto, which open the
	 * camera and the album respectively.
	 */
	private void initHelpers() {
		avatarController = new AvatarPicker(this);
		photoPicker = new PhotoPicker(this);
		avatarController.setListener(this);
	}

	/**
	 * 获取用户模型
	 */
	private void initUserModel() {
		userModel = ModelFactory.getInstance(UserModel.class);
	}

	private void showMobile() {
		 mobileButton.setValue(user.getMobile());
	}

	// ------------------------------------------------------------

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_avatar:
			avatarController.show();
			break;

		case R.id.btn_nickname:
			Intent nicknameInput = new Intent(this, Simple_InputActivity.class);
			nicknameInput.putExtra("type", 2);
			nicknameInput.putExtra("inputStr", nicknameButton.getValue());
			// Request code 1003 is the one onActivityResult matches to read the nickname back; the
			// current value goes in as "inputStr" so the editor starts from it.
			this.startActivityForResult(nicknameInput, 1003);
			break;

		case R.id.btn_finish:
			// Sends whatever nickname and photo path have been collected on user so far; the
			// success outcome is handled in net4userUpdateSuccess.
			userModel.updateUser(user.getParams(), this);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Runs for every successful result, including the nickname request; a null path means
			// no photo came back, so only the switch below acts.
			String fileName = photoPicker.getPhotoPath(requestCode, resultCode, data);
			if (fileName != null) {
				// Decodes the file scaled by the home_avatar_hw dimension and keeps the path on
				// user for the later update.
				avatarImage.setImageBitmap(photoPicker.decodeBitmap(fileName, R.dimen.home_avatar_hw));
				this.user.imagePath = fileName;
			}
			switch (requestCode) {
			// 昵称
			case 1003:
				// Simple_InputActivity hands the entered text back under "result".
				String nickname = data.getStringExtra("result");
				nicknameButton.setValue(nickname);
				this.user.setNickname(nickname);
				break;
			default:
				break;
			}
		}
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
	public void onTakePhoto() {
		// Invoked by AvatarPicker as its camera choice.
		photoPicker.openCamera();
	}

	@Override
	public void onPutPhoto() {
		photoPicker.openAlbum();
	}

	// ------------------------------------------------------------

	@Override
	public void net4userInfo(USER user) {
		// Replaces the intent-supplied user with the one from the network, sets its id to -1 and
		// stores it through LoginUtils.addLoginer.
		this.user = user;
		this.user.setUserid(-1);
		LoginUtils.addLoginer(user);
	}

	@Override
	public void net4userApplySuccess(USER info) {
	}

	@Override
	public void net4userUpdateSuccess(USER info) {
		showToast("更新成功");
		Intent i = new Intent(InitUserInfoActivity.this, HomeActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the current task, so Back from HomeActivity
		// cannot return to this screen or to earlier account screens.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}


}
