/*
 * Keeps the thumb position as a fraction from 0 to 1. setChecked either sets it at once or
 * animates it over 200 ms, each frame storing the value and invalidating, and onDraw derives the
 * track colour and thumb offset from it.
 */
package com.bellatra.o2o.common.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a track with a sliding thumb. A click toggles it; changes made with
 * setChecked slide the thumb, setCheckedImmediately moves it at once.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position;
    /**
     * True only while the setChecked call inside setCheckedImmediately runs.
     */
    private boolean immediate;
    private ValueAnimator animator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setCheckedImmediately(boolean checked) {
        immediate = true;
        setChecked(checked);
        immediate = false;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        float target = checked ? 1 : 0;
        if (animator != null) {
            animator.cancel();
        }
        // A detached view snaps to the target, as it has no frames to animate in.
        if (immediate || !isAttachedToWindow()) {
            position = target;
            invalidate();
            return;
        }
        // Starting from the current position makes a reversal mid-slide continue from where the
        // thumb is.
        animator = ValueAnimator.ofFloat(position, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // Preferred size is 51 x 31 dp, e.g. 153 x 93 px at density 3; resolveSize lets the specs
        // override it.
        setMeasuredDimension(resolveSize((int) (51 * dp), widthMeasureSpec),
                resolveSize((int) (31 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track keeps a 1.6 ratio inside the view: 153 x 93 gives h = min(93, 95.6) = 93, w =
        // 148.8 and 2.1 px on each side.
        float h = Math.min(getHeight(), getWidth() / 1.6f);
        float w = h * 1.6f;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        float inset = h / 16;
        paint.setColor((Integer) new ArgbEvaluator().evaluate(position, 0xFFDDDDDD, 0xFF2D8CF0));
        // Alpha is set after the colour, which replaces it; a disabled switch draws the track at
        // half opacity.
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(left, top, left + w, top + h, h / 2, h / 2, paint);
        paint.setColor(isEnabled() ? 0xFFFFFFFF : 0xFFF5F5F5);
        float radius = h / 2 - inset;
        // The thumb centre runs from h/2 to w - h/2; its radius h/2 - h/16 leaves a ring of track
        // showing.
        canvas.drawCircle(left + h / 2 + position * (w - h), top + h / 2, radius, paint);
    }
}
