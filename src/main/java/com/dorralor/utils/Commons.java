package com.dorralor.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

public final class Commons {
    private Commons() {
    }

    /**
     * A date relative to now ("5 minutes ago"); an empty text when there is no date.
     */
    public static String toHumanString(Context context, Date date) {
        if (date == null)
            return "";
        // A minute is the smallest unit shown. A future date reads as "in ...".
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
