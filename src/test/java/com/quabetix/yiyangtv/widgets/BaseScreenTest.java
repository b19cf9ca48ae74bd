package com.quabetix.yiyangtv.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.app.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared screen base as the app's screens use it. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /** The protocol screen titles its bar, and the bar's back area closes it (BaseActivity's default). */
    @Test
    public void protocolScreenShowsTitleAndBackCloses() {
        // is_protocol switches the about screen to its protocol page, titled 协议.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)
                .putExtra("is_protocol", true);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("协议", ((TextView) activity.findViewById(R.id.navigationbar_title)).getText().toString());
        assertFalse(activity.isFinishing());
        // The bar's left area finishes the screen through the base's default.
        activity.findViewById(R.id.topview_left_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
