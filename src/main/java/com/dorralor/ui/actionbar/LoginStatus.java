/*
 * Login states the navigation menu adapter switches between; the adapter starts at Unknown.
 */
package com.dorralor.ui.actionbar;

public enum LoginStatus {
	LoggedIn, LoggedOut, LoggingIn, Unknown;
}
