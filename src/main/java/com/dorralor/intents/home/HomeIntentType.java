/*
 * Kinds of home request, each stored by name as an intent extra.
 */
package com.dorralor.intents.home;

public enum HomeIntentType {

    NavigationMenuItem,
    WallUser,
    RefreshLatest,
    DeepLink,

}
