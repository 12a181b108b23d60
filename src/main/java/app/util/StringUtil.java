package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Null-tolerant string tests, plus amount and rate formatting that uses US symbols, so the decimal
 * mark is always a dot.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        // Both null and "" count as empty; " " does not.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Digits only, e.g. a unix time: "1500000000" is numeric, "-1" and "1.5" are not.
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /**
     * Two decimals: 94.5 gives "94.50".
     */
    public static String formatAmount(float amount) {
        // Locale.US keeps "." as the decimal mark whatever the device locale is.
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * A deduction: 30 gives "-￥30.00".
     */
    public static String formatDeductionAmount(float amount) {
        return "-\uFFE5" + formatAmount(amount);
    }

    /**
     * A discount rate out of 10 without trailing zeros: 8.5 gives "8.5", 9 gives "9".
     */
    public static String formatRate(float rate) {
        // DecimalFormat rounds half-even to at most two places, so 8.456 gives "8.46".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(rate);
    }
}
