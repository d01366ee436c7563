// Stand-in for jzxiang pickerview: the confirmed date, in milliseconds.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
