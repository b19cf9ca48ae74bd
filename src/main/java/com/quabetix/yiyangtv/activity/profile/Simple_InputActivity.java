/*
 * Single-field edit screen. It fills the field from the extras and returns the trimmed text as its
 * result, or refuses empty input with a toast.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.NavigationBar;

/**
 * One-field edit screen. Extras: "type" (2 = nickname) and "inputStr" (the current value); the
 * bar's right button returns RESULT_OK with the trimmed text under "result".
 */
public class Simple_InputActivity extends BaseActivity implements NavigationBar.NavigationBarListener {
    public static final int TYPE_NICKNAME = 2;

    private NavigationBar navigationBar;
    private EditText inputEdit;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_simple_input);
        // Any type other than 2, including the default 0, keeps the layout's title and hint and
        // uses the generic prompt.
        type = getIntent().getIntExtra("type", 0);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        inputEdit = (EditText) findViewById(R.id.edit_input);
        if (type == TYPE_NICKNAME) {
            navigationBar.setNaviTitle("修改昵称");
            inputEdit.setHint("请输入昵称");
        }
        String inputStr = getIntent().getStringExtra("inputStr");
        if (inputStr != null) {
            inputEdit.setText(inputStr);
            // Puts the cursor after the current value.
            inputEdit.setSelection(inputStr.length());
        }
    }

    @Override
    public void navigationLeft() {
        hideSoftInput();
        finish();
    }

    @Override
    public void navigationRight() {
        String input = inputEdit.getText().toString().trim();
        // Input that is only whitespace trims to nothing and is refused.
        if (input.length() == 0) {
            showToast(type == TYPE_NICKNAME ? "请输入昵称" : "请输入内容");
            return;
        }
        hideSoftInput();
        Intent data = new Intent();
        data.putExtra("result", input);
        setResult(RESULT_OK, data);
        finish();
    }
}
