/*
 * Formats and parses the dates of the order filter, and every SimpleDateFormat here uses
 * Locale.CHINA and the default time zone. getDateString maps a filter option to a day or month
 * string, and formatMonthLabel turns a stored month back into a short label through parseDate.
 * isToday compares calendar days. A new formatter is built on each call, so the helpers share no
 * formatter state between threads.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of the order filter ("yyyy-MM" months) and day checks. */
public class DateHelper {
    private static final String MONTH_PATTERN = "yyyy-MM";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    // OrderFilterDialog date options
    private static final int OPTION_TODAY = 0;
    /**
     * These option values are the only inputs getDateString turns into a date; the dialog must
     * pass the same numbers.
     */
    private static final int OPTION_YESTERDAY = 1;
    private static final int OPTION_THIS_MONTH = 2;
    private static final int OPTION_LAST_MONTH = 3;

    /** Null when the text does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Null or empty text has already returned null. The formatter is lenient by default and
        // parse reads only a leading match, so "2024-13" gives January 2025 and "2024-05xyz" still
        // gives May 2024; only text with no leading match returns null.
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isToday(Date date) {
        // Same year and same day of the year in the default time zone means the same calendar day;
        // date must not be null, because Calendar.setTime reads it.
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /** This month as "yyyy-MM". */
    public static String getCurrentMonth() {
        return format(MONTH_PATTERN, Calendar.getInstance());
    }

    /** "yyyy-MM" as a short label, e.g. "2024-05" to "24年5月". */
    public static String formatMonthLabel(String month) {
        Date date = parseDate(month, MONTH_PATTERN);
        // Text that does not parse, including null or empty text, is returned as given instead of
        // a label.
        if (date == null) {
            return month;
        }
        return new SimpleDateFormat("yy年M月", Locale.CHINA).format(date);
    }

    /** The date sent for a filter option: a day ("yyyy-MM-dd") or a month ("yyyy-MM"). */
    public static String getDateString(int option) {
        Calendar calendar = Calendar.getInstance();
        switch (option) {
            case OPTION_TODAY:
                return format(DAY_PATTERN, calendar);
            case OPTION_YESTERDAY:
                // Calendar.add carries across month and year boundaries, so on 2024-03-01 this
                // gives "2024-02-29".
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                return format(DAY_PATTERN, calendar);
            case OPTION_THIS_MONTH:
                return format(MONTH_PATTERN, calendar);
            case OPTION_LAST_MONTH:
                // On 2024-01-15 this gives "2023-12", because the year rolls back with the month.
                calendar.add(Calendar.MONTH, -1);
                return format(MONTH_PATTERN, calendar);
            // Any other option yields an empty string rather than a date.
            default:
                return "";
        }
    }

    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
