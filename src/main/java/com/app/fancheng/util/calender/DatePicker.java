package com.app.fancheng.util.calender;

import android.content.Context;
import android.widget.LinearLayout;

public class DatePicker extends LinearLayout {

    public DatePicker(Context context) {
        super(context);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
    }
}
