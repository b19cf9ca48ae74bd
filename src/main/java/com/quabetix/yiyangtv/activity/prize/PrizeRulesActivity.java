/*
 * Shows rule text taken from the launching Intent's "rules" extra, rendered as HTML in a TextView,
 * under a navigation bar whose listener is this activity.
 */
package com.quabetix.yiyangtv.activity.prize;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.NavigationBar;

public class PrizeRulesActivity extends BaseActivity implements NavigationBar.NavigationBarListener {

    private String rules;
    private NavigationBar navigationBar;
    private TextView rulesText;

    private void showRules(){
        rulesText = (TextView) findViewById(R.id.txt_rules);
        rulesText.setText(Html.fromHtml(rules));
    }

    private void initNavigation() {
        navigationBar= (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yy_activity_rules);
        // The extra must be read before showRules, which parses it with Html.fromHtml.
        rules = getIntent().getStringExtra("rules");
        initNavigation();
        showRules();
    }

}
