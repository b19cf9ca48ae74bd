package com.quabetix.BeeFramework.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.component.NavigationBar;

import org.json.JSONObject;

/**
 * Base of the app's screens: a toast, one progress dialog behind the several names the screens
 * use, keyboard hiding, the navigation-bar defaults (left = back, right = nothing), a Handler
 * routed to handleMessage, and the default handling of the models' success and failure
 * callbacks (code 10 = the session is gone, so the user is sent to the login screen).
 */
public class BaseActivity extends FragmentActivity implements NavigationBar.NavigationBarListener,
        Handler.Callback {
    /** Server code meaning "log in first". */
    public static final int CODE_NEED_LOGIN = 10;
    private static final String LOGIN_ACTIVITY = "com.quabetix.yiyangtv.activity.account.LoginActivity";

    /**
     * Created with the activity on the main thread. Its messages go to handleMessage below, which
     * screens override.
     */
    protected Handler messageHandler = new Handler(this);
    private ProgressDialog progressDialog;

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message to the Handler's own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes, since a dialog still showing on a destroyed activity
        // leaks its window.
        dismissProgress();
        super.onDestroy();
    }

    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the modal progress dialog; null means the default text. */
    public void showProgress(String text) {
        // A finishing activity's window is going away, so no dialog is opened on it.
        if (isFinishing()) {
            return;
        }
        // One dialog is reused. A second call only changes the text, and one dismissProgress
        // closes it whichever name opened it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable: only a response callback or a dismiss call closes it, never the back
            // key.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text == null ? "加载中..." : text);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(String text) {
        showProgress(text);
    }

    public void dismissLoading() {
        dismissProgress();
    }

    public void hideLoading() {
        dismissProgress();
    }

    /** Closed by the next model response (onMessageResponseSuccess / onMessageResponseFail). */
    public void showProgressDialog(String text) {
        showProgress(text);
    }

    public void showLoadingDialog(String text) {
        showProgress(text);
    }

    public void dismissLoadingDialog() {
        dismissProgress();
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        // With nothing focused, the decor view's token still names this window.
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    public void hideSoftKeyboard() {
        hideSoftInput();
    }

    /** Code 10: the local session is dropped and the login screen opens. */
    public void handleErrorCode(int code) {
        if (code == CODE_NEED_LOGIN) {
            LoginUtils.exitLogin();
            // The login screen is named by its class name, so this base class has no compile-time
            // tie to it.
            startActivity(new Intent().setClassName(this, LOGIN_ACTIVITY));
        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {
    }

    /** Defaults for screens with a NewsNavigationBar. */
    public void onRight1Click() {
    }

    public void onRight2Click() {
    }

    public void onMessageResponseSuccess(String url, JSONObject jo) {
        dismissProgress();
    }

    /**
     * The dialog closes before code 10 opens the login screen. An empty message shows no toast.
     */
    public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
        dismissProgress();
        showToast(message);
        handleErrorCode(code);
    }
}
