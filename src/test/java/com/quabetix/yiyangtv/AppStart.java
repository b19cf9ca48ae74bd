package com.quabetix.yiyangtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import server.StandInServer;

/**
 * The README's start command (not part of the test run): starts the server stand-in with stubs/server/data,
 * runs the manifest's launcher activity in Robolectric and follows the app from screen to screen, printing each
 * screen's activity and the texts it shows. Where a screen waits for the user, it pages its pager to the end
 * and taps its visible button. From home it goes on to Me, whose entries ask for the login first, logs in, and
 * shows Me again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(0, new File("stubs/server/data"));
        server.start();
        ServerConfig.setBaseUrl(server.getBaseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Activity activity = null;
            // At most 8 screens, so a loop between screens cannot run forever; stops as soon as a
            // screen starts nothing.
            for (int screen = 0; intent != null && screen < 8; screen++) {
                activity = open(intent);
                intent = follow(activity);
            }
            // A new install is logged out: Me's entries open the login screen; after the login, Me shows the user.
            Activity me = open(tap(activity, R.id.rl_top_left));
            print(me);
            Activity login = open(tap(me, R.id.btn_all_order));
            ((TextView) login.findViewById(R.id.edit_mobile)).setText("13800000000");
            ((TextView) login.findViewById(R.id.edit_pwd)).setText("123456");
            print(login);
            Activity main = open(tap(login, R.id.btn_login));
            tap(main, R.id.toolbar_tabfour_layout);
            print(main);
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name its component; implicit intents are not resolved here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view of this id, as the user does, and returns the screen it started (if any). */
    private static Intent tap(Activity activity, int id) throws InterruptedException {
        System.out.println("   (taps " + activity.getResources().getResourceEntryName(id) + ")");
        activity.findViewById(id).performClick();
        // Gives the click's handlers a simulated second before checking what it started.
        idle(1000);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void print(Activity activity) throws InterruptedException {
        idle(2500);
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * The screen this one leads to: first one it starts on its own within 2.5 s, then one it
     * starts once its animations end, then one started by paging to the end and tapping its first
     * visible button; null if none.
     */
    private static Intent follow(Activity activity) throws InterruptedException {
        idle(2500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        View root = activity.getWindow().getDecorView();
        // Some screens start the next one only when an animation ends, and nothing runs animations
        // in Robolectric.
        if (next == null) {
            endAnimations(root);
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        if (next == null) {
            pageToEnd(root);
            Button button = findButton(root);
            if (button != null) {
                System.out.println("   (taps \"" + button.getText() + "\")");
                button.performClick();
                idle(500);
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        return next;
    }

    private static void idle(long millis) throws InterruptedException {
        // Each turn sleeps 50 ms of real time for worker threads and moves the looper's clock 250
        // ms; idle(1000) is 4 turns, about 200 ms real and 1 s simulated.
        for (long t = 0; t < millis; t += 250) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** Nothing draws in Robolectric, so a view's pending animation is run to its end here. */
    private static void endAnimations(View v) {
        Animation animation = v.getAnimation();
        if (animation != null) {
            Transformation t = new Transformation();
            animation.initialize(v.getWidth(), v.getHeight(), 0, 0);
            // Starting at 0 and then asking for a time past the duration drives the animation to
            // its end state.
            animation.setStartTime(0);
            animation.getTransformation(0, t);
            animation.getTransformation(animation.getDuration() + 1, t);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                endAnimations(((ViewGroup) v).getChildAt(i));
            }
        }
        // Runs whatever the finished animations posted, such as their end listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View v) {
        // A hidden view hides its whole subtree, so only what the screen shows is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void pageToEnd(View v) {
        // Jumps to the last page without scrolling; an empty adapter gives -1, which ViewPager
        // treats as 0.
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            ((ViewPager) v).setCurrentItem(((ViewPager) v).getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pageToEnd(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * The first visible Button, depth first in child order; hidden subtrees are skipped.
     */
    private static Button findButton(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
