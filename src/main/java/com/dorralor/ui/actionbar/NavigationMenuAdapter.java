/*
 * Backs the drawer's ListView with the items the provider returns for the current login status,
 * greys out login-required entries when not logged in, and turns row taps into item clicks.
 * Positions double as NavigationMenuItemType ordinals, so the provider's list order must match
 * that enum. A click runs the item's onClick, and once the item calls back, the adapter moves the
 * checked row and asks the subclass, through closeDrawer, to close the drawer. initialize must run
 * before the list is shown, since the item list stays null until the first status change.
 */
package com.dorralor.ui.actionbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.ui.LoginRequiredFragmentMenuItem;

import ext.java.threading.SimpleCallback;

import java.util.List;

public abstract class NavigationMenuAdapter extends BaseAdapter {
	/**
	 * Position of the checked row. It starts at 0, the Wall entry, which needs login.
	 */
	private int checkedItem = 0;
	private LoginStatus _loginStatus = LoginStatus.Unknown;
	private ActivityBase _activityBase;
	private List<NavigationMenuItem> _menuItems;
	private ListView _navigationMenuList;
	private NavigationMenuItemsProvider _navigationMenuItemsProvider;

	public NavigationMenuAdapter(ActivityBase activityBase, ListView navigationMenuList, NavigationMenuItemsProvider navigationMenuItemsProvider) {
		_activityBase = activityBase;
		_navigationMenuList = navigationMenuList;
		_navigationMenuItemsProvider = navigationMenuItemsProvider;
	}

	public void initialize() {
		setLoggedMode(LoginStatus.LoggedOut);
	}

	public void setLoggedMode(LoginStatus loginStatus) {
		// Repeating the current status does nothing. Since the field starts as Unknown, the first
		// call from initialize always builds the list.
		if (_loginStatus != loginStatus) {
			_loginStatus = loginStatus;
			_menuItems = _navigationMenuItemsProvider.getNavigationMenuItems(loginStatus);
			for(NavigationMenuItem menuItem : _menuItems) {
				if(menuItem instanceof LoginRequiredFragmentMenuItem) {
					((LoginRequiredFragmentMenuItem)menuItem).setEnable(_loginStatus == LoginStatus.LoggedIn);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void redirectIfNeeded() {
		// Example: logged out with row 0 (Wall) checked, this clicks ordinal 1, Populars.
		if (_loginStatus == LoginStatus.LoggedOut && getItem(checkedItem) instanceof LoginRequiredFragmentMenuItem) {
			clickItem(_navigationMenuItemsProvider.getDefaultLoggedOutFragmentPosition().ordinal());
		}
	}

	@Override
	public int getCount() {
		return _menuItems.size();
	}

	@Override
	public NavigationMenuItem getItem(int position) {
		return _menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Recycled rows keep their layout; the text, colour and click listener are reset below for
		// the new position.
		if (view == null) {
			view = LayoutInflater.from(_activityBase).inflate(R.layout.navigation_menu_item, parent, false);
		}
		final NavigationMenuItem menuItem = getItem(position);
		TextView itemText = (TextView) view.findViewById(R.id.navigation_menu_item_text);
		itemText.setText(menuItem.getName());
		if (menuItem instanceof LoginRequiredFragmentMenuItem) {
			itemText.setTextColor(_loginStatus != LoginStatus.LoggedIn ? _activityBase.getResources().getColorStateList(R.color.text_disabled) : _activityBase.getResources().getColorStateList(R.color.text_enabled));
		} else {
			itemText.setTextColor(_activityBase.getResources().getColorStateList(R.color.text_enabled));
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickItem(position);
			}
		});

		return view;
	}

	public void loadLoggedInDefaultFragment() {
		clickItem(_navigationMenuItemsProvider.getDefaultLoggedInFragmentPosition().ordinal());
	}

	public void clickItem(NavigationMenuItemType itemToShow) {
		clickItem(itemToShow.ordinal());
	}

	private void clickItem(final int position) {
		final NavigationMenuItem menuItem = getItem(position);
		menuItem.onClick(new SimpleCallback() {
			@Override
			public void whenReady() {
				// The login entry is skipped so the previous row stays checked and the drawer is
				// left alone.
				if (!(menuItem instanceof LogInMenuItem)) {
					_navigationMenuList.setItemChecked(checkedItem, false);
					_navigationMenuList.setItemChecked(position, true);
					checkedItem = position;
					closeDrawer();
				}	
			}

		});
	}

	/**
	 * Closes the drawer before navigating to the given user's wall; the checked row is not
	 * changed.
	 */
	public void setUserWallFragment(Long userId) {
		closeDrawer();
		_activityBase.getNavigator().goToWallUser(userId);
	}
	
	public abstract void closeDrawer();
}
