package com.quabetix.BeeFramework;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.belraria.framework.AppContext;
import com.quabetix.yiyangtv.Utils.location.LocationUtil;
import com.tencent.android.tpush.XGPushManager;

/**
 * The application object (named in the manifest). It keeps the one instance so that code without a
 * Context, such as LoginUtils, can reach the application context; at start it registers push and
 * looks up the device's place.
 */
public class FrameworkApp extends Application {
    private static FrameworkApp instance;

    public static FrameworkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code reached from the calls below can already use getInstance(); before
        // onCreate runs it returns null.
        instance = this;
        AppContext.init(this);
        XGPushManager.registerPush(this);
        LocationUtil.locate(this);
    }

    /**
     * Called by HomeActivity on the first back press when the framework runs in mode 2; it only
     * records which screen asked to leave.
     */
    public void handleBack(Activity activity) {
        // Logs only. The calling screen is not finished here.
        Log.d("FrameworkApp", "back pressed on " + activity.getClass().getSimpleName());
    }
}
