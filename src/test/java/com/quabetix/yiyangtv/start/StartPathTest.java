/*
 * Follows the launch screens by building each activity from the intent the one before it started.
 * The splash screen is built and the main looper is advanced past its delayed step; the intent it
 * started then shows where it leads. The first test goes splash, guide, gallery, and then shows
 * that a second splash skips the guide. The second test answers the launch-image list from the
 * server: once with one image, which is shown before home opens, and once with a failure, which
 * goes straight to home.
 */
package com.quabetix.yiyangtv.start;

import com.quabetix.yiyangtv.ServerTestBase;
import java.io.File;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.GalleryImageActivity;
import com.quabetix.yiyangtv.activity.GuideActivity;
import com.quabetix.yiyangtv.activity.HomeActivity;
import com.quabetix.yiyangtv.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start path: splash, the guide on the first run only, the launch gallery, then home. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends ServerTestBase {
    /**
     * Uses this test's own temporary folder as data, in place of a shared data folder.
     */
    @Override
    protected File data() {
        return tmp.getRoot();
    }

    /**
     * Advances the main looper by 2100 ms so posts the splash delayed up to that point run. It
     * then returns the intent the splash started, or null if none was started.
     */
    private static Intent splashLeadsTo() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return started(splash);
    }

    @Test
    public void firstRunShowsTheGuideOnceThenTheGallery() {
        Intent next = splashLeadsTo();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View start = guide.findViewById(R.id.btn_start);
        // The start button is hidden at first. Selecting item 3 with no smooth scroll makes it and
        // the logo visible at once.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.image_pager)).setCurrentItem(3, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.logo).getVisibility());
        tap(start);
        assertEquals(GalleryImageActivity.class.getName(),
                started(guide).getComponent().getClassName());

        // A second launch in the same test now skips the guide, so the guide appears only once.
        assertEquals(GalleryImageActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }

    @Test
    public void galleryShowsTheLaunchImagesThenHomeOrGoesStraightOnWhenTheListFails() throws Exception {
        // A status 0 answer listing one launch image.
        server.put("index/yidao", "{\"status\":0,\"data\":{\"yidao\":[{\"ad_img\":\"{base}img/a.png\"}]}}");
        GalleryImageActivity gallery = Robolectric.buildActivity(GalleryImageActivity.class).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_pager);
        // The list arrives asynchronously, so the test waits for the adapter to fill before
        // counting pages.
        await(() -> pager.getAdapter().getCount() > 0);
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.image_pager)).getAdapter().getCount());
        // Nothing is started while the image is shown. Three more seconds of looper time lead to
        // home, with from_start set to true.
        assertEquals(null, started(gallery));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent home = started(gallery);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("from_start", false));

        // A status 1 answer makes the gallery finish and start home without showing any image.
        server.put("index/yidao", "{\"status\":1,\"msg\":\"no\"}");
        GalleryImageActivity failed = Robolectric.buildActivity(GalleryImageActivity.class).setup().get();
        await(failed::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(failed).getComponent().getClassName());
            }

}
