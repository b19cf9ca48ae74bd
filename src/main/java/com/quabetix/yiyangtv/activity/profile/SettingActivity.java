/*
 * Settings screen. Clicks start the password, about and statement screens, an app-config check or
 * a logout confirmation. Two ConfirmPopups share this activity as listener, so the confirming
 * field records which one was shown and choose4Sure acts on it. A confirmed update starts
 * DownloadService, whose EventApk progress arrives over EventBus and drives the download dialog. A
 * finished logout posts EventLogin and closes the screen.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ApkUtils;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.download.DownloadService;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.activity.account.PasswordActivity;
import com.quabetix.yiyangtv.activity.app.AboutActivity;
import com.quabetix.yiyangtv.activity.app.StatementActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventApk;
import com.quabetix.yiyangtv.broadcastEvent.EventLogin;
import com.quabetix.yiyangtv.component.Custom_UserinfoClickBtn;
import com.quabetix.yiyangtv.component.DownloadProgressDialog;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.HomeModel.HomeModel;
import com.quabetix.yiyangtv.model.HomeModel.IHomeModelDelegate;
import com.quabetix.yiyangtv.model.LoginModel.ILoginModelDelegate;
import com.quabetix.yiyangtv.model.LoginModel.LoginModel;
import com.quabetix.yiyangtv.popup.ConfirmPopup;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.SEARCH;
import com.quabetix.yiyangtv.protocol.USER;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 设置: change the password (PasswordActivity type 1002), about and statement, check for a new
 * version (index/app_config; a different version offers the download), and log out (user/logout).
 */
public class SettingActivity extends BaseActivity implements NavigationBar.NavigationBarListener,
        View.OnClickListener, ILoginModelDelegate, IHomeModelDelegate, ConfirmPopup.ConfirmListener {

    private NavigationBar navigationBar;
    private Custom_UserinfoClickBtn passwordButton;
    private Custom_UserinfoClickBtn aboutButton;
    private Custom_UserinfoClickBtn statementButton;
    private Custom_UserinfoClickBtn updateButton;
    private View logoutButton;
    private ConfirmPopup logoutDialog;
    private ConfirmPopup updateDialog;
    /**
     * Created only when an update is confirmed. Until then, EventApk events are ignored.
     */
    private DownloadProgressDialog progressDialog;

    private LoginModel loginModel;
    private HomeModel homeModel;
    /**
     * The last fetched app config, kept so choose4Sure has the download url and version.
     */
    private CONFIG config;
    /** Which popup the confirm callback answers. */
    private ConfirmPopup confirming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_setting);
        // Registration is paired with the unregister in onDestroy; EventApk events reach
        // onEventMainThread only in between.
        EventBus.getDefault().register(this);
        loginModel = new LoginModel();
        homeModel = new HomeModel();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        passwordButton = (Custom_UserinfoClickBtn) findViewById(R.id.btn_change_pwd);
        aboutButton = (Custom_UserinfoClickBtn) findViewById(R.id.btn_about);
        statementButton = (Custom_UserinfoClickBtn) findViewById(R.id.btn_statement);
        updateButton = (Custom_UserinfoClickBtn) findViewById(R.id.btn_update);
        logoutButton = findViewById(R.id.btn_logout);
        passwordButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        statementButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // Shows the installed version; net4getAppConfigSuccess compares against the same value.
        updateButton.setValue("v" + ApkUtils.getVersion(this));
        // Logged out there is nothing to change or leave.
        if (!LoginUtils.isLogin()) {
            passwordButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }

        // Both popups call back into choose4Sure, so confirming must be set before either one is
        // shown.
        logoutDialog = new ConfirmPopup(this);
        logoutDialog.setTitle("确定要退出登录吗？");
        logoutDialog.setListener(this);
        updateDialog = new ConfirmPopup(this);
        updateDialog.setTitle("发现新版本,建议立即更新使用");
        updateDialog.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_pwd:
                Intent password = new Intent(this, PasswordActivity.class);
                // Type 1002 opens the password screen as a change of password for the logged-in
                // mobile number.
                password.putExtra("type", 1002);
                password.putExtra("mobile", LoginUtils.getMoblie());
                startActivity(password);
                break;
            case R.id.btn_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btn_statement:
                startActivity(new Intent(this, StatementActivity.class));
                break;
            case R.id.btn_update:
                // The answer comes back through net4getAppConfigSuccess.
                showProgress("检查更新中...");
                homeModel.getAppConfig(this);
                break;
            case R.id.btn_logout:
                confirming = logoutDialog;
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void choose4Sure() {
        // Dispatches on the popup last shown. An update confirmed without a fetched config does
        // nothing.
        if (confirming == logoutDialog) {
            showProgress("退出中...");
            loginModel.logout(this);
        } else if (confirming == updateDialog && config != null) {
            progressDialog = new DownloadProgressDialog(this);
            progressDialog.show();
            // The file name is the MD5 of the url followed by the version and ".apk". For example,
            // version "2.1" gives the hex digest plus "2.1.apk", so each url and version pair maps
            // to one file name.
            DownloadService.startMyself(this, config.url, StringUtils.getMD5(config.url) + config.version + ".apk");
        }
    }

    @Subscribe
    public void onEventMainThread(EventApk event) {
        // Events before the total size is known (total 0) are skipped, so the dialog never gets a
        // zero total.
        if (progressDialog != null && event.total > 0) {
            progressDialog.setTotalSize(event.total);
            progressDialog.setDownloadedSize(event.progress);
        }
    }

    @Override
    public void net4getAppConfigSuccess(CONFIG config) {
        this.config = config;
        // The server version is recorded even when it matches the installed one.
        LoginUtils.addConfigVersion(config.version);
        // Plain string equality, so any difference offers the update. That includes an older
        // server version or "1.0" against "1.0.0".
        if (ApkUtils.getVersion(this).equals(config.version)) {
            showToast("已是最新版本");
        } else {
            confirming = updateDialog;
            updateDialog.show();
        }
    }

    @Override
    public void loginoutSuceess() {
        // Other screens learn of the logout from the EventLogin with isLogin false.
        showToast("已退出登录");
        EventLogin login = new EventLogin();
        login.isLogin = false;
        EventBus.getDefault().post(login);
        finish();
    }

    /**
     * This and the callbacks below are required by the two delegate interfaces; this screen only
     * acts on app config and logout.
     */
    @Override
    public void LoginSucess(USER userInfo) {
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
    public void net4registerSuccess(USER userInfo) {
    }

    @Override
    public void net4getMobileListSuccess(ArrayList<MOBILE> hot, ArrayList<MOBILE> mobile_list) {
    }

    @Override
    public void net4getAdListSuccess() {
    }

    @Override
    public void net4getSearchListSuccess(ArrayList<SEARCH> search_list) {
    }
}
