package com.quabetix.yiyangtv.points;

import android.app.Activity;
import android.content.Intent;

import com.quabetix.yiyangtv.shop.ShopServerTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The shop base, with every screen a test opens closed after it, so none keeps listening for events. */
public abstract class PointsServerTest extends ShopServerTest {
    /**
     * The screens are kept in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen from started next, as follow() does, and keeps it for closing. */
    protected <T extends Activity> T go(Activity from, Class<T> type) {
        // The started intent must target the given type.
        return open(type, started(from, type));
    }

    @After
    public void closeScreens() {
        // Closing runs in reverse, so screens opened later close before the ones that opened them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            // A screen the test already destroyed is not driven through its lifecycle again.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }
}
