/*
 * Builds a month grid in code: a header row with back and forward arrows around a title, a row of
 * weekday names starting on Sunday, and rows of day cells that showMonth rebuilds whenever move
 * shifts the shared month calendar. That calendar always stays on day 1 of the month shown, which
 * showMonth relies on for the weekday offset and pick uses for year and month.
 */
package com.app.fancheng.util.calender;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历: one month at a time, from the current one, with buttons to the month before and after.
 * Tapping a day hands OnDateSelected that date written as 2026年12月12日.
 */
public class DatePicker extends LinearLayout {

    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout days;
    private OnDateSelected onDateSelected;

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(dp(8), dp(8), dp(8), dp(8));
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout head = new LinearLayout(context);
        head.addView(cell("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        }));
        // Cells without a listener are grey, so the title is grey; its 200dp width replaces the
        // 40dp square.
        title = cell("", null);
        title.setLayoutParams(new LayoutParams(dp(200), dp(40)));
        head.addView(title);
        head.addView(cell(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        }));
        addView(head);

        LinearLayout week = new LinearLayout(context);
        for (String name : new String[] {"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(name, null));
        }
        addView(week);
        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(days);
        showMonth();
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    private void move(int months) {
        // Calendar.add carries into the year: December plus one gives January of the next year.
        month.add(Calendar.MONTH, months);
        showMonth();
    }

    private void showMonth() {
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        days.removeAllViews();
        // Empty cells before day 1, Sunday first: a month starting on a Wednesday gives 4 - 1 = 3.
        int blank = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < blank + count; i++) {
            // A new row every seven cells; the last row may be shorter.
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                days.addView(row);
            }
            // For blank = 3, cell i = 3 is day 1; lower values become blank cells with no
            // listener.
            final int day = i - blank + 1;
            row.addView(day < 1 ? cell("", null) : cell(String.valueOf(day), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(day);
                }
            }));
        }
    }

    private void pick(int day) {
        if (onDateSelected != null) {
            List<String> dates = new ArrayList<String>();
            // Calendar.MONTH counts from 0, hence the +1; the list always holds this single date.
            dates.add(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月" + day + "日");
            onDateSelected.selected(dates);
        }
    }

    private TextView cell(String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(click == null ? Color.GRAY : Color.BLACK);
        view.setLayoutParams(new LayoutParams(dp(40), dp(40)));
        if (click != null) {
            view.setOnClickListener(click);
        }
        return view;
    }

    private int dp(int value) {
        // The cast truncates: 8dp at density 1.5 is 12px, 5dp is 7.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
