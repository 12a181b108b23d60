/*
 * One Matrix maps bitmap pixels to view pixels, and every gesture edits it: reset sets a centred
 * cover scale, pinch and drag post changes onto it, and fit then pulls it back so the bitmap still
 * covers the frame. frame is set in onSizeChanged, so a bitmap set before layout is only placed
 * once the size is known. dispatchDraw dims everything outside the frame, and clip renders the
 * image view into a frame-sized bitmap.
 */
package com.bellatra.o2o.common.view.clipView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image that can be zoomed (two fingers) and moved (drag) under a fixed square frame; the image
 * always covers the frame. clip() returns the framed part.
 */
public class ClipImageLayout extends FrameLayout {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final Rect frame = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    private int lastPointers;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // Scaling about the focus keeps the point between the fingers in place before fit
                // corrects it.
                matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                fit();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        reset();
    }

    public Bitmap clip() {
        // The output is frame-sized in view pixels, so its resolution follows the screen, not the
        // source bitmap.
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifts the frame's corner to 0,0; only the image view is drawn, so the dimming and
        // border are left out.
        canvas.translate(-frame.left, -frame.top);
        imageView.draw(canvas);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Side is the shorter edge less 40 dp. At 1080 x 1920 and density 3 it is 960, giving a
        // frame of 60..1020 by 480..1440. A view under 40 dp gives an inverted rect, which isEmpty
        // reports.
        int side = Math.min(w, h) - (int) (40 * getResources().getDisplayMetrics().density);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        reset();
    }

    private void reset() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes the bitmap cover the frame: a 2000 x 1000 bitmap on that frame
        // takes max(0.48, 0.96) = 0.96, i.e. 1920 x 960.
        float scale = Math.max(frame.width() / (float) bitmap.getWidth(), frame.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres the bitmap on the frame: x = 540 - 960 = -420, so the image spans -420..1500
        // across the 60..1020 frame.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Scales up and moves the image back so that it covers the frame.
     */
    private void fit() {
        if (bitmap == null) {
            return;
        }
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        // grow is at least 1, so fit only enlarges, about the frame centre; bounds 480 wide on a
        // 960 frame give 2.
        float grow = Math.max(1, Math.max(frame.width() / r.width(), frame.height() / r.height()));
        matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
        r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        // After growing, the image is at least frame-sized, so at most one edge per axis can lie
        // inside the frame; it is pulled back by that gap.
        float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
        float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int pointers = event.getPointerCount();
        float x = 0;
        float y = 0;
        // Uses the centroid of all pointers, so a two-finger gesture pans as it zooms.
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i) / pointers;
            y += event.getY(i) / pointers;
        }
        // On a new DOWN or a change in pointer count the centroid jumps, e.g. halfway toward a
        // second finger, so that event only sets the baseline.
        if (pointers != lastPointers || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastPointers = pointers;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            fit();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first; four rects then dim the area around the frame, and a 2 px white
        // stroke outlines it.
        super.dispatchDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(frame, paint);
    }
}
