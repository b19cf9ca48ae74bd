/*
 * Lets the user edit the avatar, nickname, sex and province/city of a USER. That USER is passed in
 * the intent under "user", or is an empty USER when none is passed. Each edit changes that USER in
 * place, updates the matching row and sends user.getParams() to UserModel.updateUser through
 * saveUser. Edits that need another screen or the camera/gallery come back through
 * onActivityResult, while sex comes from the SexPopup callbacks. When an update succeeds, every
 * row is redrawn from the local USER and an EventUserInfo holding the server's USER is posted on
 * EventBus.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.util.PhotoPicker;
import com.belraria.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.address.MyAddressActivity;
import com.quabetix.yiyangtv.activity.address.ProvinceActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.popup.AvatarPicker;
import com.quabetix.yiyangtv.popup.SexPopup;
import com.quabetix.yiyangtv.component.Custom_UserinfoClickBtn;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;
import com.quabetix.yiyangtv.protocol.USER;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 编辑用户详情页面
 */
public class UserDataActivity extends BaseActivity
        implements View.OnClickListener, AvatarPicker.AvatarPickerListener,
        SexPopup.SexListener,
        NavigationBar.NavigationBarListener,
        IUserModelDelegate {

    private NavigationBar navigationBar;
    private Custom_UserinfoClickBtn nicknameButton;
    private Custom_UserinfoClickBtn mobileButton;
    private Custom_UserinfoClickBtn sexButton;
    private Custom_UserinfoClickBtn locationButton;
    private Custom_UserinfoClickBtn addressButton;
    private CircleImageView avatarView;

    public AvatarPicker avatarPicker;
    public PhotoPicker imagePicker;
    public SexPopup genderPicker;

    /**
     * The copy being edited; it is never null after onCreate, because refreshViews and every save
     * read it.
     */
    private USER user;
    /**
     * Obtained from ModelFactory in loadUser; saveUser depends on it, so loadUser has to run
     * before any edit can save.
     */
    private UserModel userModel;

    /**
     * Set when a failed response carries code 10; nothing in this class resets it.
     */
    private boolean needLogin;

    /**
     * 初始化选择器
     */
    private void initPickers() {

        // PhotoPicker does the gallery and camera work; AvatarPicker is only the popup whose two
        // choices call onPutPhoto or onTakePhoto.
        imagePicker = new PhotoPicker(this);
        avatarPicker = new AvatarPicker(this);
        avatarPicker.setListener(this);

        genderPicker = new SexPopup(this);
        genderPicker.setListener(this);
    }

    /**
     * 刷新界面
     */
    private void refreshViews() {

        // Every row is filled from the field user, never from a server response.
        avatarView.loadImage(this, user.getUserpic());
        nicknameButton.setValue(user.getNickname());
        mobileButton.setValue(user.getMobile());
        // Sex code 0 shows "男", 1 shows "女", and any other value shows an empty label.
        // onMan and onWomen write the same codes.
        String sex = user.getSex() == 0 ? "男" : user.getSex() == 1 ? "女" : "";
        sexButton.setValue(sex);

        // Province and city are joined with no separator; the address row gets no value here.
        locationButton.setValue(user.getProvince() + user.getCity());
    }

    /**
     * 获取用户信息
     */
    private void loadUser() {
        // The request reports back to this activity as its IUserModelDelegate.
        userModel = ModelFactory.getInstance(UserModel.class);
        userModel.getSvrUserInfo(this);
    }

    /**
     * 初始化标题bar
     */
    private void initNavigationBar() {
        navigationBar =   findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        nicknameButton =   findViewById(R.id.btn_nickname);
        mobileButton =   findViewById(R.id.btn_mobile);
        sexButton =   findViewById(R.id.btn_sex);
        locationButton =   findViewById(R.id.btn_location);
        addressButton =   findViewById(R.id.btn_address);
        avatarView =   findViewById(R.id.img_avatar);

        nicknameButton.setOnClickListener(this);
        mobileButton.setOnClickListener(this);
        sexButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar: {
                avatarPicker.show();
            }
            break;
            case R.id.btn_nickname: {
                Intent nickname = new Intent(this, Simple_InputActivity.class);
                // Opens the shared input screen with type 2 and the current nickname filled in;
                // request code 1003 sends its "result" extra to setNickname in onActivityResult.
                nickname.putExtra("type", 2);
                nickname.putExtra("inputStr", nicknameButton.getValue());
                startActivityForResult(nickname, 1003);
            }
            break;
            case R.id.btn_sex: {
                genderPicker.show();
            }
            break;
            case R.id.btn_location: {
                // Request 1007 expects a SHIPADDRESS under "data" that carries the chosen province
                // and city.
                Intent intent = new Intent(this, ProvinceActivity.class);
                startActivityForResult(intent, 1007);
            }
            break;
            case R.id.btn_address: {
                // Started without a request code, so this screen never reaches onActivityResult.
                Intent intent = new Intent(this, MyAddressActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUser() {
        // Sends params built from the whole local USER; a success is reported in
        // net4userUpdateSuccess.
        userModel.updateUser(user.getParams(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_user_data);
        // Null when the caller passed no user; it is replaced by an empty USER below.
        user = (USER) getIntent().getSerializableExtra("user");

        initNavigationBar();
        initViews();
        initPickers();
        // Sets userModel before any click can reach saveUser.
        loadUser();
        // The fallback has to come before refreshViews, which dereferences user.
        if (user == null) {
            user = new USER();
        }
        refreshViews();
    }

    @Override
    public void onPutPhoto() {
        imagePicker.pickPhoto();
    }

    @Override
    public void onTakePhoto() {
        imagePicker.takePhoto();
    }

    @Override
    public void onMan(String sex) {
        // Shows the label the popup passed, stores code 0 and sends the update right away.
        sexButton.setValue(sex);
        user.setSex(0);
        saveUser();
    }

    @Override
    public void onWomen(String sex) {
        sexButton.setValue(sex);
        user.setSex(1);
        saveUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Every OK result goes to the image picker first. A non-null path means a gallery or
            // camera result: the image is decoded at the home_avatar_hw dimension, shown and
            // saved. The requestCode switch below still runs afterwards.
            String path = imagePicker.getResultPath(requestCode, resultCode, data);
            if (path != null) {
                Bitmap bitmap = imagePicker.decodeBitmap(path, R.dimen.home_avatar_hw);
                avatarView.setImageBitmap(bitmap);
                user.imagePath = path;
                saveUser();
            }
            switch (requestCode) {
                case 1003: {
                    // The input screen returns the new nickname under "result"; the row is redrawn
                    // only after the update succeeds.
                    String nickName = data.getStringExtra("result");
                    user.setNickname(nickName);
                    saveUser();
                }

                break;
                case 1015: {
                    // Only the local USER and the row change here; no save is sent for this code.
                    String mobile = data.getStringExtra("mobile");
                    user.setMobile(mobile);
                    mobileButton.setValue(mobile);

                }
                break;
                case 1007: {
                    SHIPADDRESS location = (SHIPADDRESS) data.getSerializableExtra("data");
                    // A missing SHIPADDRESS leaves province and city as they were, but saveUser
                    // still runs.
                    if (location != null) {
                        locationButton.setValue(location.province + location.city);
                        user.setProvince(location.province);
                        user.setCity(location.city);
                    }
                    saveUser();
                }
                break;
            }
        }
    }

    @Override
    public void net4userInfo(USER user) {

    }

    @Override
    public void net4userUpdateSuccess(USER user) {
        // refreshViews reads the field user, because this method's parameter of the same name is
        // only in scope here; the posted event carries the server's copy.
        refreshViews();
        // 通知其他页面用户信息已更新
        EventBus.getDefault().post(new EventUserInfo(user));
    }

    @Override
    public void net4userApplySuccess(USER user) {

    }


    @Override
    public void onMessageResponseFail(JSONObject jsonObject, String message, String method, int responseCode) {
        super.onMessageResponseFail(jsonObject, message, method, responseCode);
        // The base handling runs first, and code 10 then only sets needLogin.
        if (responseCode == 10) {
            needLogin = true;
        }
    }
}
