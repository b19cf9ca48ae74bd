/*
 * Checks the feedback and withdrawal screens: each bad input must end in a toast or popup with no
 * request, and good input sends one request carrying the typed fields. The withdrawal test keeps
 * the balance activity's controller alive while WithdrawActivity runs. It can then see the balance
 * screen fetch user/center after the withdrawal and show the new amount.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.profile.AppFeedbackActivity;
import com.quabetix.yiyangtv.activity.profile.MyBalanceActivity;
import com.quabetix.yiyangtv.activity.profile.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** The profile's own screens against the stand-in server: feedback, balance and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends AccountsTestBase {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Empty text and a bad e-mail stop at the screen; a good pair is sent, thanked for and closes it. */
    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        // The screens need a session before they are built.
        logIn(1, "13800000000");
        server.put("user/add_feedback", "{}");
        AppFeedbackActivity a = Robolectric.buildActivity(AppFeedbackActivity.class).setup().get();

        tap(a.findViewById(R.id.btn_submit));
        assertEquals("请输入意见内容", toast());
        type(a, R.id.edit_feedback, "直播卡顿");
        type(a, R.id.edit_email, "not-a-mail");
        tap(a.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的邮箱", toast());
        // Both the content check and the e-mail check run before any request is made.
        assertTrue(server.requests().isEmpty());

        type(a, R.id.edit_email, "user@example.com");
        tap(a.findViewById(R.id.btn_submit));
        awaitRequests(1);
        StandInServer.Request sent = server.requests().get(0);
        assertEquals("user/add_feedback", sent.path);
        assertEquals("直播卡顿", sent.params.get("content"));
        assertEquals("user@example.com", sent.params.get("email"));
        assertEquals("提交成功", toast());
        assertTrue(a.isFinishing());
    }

    /**
     * 余额 → 提现: the amount is checked against empty, the balance, the 10-yuan minimum and the
     * Alipay account; a good withdrawal is sent, and the balance screen fetches the new balance.
     */
    @Test
    public void withdrawIsCheckedSentAndRefreshesTheBalance() throws Exception {
        logIn(1, "13800000000");
        server.put("user/pull_amount", "{}");
        server.put("user/center", "{\"userid\":1,\"mobile\":\"13800000000\",\"app_amount\":20.5}");
        // The balance extra 50.5 is shown with two decimals as 50.50.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyBalanceActivity.class).putExtra("balance", 50.5);
        ActivityController<MyBalanceActivity> balance = Robolectric.buildActivity(MyBalanceActivity.class, open).setup();
        assertEquals("50.50", ((TextView) balance.get().findViewById(R.id.txt_balance)).getText().toString());

        tap(balance.get().findViewById(R.id.btn_withdraw));
        Intent next = shadowOf(balance.get()).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();

        tap(w.findViewById(R.id.btn_submit));
        assertEquals("请输入提现金额", toast());
        // 60 is more than the 50.5 balance, so it is refused as 余额不足.
        type(w, R.id.edit_money, "60");
        tap(w.findViewById(R.id.btn_submit));
        assertEquals("余额不足", toast());
        // 8 is under the minimum and is refused with a popup rather than a toast.
        type(w, R.id.edit_money, "8");
        tap(w.findViewById(R.id.btn_submit));
        assertTrue(popup().isShowing());
        type(w, R.id.edit_money, "30");
        // With a valid amount of 30, the Alipay account 12345 is rejected next.
        type(w, R.id.edit_mobile, "12345");
        tap(w.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的支付宝账号", toast());
        // A lone "." counts as no amount at all.
        type(w, R.id.edit_money, ".");
        tap(w.findViewById(R.id.btn_submit));
        assertEquals("请输入提现金额", toast());
        type(w, R.id.edit_money, "30");
        assertTrue(server.requests().isEmpty());

        type(w, R.id.edit_mobile, "13900000000");
        tap(w.findViewById(R.id.btn_submit));
        awaitRequests(2);
        StandInServer.Request sent = server.requests().get(0);
        assertEquals("user/pull_amount", sent.path);
        // The amount is sent as a parsed number, so typed 30 goes out as 30.0.
        assertEquals("30.0", sent.params.get("amount"));
        assertEquals("13900000000", sent.params.get("alipay_account"));
        assertEquals("提现成功", toast());
        assertTrue(w.isFinishing());
        // The second request is the balance screen's user/center fetch. Its app_amount 20.5
        // replaces the shown 50.50 with 20.50, and the balance screen stays open.
        assertEquals("user/center", server.requests().get(1).path);
        assertEquals("20.50", ((TextView) balance.get().findViewById(R.id.txt_balance)).getText().toString());
        assertFalse(balance.get().isFinishing());
    }
}
