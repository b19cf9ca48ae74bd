package com.quabetix.BeeFramework.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments: toast and progress, keyboard hiding, an EventBus toggle, an
 * overridable search, the navigation-bar defaults (left = close the screen) and the default
 * handling of the models' callbacks (code 10 opens the login screen).
 */
public class BaseFragment extends Fragment implements NavigationBar.NavigationBarListener {
    private static final String LOGIN_ACTIVITY = "com.quabetix.yiyangtv.activity.account.LoginActivity";

    /** The tab category this page shows, when it is one page of a tab bar. */
    public TAB_CATE tab_cate;

    private ProgressDialog progressDialog;

    /** Search of the screen's list; nothing by default. */
    public void search(String keyword) {
    }

    public void showToast(String text) {
        // A detached fragment has no activity to show a toast on, so the text is dropped.
        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a modal progress dialog; null means the default text. */
    public void showProgress(String text) {
        // Without an activity no dialog can be built, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            // The dialog is bound to the activity present at first use and reused after that.
            progressDialog = new ProgressDialog(getActivity());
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

    @Override
    public void onDestroyView() {
        // Closed with the view so the dialog does not outlive the fragment's screen.
        dismissProgress();
        super.onDestroyView();
    }

    public void closeKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        if (focus == null) {
            focus = getActivity().getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Code 10 (session gone): the local session is dropped and the login screen opens. */
    public void relogin(int statusCode) {
        // Only code 10 acts, and only while attached, because the Intent needs the host activity.
        if (statusCode == 10 && getActivity() != null) {
            LoginUtils.exitLogin();
            startActivity(new Intent().setClassName(getActivity(), LOGIN_ACTIVITY));
        }
    }

    /** Registers this fragment on the EventBus (true) or unregisters it (false). */
    public void setRegister(boolean register) {
        EventBus bus = EventBus.getDefault();
        // The isRegistered checks make repeated calls harmless, since EventBus rejects registering
        // the same object twice.
        if (register && !bus.isRegistered(this)) {
            bus.register(this);
        } else if (!register && bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    @Override
    public void navigationLeft() {
        // Closes the whole host activity, not just this fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void navigationRight() {
    }

    public void onMessageResponseSuccess(String url, JSONObject jo) {
        dismissProgress();
    }

    /**
     * The dialog closes first, an empty message shows no toast, and code 10 then opens the login
     * screen.
     */
    public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
        dismissProgress();
        showToast(message);
        relogin(code);
    }
}
