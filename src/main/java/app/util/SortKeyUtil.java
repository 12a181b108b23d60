/*
 * A null name gives an empty key.
 */
package app.util;

import java.nio.charset.Charset;

/**
 * Sort key of a city name: its GBK bytes in hex. The common hanzi of GB2312 (level 1) are laid
 * out in pinyin order, so comparing keys orders names by pinyin; Latin text comes first.
 */
public class SortKeyUtil {
    private static final Charset GBK = Charset.forName("GBK");

    public static String toSortKey(String name) {
        StringBuilder key = new StringBuilder();
        if (name != null) {
            for (byte b : name.getBytes(GBK)) {
                // Masking with 0xff keeps bytes above 0x7F positive, and the fixed two-digit
                // uppercase hex makes string order match byte order. "A" gives "41", while GBK
                // hanzi bytes start at 0x81 or above, so hanzi sort after Latin text.
                key.append(String.format("%02X", b & 0xff));
            }
        }
        return key.toString();
    }
}
