// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (library not served here).
// show() opens an android.app.DatePickerDialog at the builder's date; confirming it calls
// onTimeSelect with that year, month and day (time of day kept from the start date) and the
// DatePicker as the view.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar start;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start) {
        this.context = context;
        this.listener = listener;
        this.start = start;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = (Calendar) start.clone();
                picked.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onTimeSelect(picked.getTime(), view);
                }
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
