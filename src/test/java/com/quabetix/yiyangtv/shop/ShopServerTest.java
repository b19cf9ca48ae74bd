package com.quabetix.yiyangtv.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belraria.framework.network.config.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The shop screens' tests run against the stand-in server with the repository's data folder. */
public abstract class ShopServerTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, new File("stubs/server/data")).start();
        ServerConfig.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        ServerConfig.setBaseUrl(null);
    }

    /** Runs the main looper, its clock going on, until done holds (answers arrive from the network thread). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits until the stand-in has received a request for path; returns its params. */
    protected java.util.Map<String, String> awaitRequest(String path) throws InterruptedException {
        await(() -> last(path) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return last(path).params;
    }

    protected StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equalsIgnoreCase(path)) {
                found = r;
            }
        }
        return found;
    }

    protected int count(String path) {
        int n = 0;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equalsIgnoreCase(path)) {
                n++;
            }
        }
        return n;
    }

    /** Whether a shown TextView under root reads text. */
    protected static boolean shows(android.view.View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity the screen started next, with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
