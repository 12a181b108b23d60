/*
 * Checks DateUtil's day and month tests on epoch seconds and on formatted text, and its
 * conversions between date text, seconds and weekday names.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void todayYesterdayAndThisMonth() {
        long now = System.currentTimeMillis() / 1000;
        Calendar c = Calendar.getInstance();
        // Stepping the calendar back one day keeps the time of day, so yesterday is one local day
        // before now.
        c.add(Calendar.DAY_OF_YEAR, -1);
        long yesterday = c.getTimeInMillis() / 1000;
        // A further 39 days gives 40 days back, which is always in an earlier month because no
        // month is that long.
        c.add(Calendar.DAY_OF_YEAR, -39);
        long fortyDaysAgo = c.getTimeInMillis() / 1000;

        assertTrue(DateUtil.isToday(now));
        assertFalse(DateUtil.isToday(yesterday));
        assertTrue(DateUtil.isYesterday(yesterday));
        assertFalse(DateUtil.isYesterday(now));
        assertTrue(DateUtil.isToday(DateUtil.formatDate(now, "yyyy-MM-dd HH:mm:ss")));
        assertTrue(DateUtil.isYesterday(DateUtil.formatDate(yesterday, "yyyy-MM-dd HH:mm:ss")));
        assertTrue(DateUtil.isThisMonth(now));
        assertFalse(DateUtil.isThisMonth(fortyDaysAgo));
    }

    @Test
    public void weekdayFromMillisAndTimestampFromText() {
        String seconds = DateUtil.toTimestamp("2024-1-1", "yyyy-MM-dd");
        assertEquals("2024-01-01", DateUtil.formatDate(Long.parseLong(seconds), "yyyy-MM-dd"));
        // getWeekName takes milliseconds, hence the factor of 1000; 2024-01-01 was a Monday, and
        // the day before it a Sunday.
        assertEquals("星期一", DateUtil.getWeekName(Long.parseLong(seconds) * 1000));
        assertEquals("星期日", DateUtil.getWeekName((Long.parseLong(seconds) - 86400) * 1000));
        assertNull(DateUtil.toTimestamp("no date", "yyyy-MM-dd"));
    }
}
