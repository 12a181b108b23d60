/*
 * Builds a dialog of three number wheels in one row and reports the chosen values through
 * OnDateSelectedListener when the second button is tapped. The year and month wheels both call
 * onValueChange. It resets the day wheel's maximum to the length of the month now selected, so the
 * day can never exceed that month's length. For the same reason, setDate sets the year and month
 * before the day.
 */
package app.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import dialog.DialogBuilder;
import listener.DialogClickListener;

/**
 * A dialog with year, month and day wheels; confirming reports the date as unpadded numbers
 * (month 1–12).
 */
public class DatePickerDialog extends DialogBuilder implements NumberPicker.OnValueChangeListener {

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);
    }

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    /**
     * The confirm button calls this, so it must be set before the dialog can be confirmed.
     */
    private OnDateSelectedListener listener;

    public DatePickerDialog(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        // Each wheel takes an equal share of the row's width. Years run from 1970 to 2100 until
        // setYearRange narrows or widens them.
        year = wheel(row, 1970, 2100);
        month = wheel(row, 1, 12);
        day = wheel(row, 1, 31);
        // The day wheel gets no listener, because changing the day never changes the month length.
        year.setOnValueChangedListener(this);
        month.setOnValueChangedListener(this);
        view(row).buttonTexts(new String[]{"取消", "确定"});
        // The first button has no action. The second reports the wheel values as plain numbers:
        // month 3 and day 7 give "3" and "7", not "03" and "07".
        setOnButtonClickListeners(new DialogClickListener[]{null, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                listener.onDateSelected(String.valueOf(year.getValue()), String.valueOf(month.getValue()),
                        String.valueOf(day.getValue()));
            }
        }});
    }

    public void setYearRange(int minYear, int maxYear) {
        year.setMinValue(minYear);
        year.setMaxValue(maxYear);
    }

    /**
     * The day limit is recomputed between the month and the day. If the wheels showed month 2 and
     * the caller sets month 1, day 31 is set against a 31-day maximum and is not clamped to
     * February's length.
     */
    public void setDate(int year, int month, int day) {
        this.year.setValue(year);
        this.month.setValue(month);
        // onValueChange ignores its arguments, so null and zeros are enough to recompute the
        // limit.
        onValueChange(null, 0, 0);
        this.day.setValue(day);
    }

    public void setOnDateSetListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The month wheel counts from 1 but GregorianCalendar counts from 0, hence the minus one.
        // Month 2 gives 29 in a leap year and 28 otherwise. If the day shown is above the new
        // maximum, NumberPicker lowers it to the maximum.
        day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static NumberPicker wheel(LinearLayout row, int min, int max) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
