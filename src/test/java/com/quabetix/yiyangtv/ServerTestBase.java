package com.quabetix.yiyangtv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.network.ajax.callback.AjaxQuery;
import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.protocol.USER;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The server stand-in on a free port for each test (the repository's data unless a test class names its own folder), and what the screens' tests share. */
public abstract class ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected StandInServer server;
    private static Duration step;

    /** The folder the stand-in answers from; tests that put in every answer themselves return an empty one (tmp). */
    protected File data() throws Exception {
        return new File("stubs/server/data");
    }

    /** How far await moves the main looper's clock at each turn: by default not at all (only what is due runs). */
    protected Duration awaitStep() {
        return Duration.ZERO;
    }

    @Before
    public void startServer() throws Exception {
        freshProcess();
        step = awaitStep();
        server = new StandInServer(0, data()).start();
        ServerConfig.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        ServerConfig.setBaseUrl(null);
        freshProcess();
    }

    /** Screens of earlier tests are never destroyed: a fresh bus keeps them from answering this test's events, and fresh shared models hold no earlier test's data. */
    private static void freshProcess() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field models = ModelFactory.class.getDeclaredField("MODELS");
        models.setAccessible(true);
        synchronized (ModelFactory.class) {
            ((Map<?, ?>) models.get(null)).clear();
        }
    }

    /** Runs the main looper (its clock going on by awaitStep) until done holds (the app's requests answer on worker threads). */
    protected static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits until the server has received n requests and their answers have been handled. */
    protected void awaitRequests(int n) throws Exception {
        await(() -> server.requests().size() >= n);
        settle();
    }

    /** Runs the main looper until the app's requests (and those their answers send) have all been answered and applied. */
    protected static void settle() throws Exception {
        Field field = AjaxQuery.class.getDeclaredField("WORKERS");
        field.setAccessible(true);
        ThreadPoolExecutor workers = (ThreadPoolExecutor) field.get(null);
        for (int quiet = 0; quiet < 5; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = workers.getActiveCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** The text view under v, shown within it (it and each view above it up to v visible), that reads exactly text; or null. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view as a user sees it once the screen is laid out (360x640 dp): visible, with room, inside its window; fails otherwise. */
    protected static <T extends View> T shown(T v) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        Rect r = new Rect();
        assertTrue(v + " gets no room", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r)
                && Rect.intersects(r, new Rect(0, 0, root.getWidth(), root.getHeight())));
        return v;
    }

    /** Taps a view the user can see. */
    protected static void tap(View v) {
        shown(v).performClick();
    }

    /** The laid-out row of a list at a position (headers counted), scrolled into view. */
    protected static View row(AbsListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not laid out", row);
        return shown(row);
    }

    /** Taps the laid-out row at a position as a user does. */
    protected static void tapRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** The requests that reached a path so far. */
    protected List<StandInServer.Request> sent(String path) {
        List<StandInServer.Request> list = new ArrayList<>();
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equalsIgnoreCase(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The last request to a path, or null. */
    protected StandInServer.Request last(String path) {
        List<StandInServer.Request> list = sent(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    protected int count(String path) {
        return sent(path).size();
    }

    /** How many requests to a path carried this param value. */
    protected int count(String path, String key, String value) {
        int n = 0;
        for (StandInServer.Request r : sent(path)) {
            if (value.equals(r.params.get(key))) {
                n++;
            }
        }
        return n;
    }

    /** The first request to a path that carried this param value, or null. */
    protected StandInServer.Request first(String path, String key, String value) {
        for (StandInServer.Request r : sent(path)) {
            if (value.equals(r.params.get(key))) {
                return r;
            }
        }
        return null;
    }

    protected boolean asked(String path, String key, String value) {
        return first(path, key, value) != null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A logged-in session as the login answer leaves it. */
    protected static USER logIn(int userid, String mobile) {
        USER user = new USER();
        user.setUserid(userid);
        user.setMobile(mobile);
        LoginUtils.addLoginer(user);
        return user;
    }

    /** A screen as the tab host opens it: the container activity hosting the fragment of this class name. */
    protected static YytvContainerAcitivity host(String fragment) {
        return hostScreen(fragment).get();
    }

    /** The same screen with its controller, for tests in which the system re-creates it. */
    protected static ActivityController<YytvContainerAcitivity> hostScreen(String fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YytvContainerAcitivity.class).putExtra("tag", fragment);
        return Robolectric.buildActivity(YytvContainerAcitivity.class, intent).setup();
    }

    /** The intent of the screen the activity started next (null if none). */
    protected static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The intent of the screen the activity started next, which must be of this class. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent next = started(from);
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next screen the activity started, opened as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The view scrolled into the window as a user scrolls the screen to it. */
    protected static <T extends View> T scrolledTo(T v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return v;
    }
}
