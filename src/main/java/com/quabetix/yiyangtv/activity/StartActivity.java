/*
 * Splash screen that starts the video player, push and analytics libraries, fades the splash in,
 * and then hands over to the next screen.
 */
package com.quabetix.yiyangtv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;

public class StartActivity extends Activity {
    /**
     * On first run, the first-run flag is cleared before GuideActivity opens, so the guide is
     * shown once; later launches go to GalleryImageActivity. Both branches call finish, so Back
     * does not return to the splash.
     */
    private void navigateNext() {
        if (LoginUtils.isFirstRun()) {
            LoginUtils.addFirstRunState(false);
            startActivity(new Intent(StartActivity.this, GuideActivity.class));
            finish();
        } else {
            startActivity(new Intent(StartActivity.this, GalleryImageActivity.class));
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.splash, null);
        setContentView(view);
        LeCloudPlayerConfig.init(getApplicationContext());
        XGPushManager.onActivityStarted(this);
        MobclickAgent.openActivityDurationTrack(false);
        //渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        // Over 2000 ms the view fades from 0.3 to full opacity, and navigation waits for
        // onAnimationEnd.
        aa.setDuration(2000);
        view.setAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                navigateNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
