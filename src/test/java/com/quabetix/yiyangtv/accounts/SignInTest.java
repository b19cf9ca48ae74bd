/*
 * Drives the sign-in screen with canned server answers. The month's sign-in list must fill the
 * header texts and mark one past day on the calendar grid. Tapping the sign button must then post
 * the sign-in, reload the list and lock the button. Requests are checked by index, so the month
 * list sent on opening must come first, followed by the sign and a second list.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.profile.SignInActivity;
import com.quabetix.yiyangtv.protocol.USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The month's sign-ins on the calendar, then today's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AccountsTestBase {

    @Test
    public void monthCalendarThenSignIn() throws Exception {
        USER user = logIn(1, "13800000000");
        user.setSign_integral(5);
        // A day of this month other than today.
        Calendar signed = Calendar.getInstance();
        // On the 1st the other day is the 2nd, and on any other day it is the 1st, so the signed
        // day never equals today.
        signed.set(Calendar.DAY_OF_MONTH, signed.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        // The list answer carries seconds since the epoch, not milliseconds.
        long first = signed.getTimeInMillis() / 1000;
        server.put("user/sign_list", "{\"sign_list\":[{\"sign_id\":1,\"user_id\":1,\"time\":\"" + first + "\"}],\"sign_sum\":1}");
        server.put("user/sign", "{\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"quantity\":5}");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("user", user);
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class, open).setup().get();
        awaitRequests(1);
        assertEquals("user/sign_list", server.requests().get(0).path);
        // The month parameter is the current year followed by the two-digit month.
        assertEquals(new SimpleDateFormat("yyyyMM").format(new Date()), server.requests().get(0).params.get("month"));
        assertEquals("本月已签到1天", ((TextView) a.findViewById(R.id.txt_sign_sum)).getText().toString());
        assertEquals("每日签到可得5积分", ((TextView) a.findViewById(R.id.txt_sign_integral)).getText().toString());
        GridView grid = a.findViewById(R.id.grid_calendar);
        int day = signed.get(Calendar.DAY_OF_MONTH);
        signed.set(Calendar.DAY_OF_MONTH, 1);
        // Cells before the 1st are padding, one per weekday before it counted from Sunday. If the
        // 1st is a Wednesday (DAY_OF_WEEK 4, SUNDAY 1) the offset is 3, so day 1 sits in cell 3
        // and day 2 in cell 4.
        int cell = signed.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        assertEquals(day, grid.getAdapter().getItem(cell));
        // The signed day is marked in the theme colour (the grid's own layout resets a cell's selected state).
        assertEquals(a.getResources().getColor(R.color.color_app_theme), ((ColorDrawable) row(grid, cell).getBackground()).getColor());
        // The following day is absent from the sign list, so its background colour is 0.
        assertEquals(0, ((ColorDrawable) row(grid, cell + 1).getBackground()).getColor());

        Button sign = a.findViewById(R.id.btn_sign);
        assertTrue(sign.isEnabled());
        tap(sign);
        // The tap adds two requests: the sign itself and a fresh month list.
        awaitRequests(3);
        assertEquals("user/sign", server.requests().get(1).path);
        assertEquals("user/sign_list", server.requests().get(2).path);
        assertEquals("签到成功，获得5积分", ((TextView) a.findViewById(R.id.txt_sign_integral)).getText().toString());
        assertEquals("今日已签到", sign.getText().toString());
        // After a successful sign the button shows the already-signed label and cannot be pressed
        // again.
        assertFalse(sign.isEnabled());
        assertTrue(popup().isShowing());
    }
}
