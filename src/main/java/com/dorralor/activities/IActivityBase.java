/*
 * Lets an activity hand out its BaseActivitiesNavigator through getNavigator().
 */
package com.dorralor.activities;

import com.dorralor.navigation.BaseActivitiesNavigator;

public interface IActivityBase
{
    BaseActivitiesNavigator getNavigator();
}
