// Replacement for the outside framework's UI-thread helper (com.belraria.framework is not served
// anywhere): runs at once on the main thread, otherwise posts to the main looper.
package com.belraria.framework.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
