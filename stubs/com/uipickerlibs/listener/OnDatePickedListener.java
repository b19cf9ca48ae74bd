// Replacement for the wheel picker library: told the date a date popup's wheels were submitted with.
package com.uipickerlibs.listener;

import java.util.Date;

public interface OnDatePickedListener {
    void onDatePicked(Date date);
}
