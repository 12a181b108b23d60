/*
 * Checks amount parsing in PayUtils. Each call returns 0 or -1 on bad input, or otherwise the
 * amount, and shows a toast naming the rule broken; the helpers assert the value and the latest
 * toast together.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The latest toast persists across calls, so a case expecting no toast needs ShadowToast.reset
     * first.
     */
    private void assertWithdraw(String input, double expected, String toast) {
        assertEquals(expected, PayUtils.parseWithdrawAmount(activity, input), 0.0001);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void assertCollect(String input, double expected, String toast) {
        assertEquals(expected, PayUtils.parseCollectAmount(activity, input), 0.0001);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawAmountRules() {
        assertWithdraw("", 0, "输入金额有误");
        // Empty text and zero return 0, while negative and non-numeric text return -1, all with
        // the same toast.
        assertWithdraw("0", 0, "输入金额有误");
        assertWithdraw("-3", -1, "输入金额有误");
        assertWithdraw("abc", -1, "输入金额有误");
        // 0.5 falls under the withdraw minimum and 100000.01 over the maximum, each with its own
        // toast.
        assertWithdraw("0.5", -1, "提现金额必须大于1元");
        assertWithdraw("100000.01", -1, "单次提现金额不能超过100000");
        ShadowToast.reset();
        assertWithdraw("88.5", 88.5, null);
    }

    @Test
    public void collectAmountHasNoLowerLimit() {
        assertCollect("0.5", 0.5, null);
        assertCollect("", 0, "输入金额有误");
        assertCollect("100001", -1, "单次收银金额不能超过100000");
    }

    @Test
    public void roundDownFloorsToCentsInAnyLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 2.679 floors to 2.67 rather than rounding to 2.68, even under a locale with a
            // decimal comma.
            assertEquals(2.67, PayUtils.roundDown(2.679), 0.0001);
        } finally {
            Locale.setDefault(saved);
        }
    }
}
