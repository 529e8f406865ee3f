package unnamed;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates given as UTC milliseconds for showing in a date picker.
 */
public final class DateStringHelper {

    /**
     * The date as month and day, e.g. "Mar 5"; a date outside the current year also gets its
     * year, e.g. "Mar 5, 2019".
     */
    public static String getDateString(long timeMillis) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Calendar now = Calendar.getInstance(utc);
        Calendar date = Calendar.getInstance(utc);
        date.setTimeInMillis(timeMillis);
        // The year is compared in UTC, the zone used for formatting, so a date near midnight isn't
        // shown with a neighbouring year.
        String skeleton = now.get(Calendar.YEAR) == date.get(Calendar.YEAR) ? "MMMd" : "yMMMd";
        Locale locale = Locale.getDefault();
        // getBestDateTimePattern orders the skeleton's fields for the locale, so some locales show
        // "5 Mar".
        SimpleDateFormat format = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale);
        format.setTimeZone(utc);
        return format.format(date.getTime());
    }
}
