/*
 * Receives the day DatePicker picked, as a one-entry list of strings.
 */
package com.app.fancheng.util.calender;

import java.util.List;

public interface OnDateSelected {
    void selected(List<String> date);
}
