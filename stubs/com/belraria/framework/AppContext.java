// Replacement for the outside framework's application context holder (com.belraria.framework is not
// served anywhere): the Application hands its context over in onCreate; before that, the running
// process's Application is looked up, so models also work where no framework Application ran.
package com.belraria.framework;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppContext {
    private static Context sContext;

    /** Called from the Application's onCreate; also sets up the shared image loader once. */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(sContext));
        }
    }

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
