/*
 * Wraps a navigation-drawer view and returns its user-info children by id; each getter searches
 * the view again on every call instead of caching the result.
 */
package com.dorralor.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.dorralor.R;

public class UserProfileView {
    private View _view;

    public UserProfileView(View view) {
        _view = view;
    }

    public View getUserProfile() {
        return _view.findViewById(R.id.navigation_drawer_layout_user_info);
    }

    public TextView getUserEmailView() {
        return (TextView)_view.findViewById(R.id.navigation_drawer_user_email);
    }

    public TextView getUserNameView() {
        return  (TextView)_view.findViewById(R.id.navigation_drawer_user_name);
    }

    public TextView getLoadingView() {
        return (TextView)_view.findViewById(R.id.navigation_drawer_loading);
    }

    public RoundedImageView getUserImageView() {
        return (RoundedImageView)_view.findViewById(R.id.navigation_drawer_user_icon);
    }

    /**
     * hide and show toggle the whole wrapped view and do nothing when it is null; the getters have
     * no such check.
     */
    public void hide() {
        if (_view != null) {
            _view.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (_view != null) {
            _view.setVisibility(View.VISIBLE);
        }
    }
}
