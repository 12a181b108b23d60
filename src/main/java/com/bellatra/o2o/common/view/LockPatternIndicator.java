/*
 * Draws a read-only 3×3 grid of dots: filled for the cells in a given pattern and outlined for the
 * rest. setIndicator and clearIndicator rewrite the marked array and request a redraw, and onDraw
 * reads that array. Only which cells are in the pattern counts here, not their order.
 */
package com.bellatra.o2o.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * A small 3×3 preview marking the cells of a pattern.
 */
public class LockPatternIndicator extends View {
    private final boolean[] marked = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.PatternCell> pattern) {
        Arrays.fill(marked, false);
        for (LockPatternView.PatternCell cell : pattern) {
            // The index is row*3+column, e.g. row 1 column 2 gives 5, so rows and columns must lie
            // between 0 and 2.
            marked[cell.row * 3 + cell.column] = true;
        }
        invalidate();
    }

    public void clearIndicator() {
        Arrays.fill(marked, false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A square grid of three cells each way, centred in the view. E.g. a 300×240 view gives
        // cells of 80, a left offset of 30 and a top offset of 0.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - 3 * cell) / 2;
        float top = (getHeight() - 3 * cell) / 2;
        // The stroke grows with the cell size but is never thinner than 1 px.
        paint.setStrokeWidth(Math.max(1, cell / 12));
        for (int i = 0; i < 9; i++) {
            paint.setStyle(marked[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(marked[i] ? 0xFF2D8CF0 : 0xFFBDBDBD);
            // Dot i sits at column i%3 and row i/3, with a radius of 0.3 cell.
            canvas.drawCircle(left + (i % 3 + 0.5f) * cell, top + (i / 3 + 0.5f) * cell, cell * 0.3f, paint);
        }
    }
}
