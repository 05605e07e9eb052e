/*
 * Base for drawer entries that holds the display name and analytics tag. Each subclass's onClick
 * does its work and may call the callback so the adapter can update its selection. trackClickEvent
 * sends the tag to the host activity's analytics.
 */
package com.dorralor.ui.actionbar;

import com.dorralor.activities.ActivityBase;

import ext.java.threading.SimpleCallback;

public abstract class NavigationMenuItem {
	protected ActivityBase activityBase;
	private String name;
	private String tagForTracker;

	public NavigationMenuItem(ActivityBase activityBase, String name, String tagForTracker) {
		this.activityBase = activityBase;
		this.tagForTracker = tagForTracker;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void onClick(SimpleCallback onClicked);

	protected void trackClickEvent() {
		activityBase.getDorralorAnalytics().trackNavigationDrawerItemSelection(tagForTracker);
	}
}
