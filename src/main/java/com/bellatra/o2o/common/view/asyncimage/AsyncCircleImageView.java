/*
 * Clips the canvas to a circle before ImageView draws, so only the circle shows, whatever the
 * scale type.
 */
package com.bellatra.o2o.common.view.asyncimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An async image view cut to the largest centred circle.
 */
public class AsyncCircleImageView extends AsyncShapedImageView {
    /**
     * Reused on every draw to avoid allocating in onDraw; it is reset each time because the size
     * can change.
     */
    private final Path circle = new Path();

    public AsyncCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // The radius is half the shorter side, e.g. 200 x 120 gives radius 60 centred at (100,
        // 60).
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
