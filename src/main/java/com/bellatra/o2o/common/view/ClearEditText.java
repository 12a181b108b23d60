/*
 * Text field with a tap-to-clear icon. Both focus changes and text changes call updateClearIcon.
 * It shows the icon in the right compound-drawable slot only while the field is focused and not
 * empty, and it leaves the other three slots as they were. onTouchEvent treats a finger lifted
 * over that slot as a clear.
 */
package com.bellatra.o2o.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.bellatra.o2o.R;

/**
 * An EditText showing a clear icon at its right end while it has focus and text; a tap on the icon
 * empties it.
 */
public class ClearEditText extends EditText {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the field as wrong: it takes the focus and shakes.
     */
    public void showError() {
        requestFocus();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the right drawable, which updateClearIcon sets to either the clear icon or
        // nothing. When it is empty, touches take the normal path.
        Drawable right = getCompoundDrawables()[2];
        // Only the x position is tested: the lift must fall within the icon's width to the left of
        // the right padding. E.g. width 300, padding 10 and an icon 40 wide make any x above 250 a
        // clear.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - right.getBounds().width()) {
            // Setting empty text triggers onTextChanged, which hides the icon again. Returning
            // true keeps the EditText from also handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // The icon is loaded once and given its intrinsic bounds, because setCompoundDrawables
        // draws a drawable with the bounds it already has.
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.delete);
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }
}
