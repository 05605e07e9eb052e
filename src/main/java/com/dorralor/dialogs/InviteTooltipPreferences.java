/*
 * Tooltip preferences for the invite prompt, stored under the "invite" key prefix.
 */
package com.dorralor.dialogs;

import ext.android.utils.ExtSharedPreferences;

public class InviteTooltipPreferences extends BaseTooltipPreferences {
    public InviteTooltipPreferences(ExtSharedPreferences sharedPreferences) {
        super("invite", sharedPreferences);
    }
}
