/*
 * Hosts ProfileFragment inside YytvContainerAcitivity by passing its class name as the tag extra,
 * then checks what the tab shows and where each entry leads. The local tap returns the started
 * component's class name. For an implicit intent such as a dial it returns the action and data,
 * and when nothing started it returns null, so one string assertion covers each entry. The tests
 * cover logged out, logged in from a user/center answer, no hotline, and coming back after logging
 * out in the settings.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.activity.profile.MyRecommendActivity;
import com.quabetix.yiyangtv.activity.profile.SettingActivity;
import com.quabetix.yiyangtv.activity.profile.SignInActivity;
import com.quabetix.yiyangtv.fragment.ProfileFragment;
import com.quabetix.yiyangtv.protocol.USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The profile tab, hosted by its class name; its taps need a login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountsTestBase {

    private static Activity openProfile() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YytvContainerAcitivity.class)
                .putExtra("tag", ProfileFragment.class.getName());
        return Robolectric.buildActivity(YytvContainerAcitivity.class, open).setup().get();
    }

    /**
     * Scrolls the entry into view before tapping, then reports whatever the tap started.
     */
    private static String tap(Activity a, int id) {
        tap(scrolledTo(a.findViewById(id)));
        Intent next = started(a);
        return next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData() : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutTapsOpenTheLogin() {
        Activity a = openProfile();
        assertEquals("未登陆", text(a, R.id.txt_nickname));
        // Logged out, both collect and attendance lead to the login screen instead of their own
        // screens.
        assertEquals(LoginActivity.class.getName(), tap(a, R.id.btn_collect));
        assertEquals(LoginActivity.class.getName(), tap(a, R.id.ll_attendance));
    }

    @Test
    public void loggedInSummaryAndEntries() throws Exception {
        logIn(1, "13800000000");
        // The hotline set here is what the call entry later dials, as tel:0737-1234567.
        LoginUtils.addConfigMob("0737-1234567");
        server.put("user/center", "{\"userid\":1,\"mobile\":\"13812345678\",\"nickname\":\"益阳人\",\"app_integral\":120,"
                + "\"app_amount\":25.5,\"sign_integral\":5,\"is_sign\":1,\"no_payment\":2,\"wait_send_out_goods\":0,"
                + "\"wait_take_delivery\":1,\"refund_bid\":0}");
        Activity a = openProfile();
        await(() -> "益阳人".equals(text(a, R.id.txt_nickname)));
        // 13812345678 is masked to 138****5678, and app_amount 25.5 is shown as 25.50.
        assertEquals("138****5678", text(a, R.id.txt_phone));
        assertEquals("120", text(a, R.id.txt_integral));
        assertEquals("25.50", text(a, R.id.txt_balance));
        assertEquals("5", text(a, R.id.txt_sign_integral));
        assertEquals("已签到", text(a, R.id.txt_sign_state));
        assertEquals("2", text(a, R.id.txt_no_pay_sum));
        // A zero count hides its badge (wait_send_out_goods and refund_bid are 0), while a
        // non-zero count shows its number.
        assertEquals(View.GONE, a.findViewById(R.id.txt_wait_shipment_sum).getVisibility());
        assertEquals("1", text(a, R.id.txt_wait_delivery_sum));
        assertEquals(View.GONE, a.findViewById(R.id.txt_refund_sum).getVisibility());

        tap(a.findViewById(R.id.ll_attendance));
        Intent sign = started(a);
        assertEquals(SignInActivity.class.getName(), sign.getComponent().getClassName());
        // The sign-in screen receives the whole user as an extra, including sign_integral 5.
        assertEquals(5, ((USER) sign.getSerializableExtra("user")).getSign_integral());
        assertEquals(SettingActivity.class.getName(), tap(a, R.id.topview_right_layout));
        assertEquals(MyRecommendActivity.class.getName(), tap(a, R.id.btn_message));
        assertEquals(Intent.ACTION_DIAL + " tel:0737-1234567", tap(a, R.id.btn_call));
    }

    @Test
    public void withoutHotlineTheCallEntryDoesNothing() throws Exception {
        logIn(1, "13800000000");
        server.put("user/center", "{\"userid\":1,\"nickname\":\"益阳人\"}");
        Activity a = openProfile();
        await(() -> "益阳人".equals(text(a, R.id.txt_nickname)));
        // No hotline is set here, so the call entry starts nothing and the helper returns null.
        assertNull(tap(a, R.id.btn_call));
    }

    /** Logged out in the settings, the profile come back to shows none of the user's balance, points or badges. */
    @Test
    public void afterLogoutTheProfileShowsNoneOfTheUsersCounts() throws Exception {
        logIn(1, "13800000000");
        server.put("user/center", "{\"userid\":1,\"nickname\":\"益阳人\",\"app_integral\":120,\"app_amount\":25.5,\"no_payment\":2}");
        server.put("user/logout", "{}");
        ActivityController<YytvContainerAcitivity> profile = Robolectric.buildActivity(YytvContainerAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YytvContainerAcitivity.class).putExtra("tag", ProfileFragment.class.getName())).setup();
        Activity a = profile.get();
        await(() -> "120".equals(text(a, R.id.txt_integral)));
        tap(a.findViewById(R.id.topview_right_layout));
        SettingActivity settings = follow(a, SettingActivity.class);
        // The profile is stopped while the settings screen is in front. Restarting it afterwards
        // is what makes it redraw for the logged-out state.
        profile.pause().stop();
        tap(settings.findViewById(R.id.btn_logout));
        tap(popup().getContentView().findViewById(R.id.txt_sure));
        await(settings::isFinishing);
        profile.restart().resume();
        assertEquals("未登陆", text(a, R.id.txt_nickname));
        // Integral and balance must both be empty, so their joined text must be the empty string.
        assertEquals("", text(a, R.id.txt_integral) + text(a, R.id.txt_balance));
        assertEquals(View.GONE, a.findViewById(R.id.txt_no_pay_sum).getVisibility());
    }
}
