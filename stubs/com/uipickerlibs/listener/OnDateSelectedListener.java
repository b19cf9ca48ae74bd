// Replacement for the wheel picker library: told the date the user selected.
package com.uipickerlibs.listener;

import java.util.Date;

public interface OnDateSelectedListener {
    void onDateSelected(Date date);
}
