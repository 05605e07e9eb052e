/*
 * Asks whether the app runs in local mode and whether Play services are installed.
 */
package com.dorralor.activities;

public interface IActivityPlayServices
{
    boolean isInLocalMode();
    boolean playServicesIsInstalled();
}
