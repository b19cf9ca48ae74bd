/*
 * Date and time picker popup with five wheels whose item and value lists come from the shared
 * PickerDataManager singleton. setPickerType stores the mode and initialises the manager from a
 * start year. showWithDate seeds the public fields from a Date or the current time, updates the
 * manager and places each wheel at the index of its value. Picking a year or month updates the
 * manager and refreshes the wheels below it. Submit rereads every wheel's centre position, builds
 * a Date and hands it to the listener.
 */
package com.quabetix.yiyangtv.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.uipickerlibs.data.PickerDataManager;
import com.uipickerlibs.listener.OnDatePickedListener;
import com.uipickerlibs.picker.PickerUI;
import com.quabetix.yiyangtv.R;

import java.util.Calendar;
import java.util.Date;

public class DatePopup extends PopupWindow implements View.OnClickListener {
    private PickerUI yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    private TextView titleText;
    private Button submitButton, cancelButton;

    private View rootView;
    private Context context;

    /**
     * Mode 0, 1 or 2; it selects both the init call in setPickerType and the update call in
     * updatePickerData, and any other value makes both switches do nothing. Defaults to 0.
     */
    private int pickerType;

    /**
     * Current selection, with month 1-based as set in showWithDate; the wheel listeners and
     * onClick overwrite these from the manager's value lists.
     */
    public int year, month, day, hour, minute;

    public DatePopup(Context context) {
        super(context);
        this.context = context;

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        rootView = LayoutInflater.from(context).inflate(R.layout.pickerui_month_time, null);
        yearPicker = (PickerUI) rootView.findViewById(R.id.pickerui_year);
        monthPicker = (PickerUI) rootView.findViewById(R.id.pickerui_month);
        dayPicker = (PickerUI) rootView.findViewById(R.id.pickerui_day);
        hourPicker = (PickerUI) rootView.findViewById(R.id.pickerui_hour);
        minutePicker = (PickerUI) rootView.findViewById(R.id.pickerui_minute);
        titleText = (TextView) rootView.findViewById(R.id.txtTitle);
        // Only registers listeners; the wheels get their items later in setPickerValues, called
        // from showWithDate.
        initPickers();

        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        // onClick tells the two buttons apart by these tags, not by view ids.
        submitButton.setTag("submit");
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        cancelButton.setTag("cancel");

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        this.setContentView(rootView);
    }

