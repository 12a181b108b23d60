/*
 * Turns a picked year, month and day into a timestamp, shows it as month-day plus weekday in the
 * income details header, and reloads that day's incomes.
 */
package com.bellatra.o2o.store.activity;

import app.picker.DatePickerDialog;
import app.util.DateUtil;

/**
 * 日期选择监听
 */
class IncomeDateSetListener implements DatePickerDialog.OnDateSelectedListener {

    final IncomeDetailsActivity activity;

    IncomeDateSetListener(IncomeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String monthOfYear, String dayOfMonth) {
        String dateText = year.concat("-").concat(monthOfYear).concat("-").concat(dayOfMonth);
        String dateTextTs = DateUtil.toTimestamp(dateText, "yyyy-MM-dd"); // 转为时间戳
        // A null timestamp means the text did not parse, and then neither the header nor the list
        // changes.
        if (dateTextTs != null) {
            // The timestamp is multiplied by 1000 only for getWeekName; formatDate and loadDay take it
            // as is.
            activity.dateText.setText(String.format("%s %s", DateUtil.formatDate(Long.valueOf(dateTextTs), "MM-dd"), DateUtil.getWeekName(Long.valueOf(dateTextTs) * 1000)));
            activity.loadDay(Long.valueOf(dateTextTs), 0, true);
        }

    }

}
