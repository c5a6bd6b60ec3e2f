/*
 * Stores a date given as era, era base, year, month and day, along with an age-threshold flag. The
 * constructor also sets a Calendar to that date at midnight.
 */
package app.document.capture;

import java.util.Calendar;

public class DateValidator {
    public Era era;
    public int eraBase;
    public boolean ageThresholdReached;
    public int dayOfMonth;
    public int monthOfYear;
    public int year;

    public DateValidator(
            Era era,
            int eraBase,
            int year,
            int month,
            int day,
            boolean checkAgeThreshold)
    {
        this.era = era;
        this.eraBase = eraBase;
        this.year = year;
        this.monthOfYear = month;
        this.dayOfMonth = day;
        this.ageThresholdReached = checkAgeThreshold;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are 0-based, so month 4 becomes index 3.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // getTimeInMillis makes the Calendar compute its fields. A lenient Calendar rolls an
        // out-of-range day, such as April 31, over into the next month.
        calendar.getTimeInMillis();
    }
}
