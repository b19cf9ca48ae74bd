/*
 * Collects feedback text and an email address, checks both when submit is tapped, and hands them
 * to the user model, which reports back through net4feedBackSuccess. Submitting opens a loading
 * dialog, and the success callback dismisses it and closes the screen.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belraria.framework.core.model.ModelFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.UserModel.IUserFeedBackDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.widget.ClearEditText;

public class AppFeedbackActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener,IUserFeedBackDelegate {
    private NavigationBar navigationBar;
    private ClearEditText feedbackEditText;
    private ClearEditText emailEditText;
    private Button submitButton;

    private UserModel userModel;

    /**
     * userModel is only used from the submit click, which cannot happen before onCreate returns,
     * so running initModel after initViews is harmless.
     */
    private void initModel(){
        userModel = ModelFactory.getInstance(UserModel.class);
    }

    private void initNavigationBar(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initViews(){
        feedbackEditText = (ClearEditText)findViewById(R.id.edit_feedback);
        emailEditText = (ClearEditText)findViewById(R.id.edit_email);

        submitButton = (Button)findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void net4feedBackSuccess() {
        // Closes the dialog opened on submit before finish() returns the user to the previous
        // screen.
        dismissLoadingDialog();
        showToast("提交成功");
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit: {
                String content = feedbackEditText.getText().toString();
                String email = emailEditText.getText().toString();
                // Only the exact empty string is rejected, so text made only of spaces is still
                // sent.
                if(content.equals("")){
                    showToast("请输入意见内容");
                    break;
                }
                // Each failed check shows a toast and breaks out of the switch, so nothing reaches
                // the model and no dialog is opened.
                if(!StringUtils.isEmail(email)){
                    showToast("请输入正确的邮箱");
                    break;
                }
                // The activity passes itself as delegate, so the result arrives in
                // net4feedBackSuccess. No failure callback is implemented in this class, so only
                // the success path dismisses the dialog.
                userModel.sendFeedBack(content, email, this);
                showLoadingDialog("提交中...");
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initNavigationBar();
        initViews();
        initModel();
    }
}
