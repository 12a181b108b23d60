/*
 * Checks StringUtil's amount texts: amounts get two decimals, deductions get a minus and a
 * currency sign in front, and rates drop a zero fraction.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void amountFormats() {
        assertEquals("94.50", StringUtil.formatAmount(94.5f));
        assertEquals("19.80", StringUtil.formatAmount(19.8f));
        assertEquals("0.00", StringUtil.formatAmount(0f));
        assertEquals("-\uFFE530.00", StringUtil.formatDeductionAmount(30f));
        assertEquals("8.5", StringUtil.formatRate(8.5f));
        assertEquals("9", StringUtil.formatRate(9f));
    }
}
