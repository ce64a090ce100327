package dorneno.mobileapp.Helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for server text. They run inside response handlers and adapters, so a value that
 * does not parse is never thrown back to the caller: each method says what it returns instead.
 * Patterns are SimpleDateFormat patterns in the device's default locale and time zone.
 */
public class DateParser {

    /**
     * Reformats value from inPattern to outPattern, e.g. "2024-05-01T09:30:00" with
     * "yyyy-MM-dd'T'HH:mm:ss" and "MM/dd/yy" gives "05/01/24". Text that does not parse is
     * returned unchanged.
     */
    public static String getDateFormatFromString(String value, String inPattern, String outPattern) {
        try {
            Date date = new SimpleDateFormat(inPattern).parse(value);
            return new SimpleDateFormat(outPattern).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Text that does not parse (e.g. the "NA" placeholder) gives new Date(0), 1 Jan 1970, never
     * null. Both callers then take the "long past" branch: RegisteredClassesCardAdapter hides
     * Un-Register for a class without a start date, and StatementFragment lists every month back
     * to 1970 instead of an empty list.
     */
    public static Date getDateFromString(String value, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date(0);
        }
    }

    /**
     * Adds amount of the Calendar field (Calendar.DATE, Calendar.MONTH, ...) to date, as
     * Calendar.add does; a negative amount goes back.
     */
    public static Date AddDatePartToDate(Date date, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    /**
     * "Today" or "Yesterday" when value falls on one of those days, otherwise value reformatted to
     * outPattern. Text that does not parse is returned unchanged.
     */
    public static String FormatToYesterdayOrToday(String value, String inPattern, String outPattern) {
        Date date;
        try {
            date = new SimpleDateFormat(inPattern).parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            return value;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        if (isSameDay(day, today)) {
            return "Today";
        } else if (isSameDay(day, yesterday)) {
            return "Yesterday";
        }
        return new SimpleDateFormat(outPattern).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
