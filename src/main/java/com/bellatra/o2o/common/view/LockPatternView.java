/*
 * Touch-driven 3×3 pattern pad that records cells in the order they are hit and draws the path
 * between them. onTouchEvent starts a new pattern on finger down and runs hit on down and on every
 * move, which adds any cell within reach of the finger. On finger up the listener gets a copy of
 * the pattern, and a cancel wipes it. pattern and used change together only through add and
 * clearPattern. patternToString and patternToPassword turn a finished pattern into digits and into
 * its MD5 hex form.
 */
package com.bellatra.o2o.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3×3 gesture pad. A drag links the cells it passes (a cell jumped over in a straight line is
 * linked too); on finger up the listener gets a copy of the drawn cells.
 */
public class LockPatternView extends View {

    /**
     * A cell's place in the grid, with row and column each from 0 to 2. Other classes in the
     * package read the fields directly.
     */
    public static class PatternCell {
        final int row;
        final int column;

        PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Calls for one drag: start on finger down, then cell-added and progress for each new cell,
     * then complete on finger up if at least one cell was hit. Every list passed is a copy.
     */
    public interface PatternListener {
        void onPatternStart();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternProgress(int progress);

        void onPatternComplete(List<PatternCell> pattern);
    }

    /**
     * Cells in the order they were hit. No cell appears twice, because add only runs for cells not
     * yet marked in used.
     */
    private final List<PatternCell> pattern = new ArrayList<>();
    /**
     * used[row*3+column] is true for exactly the cells in pattern, so hit can skip a cell with one
     * lookup.
     */
    private final boolean[] used = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    /**
     * True from finger down to finger up. While it is set, onDraw draws a trailing line to the
     * finger.
     */
    private boolean drawing;
    /**
     * The last touch point, used by hit and by the trailing line.
     */
    private float touchX;
    private float touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        Arrays.fill(used, false);
        drawing = false;
        invalidate();
    }

    /**
     * The cells as their indices 0–8 (row by row), e.g. "0148".
     */
    public static String patternToString(List<PatternCell> cells) {
        // E.g. cells (0,0), (0,1), (1,1) and (2,2) give 0, 1, 4 and 8.
        StringBuilder sb = new StringBuilder();
        for (PatternCell cell : cells) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    /**
     * The form sent to the server: the lower-case hex MD5 of patternToString.
     */
    public static String patternToPassword(List<PatternCell> cells) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(patternToString(cells).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            // b & 0xff gives the byte's unsigned value from 0 to 255, and %02x pads it to two
            // digits. So the 16 digest bytes become 32 characters, and a byte of 10 becomes "0a".
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must provide MD5, so this branch is not expected to run. It is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is square, with its side the smaller of the two default sizes, so the grid is
        // never stretched.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The point is stored before the switch so that hit and onDraw use this event's position.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch throws away the previous pattern, including one that was just
                // completed.
                clearPattern();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                // Finger down also runs hit, so a touch that starts on a cell adds that cell at
                // once.
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A drag that never reached a cell reports nothing.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the pad without telling the listener.
                clearPattern();
                break;
        }
        invalidate();
        // Returning true for every event keeps the move and up events coming after the down event.
        return true;
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * The grid is centred. E.g. width 300 and height 240 give a cell of 80, and column 0's centre
     * at 30 + 40 = 70.
     */
    private float centerX(int column) {
        return (getWidth() - 3 * cellSize()) / 2 + (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        return (getHeight() - 3 * cellSize()) / 2 + (row + 0.5f) * cellSize();
    }

    private void hit() {
        for (int i = 0; i < 9; i++) {
            float dx = touchX - centerX(i % 3);
            float dy = touchY - centerY(i / 3);
            // A hit is a point closer than about 0.39 cell to a centre, since the squared distance
            // must be under 0.15 cell². E.g. with a cell of 100 the reach is about 38.7 px,
            // slightly beyond the 30 px ring that is drawn.
            if (!used[i] && dx * dx + dy * dy < 0.15f * cellSize() * cellSize()) {
                if (!pattern.isEmpty()) {
                    PatternCell last = pattern.get(pattern.size() - 1);
                    // r and c are the sums of the two cells' coordinates. When both are even,
                    // (r/2, c/2) is the grid cell exactly halfway between them: e.g. from (0,0) to
                    // (2,2) it is (1,1), which is added first if still free. Neighbouring cells
                    // give an odd sum, so nothing is added between them.
                    int r = last.row + i / 3;
                    int c = last.column + i % 3;
                    if (r % 2 == 0 && c % 2 == 0 && !used[r / 2 * 3 + c / 2]) {
                        add(r / 2, c / 2);
                    }
                }
                add(i / 3, i % 3);
            }
        }
    }

    private void add(int row, int column) {
        // used and pattern are updated together here and reset together in clearPattern, which
        // keeps them matched.
        used[row * 3 + column] = true;
        pattern.add(new PatternCell(row, column));
        if (listener != null) {
            // The listener gets a new copy every time, so a list it keeps never changes
            // afterwards.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
            listener.onPatternProgress(pattern.size());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        paint.setColor(0xFF2D8CF0);
        paint.setStyle(Paint.Style.STROKE);
        // Path lines are a 24th of the cell wide, and the rings drawn later are half that.
        paint.setStrokeWidth(cell / 24);
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // The trailing segment runs from the last cell to the finger and is drawn only while the
        // finger is down.
        if (drawing && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(cell / 48);
            paint.setColor(used[i] ? 0xFF2D8CF0 : 0xFFBDBDBD);
            // Rings are drawn after the lines so they sit on top of them. Used cells also get a
            // filled centre dot with a radius of 0.1 cell.
            canvas.drawCircle(centerX(i % 3), centerY(i / 3), cell * 0.3f, paint);
            if (used[i]) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i % 3), centerY(i / 3), cell * 0.1f, paint);
            }
        }
    }
}
