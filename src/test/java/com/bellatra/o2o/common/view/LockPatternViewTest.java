/*
 * Checks LockPatternView's pattern encodings and its touch handling. The cells helper turns
 * indices 0 to 8 into row and column by i / 3 and i % 3, so index 5 becomes row 1, column 2, and
 * both tests build their patterns this way.
 */
package com.bellatra.o2o.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private static List<LockPatternView.PatternCell> cells(int... indices) {
        List<LockPatternView.PatternCell> list = new ArrayList<>();
        for (int i : indices) {
            list.add(new LockPatternView.PatternCell(i / 3, i % 3));
        }
        return list;
    }

    @Test
    public void encodings() {
        // patternToString writes indices in drawing order, so the reversed path differs;
        // patternToPassword gives the same 32 characters each time and also changes with the
        // order.
        assertEquals("0148", LockPatternView.patternToString(cells(0, 1, 4, 8)));
        assertNotEquals(LockPatternView.patternToString(cells(0, 1, 4, 8)), LockPatternView.patternToString(cells(8, 4, 1, 0)));
        String password = LockPatternView.patternToPassword(cells(0, 1, 4, 8));
        assertEquals(password, LockPatternView.patternToPassword(cells(0, 1, 4, 8)));
        assertNotEquals(password, LockPatternView.patternToPassword(cells(8, 4, 1, 0)));
        assertEquals(32, password.length());
    }

    @Test
    public void dragReportsDrawnCellsOnFingerUp() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication(), null);
        // Laid out at 300x300, so each cell is 100 px and the cell centres sit at 50, 150 and 250.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        final List<List<LockPatternView.PatternCell>> completed = new ArrayList<>();
        view.setOnPatternListener(new LockPatternView.PatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
            }

            @Override
            public void onPatternProgress(int progress) {
            }

            @Override
            public void onPatternComplete(List<LockPatternView.PatternCell> pattern) {
                completed.add(pattern);
            }
        });
        long t = SystemClock.uptimeMillis();
        // Cells 0 → 1 → 2, then straight down to 8, which passes over 5.
        for (float[] p : Arrays.asList(new float[]{MotionEvent.ACTION_DOWN, 50, 50}, new float[]{MotionEvent.ACTION_MOVE, 150, 50},
                new float[]{MotionEvent.ACTION_MOVE, 250, 50}, new float[]{MotionEvent.ACTION_MOVE, 250, 250},
                new float[]{MotionEvent.ACTION_UP, 250, 250})) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) p[0], p[1], p[2], 0));
        }
        // The listener has already fired on the up event, so clearing the pattern does not change
        // what was recorded.
        view.clearPattern();
        assertEquals(1, completed.size());
        // The view adds cell 5, passed over between 2 and 8, giving 01258, and the completed
        // pattern is reported only once.
        assertEquals("01258", LockPatternView.patternToString(completed.get(0)));
    }
}
