/*
 * A NumberPicker's values are the item indexes and its labels are the item strings. It is set as
 * the DialogBuilder's view, and the second button reports the wheel's value. The listener must be
 * set before that button is pressed.
 */
package com.bellatra.o2o.common.view.wheelview;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import dialog.DialogBuilder;
import listener.DialogClickListener;

/**
 * A dialog with one wheel over the items; confirming reports the chosen position (from 0).
 */
public class WheelPickerDialog extends DialogBuilder {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final NumberPicker wheel;
    private OnItemSelectedListener listener;

    public WheelPickerDialog(Context context, String[] items) {
        super(context);
        wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        // Values run from 0 to length - 1, so getValue is the item's position.
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        wheel.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus and editing the value.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        view(wheel).buttonTexts(new String[]{"取消", "确定"});
        setOnButtonClickListeners(new DialogClickListener[]{null, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                listener.onItemSelected(wheel.getValue());
            }
        }});
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
