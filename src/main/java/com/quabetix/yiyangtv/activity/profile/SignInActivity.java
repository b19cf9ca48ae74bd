/*
 * Sign-in calendar for the current month. onCreate fixes year, month and today, draws the header,
 * and asks UserModel for the month's sign list. The list callback turns each entry's seconds
 * timestamp into a day of this month in signedDays, which CalendarAdapter reads to highlight
 * cells. A successful sign-in marks today locally at once, shows the popup, and refetches the list
 * and the user.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belraria.framework.core.model.ModelFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.UserModel.IUserSignDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.popup.SignPopup;
import com.quabetix.yiyangtv.protocol.SIGN;
import com.quabetix.yiyangtv.protocol.USER;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import de.greenrobot.event.EventBus;

/**
 * 签到: this month's calendar with the days signed in, their total, and the sign-in button.
 * The optional extra "user" (USER) gives the points a sign-in earns and whether today is signed.
 */
public class SignInActivity extends BaseActivity implements NavigationBar.NavigationBarListener,
        View.OnClickListener, IUserSignDelegate {

    private NavigationBar navigationBar;
    private TextView monthText;
    private TextView sumText;
    private TextView integralText;
    private GridView calendarGrid;
    private Button signButton;
    private SignPopup signPopup;

    private UserModel userModel;
    private USER user;
    /**
     * year, month and today are read once in onCreate; the screen does not follow a change of date
     * while open.
     */
    private int year;
    private int month;//1-12
    private int today;
    /**
     * Days of the shown month that are signed, filled by the list callback and by a successful
     * sign-in.
     */
    private final HashSet<Integer> signedDays = new HashSet<Integer>();
    private CalendarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_sign_in);
        // May be null. In that case the points text stays empty and the button stays enabled until
        // the list shows today as signed.
        user = (USER) getIntent().getSerializableExtra("user");
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January gives 1.
        month = now.get(Calendar.MONTH) + 1;
        today = now.get(Calendar.DAY_OF_MONTH);
        initViews();
        userModel = ModelFactory.getInstance(UserModel.class);
        // The answer arrives in net4getSignListSuccess.
        userModel.getSignList(year, month, this);
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        monthText = (TextView) findViewById(R.id.txt_month);
        sumText = (TextView) findViewById(R.id.txt_sign_sum);
        integralText = (TextView) findViewById(R.id.txt_sign_integral);
        calendarGrid = (GridView) findViewById(R.id.grid_calendar);
        signButton = (Button) findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        signPopup = new SignPopup(this);

        monthText.setText(year + "年" + month + "月");
        sumText.setText("本月已签到0天");
        if (user != null) {
            integralText.setText("每日签到可得" + user.getSign_integral() + "积分");
            // Only the value 1 counts as already signed today.
            if (user.getIs_sign() == 1) {
                showSigned();
            }
        }
        adapter = new CalendarAdapter(this);
        calendarGrid.setAdapter(adapter);
    }

    private void showSigned() {
        signButton.setText("今日已签到");
        signButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign) {
            showProgress("签到中...");
            // The answer arrives in net4signInSuccess.
            userModel.userSignIn(this);
        }
    }

    @Override
    public void net4getSignListSuccess(ArrayList<SIGN> signList, int sum) {
        // Rebuilt from scratch on each answer, so a refetch drops nothing twice and keeps no stale
        // days.
        signedDays.clear();
        Calendar day = Calendar.getInstance();
        for (SIGN sign : signList) {
            try {
                // The time is in seconds, hence the factor 1000 to milliseconds; trim allows
                // surrounding spaces. An entry that does not parse is skipped.
                day.setTimeInMillis(Long.parseLong(sign.time.trim()) * 1000L);
            } catch (NumberFormatException e) {
                continue;
            }
            // Only entries in the shown month are marked. The total shown below is the server's
            // sum, not the size of signedDays.
            if (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) + 1 == month) {
                signedDays.add(day.get(Calendar.DAY_OF_MONTH));
            }
        }
        sumText.setText("本月已签到" + sum + "天");
        // Disables the button when the server lists today, whatever the user extra said.
        if (signedDays.contains(today)) {
            showSigned();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void net4signInSuccess(String time, int quantity) {
        // Today is marked at once; the list is refetched below to bring the days and the total in
        // line with the server.
        signedDays.add(today);
        adapter.notifyDataSetChanged();
        showSigned();
        integralText.setText("签到成功，获得" + quantity + "积分");
        signPopup.setSignState(1);
        signPopup.show();
        userModel.getSignList(year, month, this);
        // null makes the profile fetch the user again (points and sign state).
        EventBus.getDefault().post(new EventUserInfo(null));
    }

    /** This month's days in weeks starting on Sunday; the signed days are selected. */
    private class CalendarAdapter extends BaseAdapter {
        private final Context context;

        CalendarAdapter(Context context) {
            this.context = context;
        }

        /**
         * DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so this gives 0 to 6 blank cells. For
         * example, a month starting on Wednesday (4) gives 3 blanks, putting day 1 at position 3.
         */
        private int firstOffset() {
            Calendar first = Calendar.getInstance();
            // Only the date is set. The time fields keep the current time, which affects neither
            // the weekday nor the month length.
            first.set(year, month - 1, 1);
            return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        private int daysInMonth() {
            Calendar first = Calendar.getInstance();
            first.set(year, month - 1, 1);
            // getActualMaximum follows the real month, for example 29 for February in a leap year.
            return first.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public int getCount() {
            // Blanks plus days, for example 3 + 31 = 34 cells; the last week may be partial.
            return firstOffset() + daysInMonth();
        }

        /** The day of the month, or 0 for a blank before the first. */
        @Override
        public Integer getItem(int position) {
            // With an offset of 3, position 3 gives day 1, while position 0 gives -2 and so a
            // blank (0).
            int day = position - firstOffset() + 1;
            return day > 0 ? day : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell may have been signed, so every property is set again on each call.
            TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
            cell.setGravity(Gravity.CENTER);
            int day = getItem(position);
            cell.setText(day > 0 ? String.valueOf(day) : "");
            // Blanks have day 0, which never appears in signedDays because days of the month start
            // at 1, so blanks are never highlighted.
            boolean signed = signedDays.contains(day);
            cell.setSelected(signed);
            cell.setTextColor(context.getResources().getColor(signed ? R.color.white : android.R.color.black));
            cell.setBackgroundResource(signed ? R.color.color_app_theme : android.R.color.transparent);
            return cell;
        }
    }
}
