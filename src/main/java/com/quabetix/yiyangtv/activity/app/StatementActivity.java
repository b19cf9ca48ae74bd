/*
 * Shows the static statement layout and registers itself as the navigation bar's listener, so the
 * bar's callbacks reach this activity.
 */
package com.quabetix.yiyangtv.activity.app;

import android.os.Bundle;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.NavigationBar;

/**
 * 声明界面
 */
public class StatementActivity extends BaseActivity implements NavigationBar.NavigationBarListener {

    private NavigationBar navigationBar;

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_statemnet);

        initViews();
    }
}
