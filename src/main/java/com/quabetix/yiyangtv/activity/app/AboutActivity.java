/*
 * Shows the about text, or the release protocol when started with the boolean extra "is_protocol"
 * set to true, in which case the title and body are replaced. onCreate reads the extra before
 * calling initViews, because initViews branches on it.
 */
package com.quabetix.yiyangtv.activity.app;

import android.os.Bundle;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.NavigationBar;

/**
 * 软件说明与软件协议界面
 */
public class AboutActivity extends BaseActivity implements NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private TextView contentText;
    private boolean isProtocol;

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        contentText = (TextView) findViewById(R.id.txt_content);
        // When the extra is false or missing, the title and text from the layout stay as they are.
        if (isProtocol) {
            navigationBar.setNaviTitle("协议");
            contentText.setText(R.string.release_protocol);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_about);

        isProtocol = getIntent().getBooleanExtra("is_protocol", false);

        initViews();
    }
}
