// Stand-in for jzxiang pickerview: a DialogFragment showing Android's DatePickerDialog within
// [min, max]; confirming hands the chosen date to the callback.
package com.jzxiang.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private String cancel, sure, title;
    private long min, max, current;
    private int themeColor;
    private OnDateSetListener callBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        picker.setMinDate(min);
        picker.setMaxDate(max);
        dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, sure, (d, which) -> {
            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            callBack.onDateSet(this, calendar.getTimeInMillis());
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, (d, which) -> { });
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
        });
        return dialog;
    }

    /** The wheel look (labels, cyclic, text size and colours) is the date picker's own. */
    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCancelStringId(String text) {
            dialog.cancel = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sure = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.title = text;
            return this;
        }

        public Builder setYearText(String text) {
            return this;
        }

        public Builder setMonthText(String text) {
            return this;
        }

        public Builder setDayText(String text) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        /**
         * The type is ignored and the dialog always picks a date; in the library the type chooses
         * which wheels show, such as hours and minutes.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.min = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.max = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.current = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
