/*
 * Checks the my-posts screen, whose three tabs each load the same post-list path with their own
 * type value, and what tapping a post does on each tab. page moves the pager to a tab, settles so
 * its load is answered, and returns that tab's ListView. One test visits every tab, gathers the
 * type values sent, then taps row 1 on each tab and the bar's right button; the other re-creates
 * the screen and counts loads per type.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.ReleaseActivity;
import com.quabetix.yiyangtv.activity.profile.MyReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/** My posts by review state: submitted, published (opens the post), rejected; the bar's right starts a new post. */
@RunWith(RobolectricTestRunner.class)
public class MyReleaseTest extends AccountsTestBase {

    /** The tab's list as the user sees it on opening the tab (a tab out of reach is built again and loads again). */
    private static ListView page(MyReleaseActivity a, int index) throws Exception {
        // The tabs live in a ViewPager; the list is found inside the fragment the adapter returns
        // for the index.
        ViewPager pager = a.findViewById(R.id.order_viewpager);
        pager.setCurrentItem(index, false);
        // settle waits until AjaxQuery's worker pool has stayed idle for several looper turns, so
        // the tab's list holds its answer before rows are tapped.
        settle();
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return f.getView().findViewById(R.id.lv_order);
    }

    @Test
    public void postsByReviewState() throws Exception {
        logIn(1, "13800000000");
        server.put("relsease/relsease_list", "{\"relsease_list\":[{\"relsease_id\":9,\"relsease_title\":\"路灯坏了\","
                + "\"content\":\"桃花仑路\",\"is_video_or_img\":1}],\"count\":1}");
        MyReleaseActivity a = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();

        // Visiting each tab makes sure every fragment is built and has sent its load.
        for (int i = 0; i < 3; i++) {
            page(a, i);
        }
        awaitRequests(3);
        Set<String> types = new HashSet<>();
        for (server.StandInServer.Request r : server.requests()) {
            assertEquals("relsease/relsease_list", r.path);
            types.add(r.params.get("type"));
        }
        // The three tabs ask with types 4, 5 and 6, one each; a set is used because the order of
        // the loads is not fixed.
        assertEquals(Set.of("4", "5", "6"), types);

        // On the submitted tab a post only toasts 正在审核中; the published tab opens the post's
        // comment screen; the rejected tab toasts 未通过审核.
        tapRow(page(a, 0), 1);
        assertEquals("正在审核中", toast());
        tapRow(page(a, 1), 1);
        assertEquals(InteractionCommentActivity.class.getName(),
                started(a).getComponent().getClassName());
        tapRow(page(a, 2), 1);
        assertEquals("未通过审核", toast());

        tap(a.findViewById(R.id.topview_right_layout));
        assertEquals(ReleaseActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void recreatedTabsAskForTheirOwnLists() throws Exception {
        logIn(1, "13800000000");
        ActivityController<MyReleaseActivity> releases = Robolectric.buildActivity(MyReleaseActivity.class).setup();
        // Setup loads the first two tabs only, and re-creation asks for both again, giving four
        // loads in all.
        awaitRequests(2);
        releases.recreate();
        awaitRequests(4);
        // Types 4 and 5 twice each show that every restored tab keeps its own type.
        assertEquals(2, count("relsease/relsease_list", "type", "4"));
        assertEquals(2, count("relsease/relsease_list", "type", "5"));
    }
}
