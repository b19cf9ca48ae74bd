/*
 * Shows the account balance, first from a double passed in the intent and later from server user
 * info, and opens the withdraw screen with the newest figure. An EventUserInfo posted on the event
 * bus makes the user model fetch user info, and its net4userInfo callback stores the USER and
 * redraws the balance. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belraria.framework.core.model.ModelFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.component.Custom_ProfileClickBtn;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.USER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MyBalanceActivity extends BaseActivity implements NavigationBar.NavigationBarListener, IUserModelDelegate {
    private NavigationBar navigationBar;
    private Custom_ProfileClickBtn withdrawButton;
    private TextView balanceView;
    /**
     * Taken from the launching intent, 0 when the extra is absent, and used until a USER arrives.
     */
    private double balance;
    /**
     * Null until net4userInfo runs. Once set, it takes precedence over balance both on screen and
     * in the amount passed to the withdraw screen.
     */
    private USER user;

    private UserModel userModel;

    private void initModel(){
        userModel = ModelFactory.getInstance(UserModel.class);
    }

    private void initViews(){
        balanceView = (TextView)findViewById(R.id.txt_balance);
        withdrawButton = (Custom_ProfileClickBtn)findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyBalanceActivity.this, WithdrawActivity.class);
                // The server value wins when present. Otherwise the intent's figure is forwarded,
                // so withdraw always gets some "balance" extra.
                if(user != null) {
                    intent.putExtra("balance", user.getApp_amount());
                }else{
                    intent.putExtra("balance", balance);
                }
                startActivity(intent);
            }
        });

        // The first display uses the intent value; it is replaced only when net4userInfo runs.
        balanceView.setText(StringUtils.double2(balance));
    }

    private void initNavigationBar(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    //更新余额
    private void showBalance(){
        // Only net4userInfo calls this, right after setting user, so user is non-null here.
        balanceView.setText(StringUtils.double2(user.getApp_amount()));
    }

    @Override
    public void net4userInfo(USER user) {
        this.user = user;
        showBalance();
    }

    @Override
    public void net4userUpdateSuccess(USER user) {

    }

    @Override
    public void net4userApplySuccess(USER user) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_balance);
        // Lets onEventMainThread receive EventUserInfo posts. The unregister in onDestroy stops
        // delivery to a finished activity.
        EventBus.getDefault().register(this);
        balance = getIntent().getDoubleExtra("balance", 0);

        initModel();
        initNavigationBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventUserInfo userInfo){
        userModel.getSvrUserInfo(this);
    }
}
