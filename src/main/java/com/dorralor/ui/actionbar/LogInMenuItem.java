/*
 * Menu entry that logs the click and starts the login screen for a result. It never runs
 * onClicked, so the adapter's selection stays unchanged.
 */
package com.dorralor.ui.actionbar;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;

import ext.java.threading.SimpleCallback;

public class LogInMenuItem extends NavigationMenuItem{

	public LogInMenuItem(ActivityBase activityBase) {
		super(activityBase, activityBase.getString(R.string.generic_login), "login");
	}

	@Override
	public void onClick(SimpleCallback onClicked) {
		trackClickEvent();
		activityBase.getNavigator().goToActivityLoginForResult();
	}
}
