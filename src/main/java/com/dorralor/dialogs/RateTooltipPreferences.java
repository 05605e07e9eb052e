/*
 * Tooltip preferences for the rate prompt, stored under the "rate" key prefix.
 */
package com.dorralor.dialogs;

import ext.android.utils.ExtSharedPreferences;

public class RateTooltipPreferences extends BaseTooltipPreferences {
    public RateTooltipPreferences(ExtSharedPreferences sharedPreferences) {
        super("rate", sharedPreferences);
    }
}
