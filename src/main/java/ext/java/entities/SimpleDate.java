/*
 * Holds a calendar date without a time and turns it into a Date at GMT or formats it with a
 * pattern; two instances are equal when year, month and day all match.
 */
package ext.java.entities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SimpleDate {
    private int year;
    private int month;
    private int day;

    /**
     * monthOfYear goes straight into GregorianCalendar, so it is zero-based there: 0 is January
     * and 11 is December.
     */
    public SimpleDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }

    public Date getGMTDate() {
        GregorianCalendar calendarSet = new GregorianCalendar(year, month, day);
        calendarSet.setTimeZone(TimeZone.getTimeZone("GMT"));

        return calendarSet.getTime();
    }

    public String getFormattedString(String formatTemplate) {
        // The formatter uses GMT too, so the date shows the same day in every zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatTemplate);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(getGMTDate());
    }

    /**
     * The exact same class is required, so an instance of a subclass never equals a plain
     * SimpleDate.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        SimpleDate otherDate = (SimpleDate)other;
        if (year == otherDate.year
                && month == otherDate.month) {
            result = day == otherDate.day;
        }

        return result;
    }
}
