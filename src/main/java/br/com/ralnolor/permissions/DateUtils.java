/*
 * Date helpers built on Calendar and SimpleDateFormat, using the default time zone and, for
 * display, the default locale. They cover short display formatting, a file-name-friendly
 * timestamp, fixed sentinel dates, start-of-day and start-of-month truncation, and same-day, month
 * and year checks done by comparing formatted strings.
 */
package br.com.ralnolor.permissions;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static String formatDate(Date date) {
        StringBuffer sb = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        // The FieldPosition records where the year was written, so only that span is swapped for a
        // two-digit year while the locale's order and separators stay.
        FieldPosition fp = new FieldPosition(DateFormat.YEAR_FIELD);
        sb = df.format(cal.getTime(), sb, fp);
        sb.replace(
                fp.getBeginIndex(),
                fp.getEndIndex(),
                String.format("%ty", cal)
        );
        return sb.toString();
    }

    public static String currentTimestamp() {
        // Locale.US keeps ASCII digits; the pattern has no spaces or colons, so the result can be
        // used in a file name.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        return df.format(new Date());
    }

    public static Date farFuture() {
        return new Date(32503676400000L); // 2999-12-31 23:00:00 UTC
    }

    public static Date epoch() {
        return new Date(0);
    }

    public static Date startOfMonth(Date date) {
        Calendar origin = Calendar.getInstance();
        origin.setTime(date);
        Calendar now = Calendar.getInstance();
        // clear() zeroes every field, including the time, so the result is midnight on day 1 in
        // the default time zone.
        now.clear();
        now.set(
                origin.get(Calendar.YEAR),
                origin.get(Calendar.MONTH),
                1
        );
        return now.getTime();
    }

    public static boolean isFarFuture(Date date) {
        // Matches only the exact millisecond value of farFuture.
        return date.getTime() == DateUtils.farFuture().getTime();
    }

    public static boolean isSameDay(Date day1, Date day2) {
        // Comparing yyyyMMdd strings checks the calendar day in the default time zone, ignoring
        // the time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String date1 = sdf.format(day1);
        String date2 = sdf.format(day2);
        return date1.equals(date2);
    }

    public static boolean isSameMonth(Date day1, Date day2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.US);
        String date1 = sdf.format(day1);
        String date2 = sdf.format(day2);
        return date1.equals(date2);
    }

    public static boolean isSameYear(Date day1, Date day2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        String date1 = sdf.format(day1);
        String date2 = sdf.format(day2);
        return date1.equals(date2);
    }

    public static boolean isToday(Date day) {
        return isSameDay(day, new Date());
    }

    public static boolean isTomorrow(Date date) {
        Calendar cal = Calendar.getInstance();
        // Adds one calendar day to now and then compares days.
        cal.add(Calendar.DATE, 1);
        return isSameDay(date, cal.getTime());
    }

    public static boolean isYesterday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return isSameDay(date, cal.getTime());
    }

    public static Date startOfDay(Date date) {
        Calendar origin = Calendar.getInstance();
        origin.setTime(date);
        Calendar now = Calendar.getInstance();
        // Clearing first drops hours, minutes, seconds and milliseconds, giving midnight of that
        // day.
        now.clear();
        now.set(
                origin.get(Calendar.YEAR),
                origin.get(Calendar.MONTH),
                origin.get(Calendar.DAY_OF_MONTH)
        );
        return now.getTime();
    }
}
