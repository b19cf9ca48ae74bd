// Replacement for the image picker library's main-thread helper (obfuscated name kept): the
// main-looper Handler, and a post to it.
package io.valuesfeng.picker.f;

import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static Handler mainHandler;

    public static synchronized Handler a() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void a(Runnable runnable) {
        a().post(runnable);
    }
}
