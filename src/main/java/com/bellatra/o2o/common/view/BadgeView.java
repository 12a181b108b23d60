/*
 * Small white text badge laid over another view. The constructor gives it FrameLayout params at
 * the top-end corner, and setBadgeGravity moves it to another corner. setTargetView places it over
 * a target, either by sharing the target's FrameLayout parent or by wrapping the target in a new
 * one.
 */
package com.bellatra.o2o.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge laid over a target view, in a corner given by its gravity.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void setBadgeGravity(int gravity) {
        // The cast relies on the FrameLayout params set in the constructor still being in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Puts the badge into the target's FrameLayout parent, or wraps the target in a new FrameLayout
     * that takes its place.
     */
    public void setTargetView(View target) {
        // The badge first leaves any earlier parent, so it can move to a new target without being
        // added twice.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // If the target has no ViewGroup parent, nothing is added and the badge stays detached.
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The wrapper takes the target's index and layout params, so it sits where the target
            // was and its siblings keep their order. The target then fills the wrapper, and the
            // badge is added last so it draws on top.
            int index = group.indexOfChild(target);
            group.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            group.addView(frame, index, target.getLayoutParams());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
        }
    }
}
