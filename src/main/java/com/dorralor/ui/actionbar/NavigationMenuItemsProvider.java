/*
 * Builds each drawer entry once, with its title, tracker tag and fragment, and hands the same
 * instances out in a fresh list on each call. The list order is Wall, Populars, Gallery,
 * Followers, Followings, activities, settings, then login, which matches NavigationMenuItemType,
 * whose ordinals the adapter uses as positions. The login entry is appended last for every status
 * except LoggedIn, so the list has eight items when not logged in and seven when logged in. The
 * default-position methods name the entry to show for each login state.
 */
package com.dorralor.ui.actionbar;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.fragments.FragmentActivities;
import com.dorralor.fragments.FragmentFollowers;
import com.dorralor.fragments.FragmentFollowings;
import com.dorralor.fragments.FragmentGallery;
import com.dorralor.fragments.FragmentPreferences;
import com.dorralor.fragments.FragmentWallHome;
import com.dorralor.fragments.FragmentWallPopular;
import com.dorralor.providers.UserActivitiesProvider;
import com.dorralor.ui.ActivitiesFragmentMenuItem;
import com.dorralor.ui.FragmentMenuItem;
import com.dorralor.ui.LoginRequiredFragmentMenuItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuItemsProvider {
	/**
	 * Tags passed to each item and sent to analytics when that item is clicked.
	 */
	public static final String TAG_GALLERY = "gallery";
	public static final String TAG_HOME = "home";
	public static final String TAG_POPULAR = "popular";
	public static final String TAG_ACTIVITIES = "activities";
	public static final String TAG_PREFERENCES = "preferences";
	public static final String TAG_FOLLOWING = "following";
	public static final String TAG_FOLLOWER = "follower";

	private final FragmentMenuItem _itemAbout;
	private final LogInMenuItem _logInMenuItem;
	private FragmentMenuItem _itemGallery;
	private FragmentMenuItem _itemMostPopular;
	private LoginRequiredFragmentMenuItem _itemWall;
	private LoginRequiredFragmentMenuItem _itemFollowers;
	private LoginRequiredFragmentMenuItem _itemFollowings;
	private LoginRequiredFragmentMenuItem _activities;

	public NavigationMenuItemsProvider(ActivityBase activityBase, UserActivitiesProvider userActivitiesProvider) {
		_itemWall = new LoginRequiredFragmentMenuItem(activityBase, 
				activityBase.getString(R.string.navigation_menu_wall), TAG_HOME, new FragmentWallHome());
		_itemMostPopular = new FragmentMenuItem(activityBase, 
				activityBase.getString(R.string.navigation_menu_most_popular), TAG_POPULAR, new FragmentWallPopular());
		_itemGallery = new FragmentMenuItem(activityBase, 
				activityBase.getString(R.string.navigation_menu_gallery), TAG_GALLERY, new FragmentGallery());
		_itemFollowers = new LoginRequiredFragmentMenuItem(activityBase, 
				activityBase.getString(R.string.navigation_menu_followers), TAG_FOLLOWER, new FragmentFollowers());
		_itemFollowings = new LoginRequiredFragmentMenuItem(activityBase, 
				activityBase.getString(R.string.navigation_menu_followings), TAG_FOLLOWING, new FragmentFollowings());
		_itemAbout = new FragmentMenuItem(activityBase, 
				activityBase.getString(R.string.navigation_menu_settings), TAG_PREFERENCES, new FragmentPreferences());
		// Stored in a login-required field, so ActivitiesFragmentMenuItem is a kind of
		// LoginRequiredFragmentMenuItem and is greyed out like the others.
		_activities = new ActivitiesFragmentMenuItem(activityBase, userActivitiesProvider, 
						activityBase.getString(R.string.navigation_menu_activities), TAG_ACTIVITIES, new FragmentActivities());
		_logInMenuItem = new LogInMenuItem(activityBase);
	}

	public List<NavigationMenuItem> getNavigationMenuItems(LoginStatus loginStatus) {
		// Moving any add below shifts positions that the adapter reads from NavigationMenuItemType
		// ordinals; for example, Populars must stay at index 1.
		List<NavigationMenuItem> items = new ArrayList<NavigationMenuItem>();
		items.add(_itemWall);
		items.add(_itemMostPopular);
		items.add(_itemGallery);
		items.add(_itemFollowers);
		items.add(_itemFollowings);
		items.add(_activities);
		items.add(_itemAbout);
		// LoggingIn and Unknown also show the login entry, not just LoggedOut.
		if (loginStatus != LoginStatus.LoggedIn) {
			items.add(_logInMenuItem);
		}
		return items;
	}

	/**
	 * Returns an enum, not an index; callers take its ordinal, which is 1 here.
	 */
	public NavigationMenuItemType getDefaultLoggedOutFragmentPosition() {
		return NavigationMenuItemType.Populars;
	}

	public NavigationMenuItemType getDefaultLoggedInFragmentPosition() {
		return NavigationMenuItemType.Wall;
	}
}
