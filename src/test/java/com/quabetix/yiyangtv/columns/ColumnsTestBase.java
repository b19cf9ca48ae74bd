package com.quabetix.yiyangtv.columns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.ServerTestBase;
import com.quabetix.yiyangtv.model.CateModel.CateModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

/** The column screens against the server stand-in (stubs/server/data, plus each test's own answers). */
public abstract class ColumnsTestBase extends ServerTestBase {
    @Override
    protected Duration awaitStep() {
        // Polls every 100 ms.
        return Duration.ofMillis(100);
    }

    @Before
    public void resetCategories() {
        // The flag is static, so clearing it before each test makes every test download the
        // categories again.
        CateModel.DOWNLOADED = false;
    }

    protected static void idle() {
        // Runs the main-looper tasks due within 100 ms, such as posted clicks and delayed UI
        // updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the screen shows a view with this id (a pager page built once its data came). */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V awaitView(Activity activity, int id) throws Exception {
        await(() -> activity.findViewById(id) != null);
        return (V) activity.findViewById(id);
    }

    /** The view of the screen's (or its pages') fragment of this class, once built. */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        // The one-element array lets the lambda hand the found view back out.
        View[] found = new View[1];
        await(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), type)) != null);
        return found[0];
    }

    private static View find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            // A matching fragment without a view yet is skipped, so the wait goes on until it is
            // built.
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
            // Child fragments are searched only in added fragments, depth-first; the first match
            // wins.
            View inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits for a request to a path that carries this param value, and returns it. */
    protected StandInServer.Request awaitRequest(String path, String param, String value) throws Exception {
        StandInServer.Request[] found = new StandInServer.Request[1];
        await(() -> (found[0] = first(path, param, value)) != null);
        return found[0];
    }

    /** Waits for the n-th request (1-based) to a path and returns it. */
    protected StandInServer.Request awaitRequest(String path, int n) throws Exception {
        await(() -> sent(path).size() >= n);
        // n is 1-based: n = 2 returns the second request to the path.
        return sent(path).get(n - 1);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass makes the intent explicit for this type, replacing any component it already
        // named.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The screen a pushed message opens: the app's receiver posts a notification whose tap opens it. */
    protected static Intent pushed(int modelType, int articleId) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The receiver as the manifest declares it (Robolectric does not register manifest receivers here).
        app.registerReceiver(new com.quabetix.yiyangtv.receiver.MessageReceiver(),
                new android.content.IntentFilter(com.tencent.android.tpush.XGPushBaseReceiver.ACTION_PUSH_MESSAGE));
        // model_type and article_id in the body choose the screen the notification opens.
        com.tencent.android.tpush.XGPushManager.deliverTextMessage(app, "智慧益阳",
                "{\"model_type\":" + modelType + ",\"article_id\":" + articleId + ",\"content\":\"push\"}", null);
        idle();
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification is looked up with modelType as its id.
        android.app.Notification notification = shadowOf(manager).getNotification(modelType);
        assertTrue("no notification", notification != null);
        // This is the intent inside the PendingIntent, the one a tap on the notification would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The texts of the list's laid-out row at a position (headers included). */
    protected static String rowText(ListView list, int position) {
        // Positions include header rows, unlike rowCount.
        return texts(row(list, position));
    }

    protected static int rowCount(ListView list) {
        // Excludes headers and footers, and a list with no adapter counts as 0. One header and two
        // rows give an adapter count of 3 and a rowCount of 2.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static void clickRow(ListView list, int position) {
        tapRow(list, position);
        // Idling lets the row's click handler and anything it posts run before the test asserts.
        idle();
    }

    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        // Joins the non-empty TextViews depth-first with single spaces, e.g. "益阳黑茶有限公司 联系人:周经理
        // 0737-4200001".
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
