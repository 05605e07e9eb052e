/*
 * Ordinals are used as adapter positions, so this order must match the provider's list.
 */
package com.dorralor.ui.actionbar;

public enum NavigationMenuItemType {
	Wall, Populars, Gallery, Followers, Followings, Activities, About, Login
}
