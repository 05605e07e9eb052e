/*
 * Drives the navigation drawer from the action bar's home button while keeping swipe-to-open
 * disabled. The drawer starts locked closed. A home-button press runs the local toggle, which
 * opens the drawer from that locked state. onDrawerOpened then unlocks it so it can be dragged or
 * tapped shut, and onDrawerClosed locks it again, so every open starts from the button. Subclasses
 * supply onDrawerOpen, which runs on each full open before the options menu is rebuilt.
 */
package com.dorralor.ui.actionbar;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import com.dorralor.R;

public abstract class CustomActionBarDrawerToggle extends ActionBarDrawerToggle {
	private Activity _activity;
	private DrawerLayout _navigationDrawerLayout;

	public CustomActionBarDrawerToggle(final Activity activity, final DrawerLayout navigationDrawerLayout) {
        super(activity, navigationDrawerLayout,R.string.generic_open,R.string.generic_close);
        _activity = activity;
        _navigationDrawerLayout = navigationDrawerLayout;
    	// Locked closed from the start so a swipe cannot open the drawer before the button is
    	// used.
    	_navigationDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
		if (super.onOptionsItemSelected(item)) {
			toggle();
			return true;
		}
		else {
			return false;
		}
    }
	 
	 private void toggle() {
		 int drawerLockMode = _navigationDrawerLayout.getDrawerLockMode(GravityCompat.START);
		 if (!_navigationDrawerLayout.isDrawerVisible(GravityCompat.START)
			        && (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN)) {
			 if (drawerLockMode == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
				 // Opening happens only from the locked-closed state, which the constructor and
				 // onDrawerClosed set.
				 _navigationDrawerLayout.openDrawer(GravityCompat.START);
			 }
			} else {
				_navigationDrawerLayout.closeDrawer(GravityCompat.START);
			}
	}
	 /** Called when a drawer has settled in a completely closed state. */
	 @Override
	 public void onDrawerClosed(View view) {
		 _activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu() 
		 _navigationDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	 }

	 /** Called when a drawer has settled in a completely open state. */
	 @Override
	 public void onDrawerOpened(View drawerView) {
		 onDrawerOpen();
		 _activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		 _navigationDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	 }
	 
	 public abstract void onDrawerOpen();
}
