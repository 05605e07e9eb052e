package com.dorralor.intents.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorralor.ui.actionbar.NavigationMenuItemType;

/**
 * Home intent carrying the navigation menu item whose fragment should be loaded.
 */
public class HomeFragmentIntentFilter extends HomeIntentFilter {

    public static String BUNDLE_KEY_FRAGMENT_TO_LOAD = "FRAGMENT_TO_LOAD";

    public HomeFragmentIntentFilter(Context context) {
        super(context);
    }

    public HomeFragmentIntentFilter(Activity context, Intent intent) {
        super(context, intent);
    }

    public void setFragmentToLoad(NavigationMenuItemType navigationItem) {
        setIntentType(HomeIntentType.NavigationMenuItem);
        // Stored by enum name, so the value must stay parseable by NavigationMenuItemType.valueOf
        // in getNavigationMenuItemToLoad.
        getIntent().putExtra(BUNDLE_KEY_FRAGMENT_TO_LOAD, navigationItem.toString());
    }

    public NavigationMenuItemType getNavigationMenuItemToLoad() {
        String stringExtra = getIntent().getStringExtra(BUNDLE_KEY_FRAGMENT_TO_LOAD);
        if (stringExtra == null) {
            return null;
        }

        // Throws IllegalArgumentException if the stored name matches no NavigationMenuItemType
        // constant.
        return NavigationMenuItemType.valueOf(stringExtra);
    }


    /**
     * Specify the menu item you want to load. Sets the NEW_TASK flag on an intent targeting ActivityHome.
     *
     * @param context Context passed by the caller.
     * @param menuItem Item menu you want to load.
     * @return Wrapper built.
     */
    public static HomeFragmentIntentFilter buildNewTask(Context context, NavigationMenuItemType menuItem) {
        // Order matters only in that both steps write to the same lazily created intent; the type
        // extra is set to NavigationMenuItem before the flag is applied.
        HomeFragmentIntentFilter wrapper = new HomeFragmentIntentFilter(context);
        wrapper.setFragmentToLoad(menuItem);
        wrapper.setNewTask();
        return wrapper;
    }

}