    private void initPickers() {
        yearPicker.setOnClickItemPickerUIListener(new PickerUI.OnItemPickedListener() {
            @Override
            public void onItemPicked(int flagForInitAnotherListViewWithThisAdapterListItemScrolled, int scrollToWheelItemIndex, String wheelItemValueWhereScrollEnded) {

                // The wheel index maps through yearValues to a year; if yearValues were [2018,
                // 2019, 2020], index 2 would give 2020.
                year = PickerDataManager.getInstance().yearValues.get(scrollToWheelItemIndex);

                // month is read after this call, so it uses monthValues as they stand after
                // onYearSelected.
                PickerDataManager.getInstance().onYearSelected(year, pickerType);
                try {
                    // If the month wheel's centre falls outside monthValues, get throws, the catch
                    // logs it and month keeps its old value.
                    month = PickerDataManager.getInstance().monthValues.get(monthPicker.getCenterPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The manager is updated first, so the refreshes below read monthItems and
                // dayItems after the update with the new year.
                updatePickerData();
                monthPicker.refreshItems(PickerDataManager.getInstance().monthItems);
                dayPicker.refreshItems(PickerDataManager.getInstance().dayItems);
            }
        });

        monthPicker.setOnClickItemPickerUIListener(new PickerUI.OnItemPickedListener() {
            @Override
            public void onItemPicked(int flagForInitAnotherListViewWithThisAdapterListItemScrolled, int scrollToWheelItemIndex, String wheelItemValueWhereScrollEnded) {

                // After a month pick only the day wheel is refreshed; the year and month wheels
                // keep their lists.
                month = PickerDataManager.getInstance().monthValues.get(scrollToWheelItemIndex);

                updatePickerData();
                dayPicker.refreshItems(PickerDataManager.getInstance().dayItems);
            }
        });

        dayPicker.setOnClickItemPickerUIListener(new PickerUI.OnItemPickedListener() {
            @Override
            public void onItemPicked(int flagForInitAnotherListViewWithThisAdapterListItemScrolled, int scrollToWheelItemIndex, String wheelItemValueWhereScrollEnded) {
                // Day, hour and minute picks only record their value; no other wheel depends on
                // them.
                day = PickerDataManager.getInstance().dayValues.get(scrollToWheelItemIndex);
            }
        });

        hourPicker.setOnClickItemPickerUIListener(new PickerUI.OnItemPickedListener() {
            @Override
            public void onItemPicked(int flagForInitAnotherListViewWithThisAdapterListItemScrolled, int scrollToWheelItemIndex, String wheelItemValueWhereScrollEnded) {
                hour = PickerDataManager.getInstance().hourValues.get(scrollToWheelItemIndex);
            }
        });

        minutePicker.setOnClickItemPickerUIListener(new PickerUI.OnItemPickedListener() {
            @Override
            public void onItemPicked(int flagForInitAnotherListViewWithThisAdapterListItemScrolled, int scrollToWheelItemIndex, String wheelItemValueWhereScrollEnded) {
                minute = PickerDataManager.getInstance().minuteValues.get(scrollToWheelItemIndex);
            }
        });
    }

    /**
     * Each argument is an index into the matching values list, not the value itself; a -1 from a
     * failed indexOf is passed on unchanged.
     */
    private void setPickerValues(int yearIndex, int monthIndex, int dayIndex, int hourIndex, int minuteIndex) {

        yearPicker.setItems(context, PickerDataManager.getInstance().yearItems, yearIndex);
        monthPicker.setItems(context, PickerDataManager.getInstance().monthItems, monthIndex);
        dayPicker.setItems(context, PickerDataManager.getInstance().dayItems, dayIndex);
        hourPicker.setItems(context, PickerDataManager.getInstance().hourItems, hourIndex);
        minutePicker.setItems(context, PickerDataManager.getInstance().minuteItems, minuteIndex);
    }

    /**
     * 更新PickerData
     */
    private void updatePickerData() {
        // Mode 0 passes all five fields; modes 1 and 2 pass only year and month, and any other
        // mode leaves the manager untouched.
        switch (pickerType) {
            case 0:
                PickerDataManager.getInstance().updateDateTimePicker(year, month, day, hour, minute);
                break;
            case 1:
                PickerDataManager.getInstance().updateDatePicker(year, month);
                break;
            case 2:
                PickerDataManager.getInstance().updateTimePicker(year, month);
                break;
        }
    }

    /**
     * 选择器类型
     */
    public void setPickerType(int pickerType, int startYear) {
        // Stored before the switch because later updatePickerData calls switch on the same value.
        this.pickerType = pickerType;
        switch (pickerType) {
            case 0:
                PickerDataManager.getInstance().initDateTimePicker(startYear);
                break;
            case 1:
                PickerDataManager.getInstance().initDatePicker(startYear);
                break;
            case 2:
                PickerDataManager.getInstance().initTimePicker(startYear);
                break;
        }
    }

    public void showWithDate(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            // A null date falls back to the current time.
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so March comes back as 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0 to 23, so 3 pm is stored as 15.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // Runs before the indexOf lookups so they search the lists as they stand after the update.
        updatePickerData();
        // indexOf returns -1 for any value missing from its list.
        setPickerValues(PickerDataManager.getInstance().yearValues.indexOf(year), PickerDataManager.getInstance().monthValues.indexOf(month), PickerDataManager.getInstance().dayValues.indexOf(day),
                PickerDataManager.getInstance().hourValues.indexOf(hour), PickerDataManager.getInstance().minuteValues.indexOf(minute));

        showAtLocation(parent, gravity, x, y);
    }



    /**
     * Stays null until setPickerListener is called; onClick then skips the lookups and the
     * callback.
     */
    private OnDatePickedListener pickerListener;
    public void setPickerListener(OnDatePickedListener pickerListener) {
        this.pickerListener = pickerListener;
    }
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubmitText(String text) {
        submitButton.setText(text);
    }


    @Override
    public void onClick(View v) {
        // Any tag other than cancel counts as submit; both buttons carry String tags, so the cast
        // holds for them.
        if (((String) v.getTag()).equals("cancel")) {
            dismiss();
        } else {
            if (pickerListener != null) {
                try {
                    // Every field is reread from its wheel's centre, overwriting what the
                    // listeners stored, so the Date matches what the wheels show at submit time.
                    day = PickerDataManager.getInstance().dayValues.get(dayPicker.getCenterPosition());
                    month = PickerDataManager.getInstance().monthValues.get(monthPicker.getCenterPosition());
                    year = PickerDataManager.getInstance().yearValues.get(yearPicker.getCenterPosition());
                    hour = PickerDataManager.getInstance().hourValues.get(hourPicker.getCenterPosition());
                    minute = PickerDataManager.getInstance().minuteValues.get(minutePicker.getCenterPosition());

                    Date selectedDate = PickerDataManager.toDate(year, month, day, hour, minute);
                    pickerListener.onDatePicked(selectedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dismiss();
        }
    }

}
