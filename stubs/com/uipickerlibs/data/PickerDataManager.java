// Replacement for the wheel picker library's data: the values and display items of the year
// (startYear to startYear + 10), month (1-12), day (1 to the length of the chosen month), hour
// (0-23) and minute (0-59) wheels.
package com.uipickerlibs.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerDataManager {
    private static PickerDataManager instance;

    public List<Integer> yearValues = new ArrayList<Integer>(), monthValues = new ArrayList<Integer>(),
            dayValues = new ArrayList<Integer>(), hourValues = new ArrayList<Integer>(),
            minuteValues = new ArrayList<Integer>();
    public List<String> yearItems = new ArrayList<String>(), monthItems = new ArrayList<String>(),
            dayItems = new ArrayList<String>(), hourItems = new ArrayList<String>(),
            minuteItems = new ArrayList<String>();

    public static synchronized PickerDataManager getInstance() {
        if (instance == null) {
            instance = new PickerDataManager();
        }
        return instance;
    }

    /** Year, month, day, hour and minute wheels. */
    public void initDateTimePicker(int startYear) {
        init(startYear);
    }

    /** Year, month and day wheels (hour and minute are filled too, and not shown). */
    public void initDatePicker(int startYear) {
        init(startYear);
    }

    /** Hour and minute wheels (the date wheels are filled too, and not shown). */
    public void initTimePicker(int startYear) {
        init(startYear);
    }

    private void init(int startYear) {
        fill(yearValues, yearItems, startYear, startYear + 10, "年");
        fill(monthValues, monthItems, 1, 12, "月");
        fill(dayValues, dayItems, 1, 31, "日");
        fill(hourValues, hourItems, 0, 23, "时");
        fill(minuteValues, minuteItems, 0, 59, "分");
    }

    public void updateDateTimePicker(int year, int month, int day, int hour, int minute) {
        updateDays(year, month);
    }

    public void updateDatePicker(int year, int month) {
        updateDays(year, month);
    }

    public void updateTimePicker(int year, int month) {
        updateDays(year, month);
    }

    /** The months stay 1-12 in every year; the update calls then recompute the days. */
    public void onYearSelected(int year, int pickerType) {
    }

    private void updateDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Math.max(0, Math.min(11, month - 1)), 1);
        fill(dayValues, dayItems, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日");
    }

    private static void fill(List<Integer> values, List<String> items, int from, int to, String unit) {
        values.clear();
        items.clear();
        for (int i = from; i <= to; i++) {
            values.add(i);
            items.add((i < 10 ? "0" + i : "" + i) + unit);
        }
    }

    /** month runs 1-12; a day the month lacks throws IllegalArgumentException. */
    public static Date toDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(year, month - 1, day, hour, minute, 0);
        return calendar.getTime();
    }
}
