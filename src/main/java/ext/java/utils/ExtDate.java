/*
 * Treats two dates as equal when both are null, are the same object, or fall on one calendar day
 * in the default time zone, ignoring time of day.
 */
package ext.java.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExtDate {
    public static boolean birthdayEquals(Date date1 , Date date2){
        boolean result = false;
        if(date1 == date2){
            result = true;
        }
        else if(date1 != null && date2 != null){
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            result = dateFormat.format(date1).equals(dateFormat.format(date2));
        }
        return result;
    }
}
