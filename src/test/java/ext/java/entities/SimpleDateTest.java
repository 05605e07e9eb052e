/*
 * Checks that a date formats as its own day while the default zone is behind GMT; the month counts
 * from zero, so 2 gives March.
 */
package ext.java.entities;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class SimpleDateTest {
    @Test
    public void aDateShowsItsOwnDayWestOfGmt() {
        TimeZone defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("2016-03-15", new SimpleDate(2016, 2, 15).getFormattedString("yyyy-MM-dd"));
        } finally {
            TimeZone.setDefault(defaultZone);
        }
    }
}
