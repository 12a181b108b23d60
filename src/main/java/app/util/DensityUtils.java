/*
 * Converts dp to pixels and reads the screen width from the application Context's display metrics,
 * so DWApplication.onCreate must already have run.
 */
package app.util;

import android.util.DisplayMetrics;

import com.bellatra.o2o.DWApplication;

public class DensityUtils {

    public static int dp2px(float dp) {
        // Rounded to the nearest pixel: at density 1.5, 10 dp gives 15 px and 3 dp gives 5 px.
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    private static DisplayMetrics metrics() {
        return DWApplication.getContext().getResources().getDisplayMetrics();
    }
}
