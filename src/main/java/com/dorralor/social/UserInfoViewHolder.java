/*
 * Holds one user row's views, looked up once from the inflated layout: name, round avatar, follow
 * toggle and a clickable container. setUserInfo fills the name and loads the avatar through the
 * shared image loader, from a route built from the user id. Click listeners go on the container
 * only. The toggle is handed out so the adapter's FollowUserButton can drive it.
 */
package com.dorralor.social;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.providers.ImageOptions;
import com.dorralor.ui.widget.RoundedImageView;

import java.net.URI;

import galtalia.Routes;
import galtalia.entities.social.DorralorUserInfo;

public class UserInfoViewHolder extends RecyclerView.ViewHolder {

    private Context _context;
    private Routes _routes;
    private RoundedImageView _avatar;
    private TextView _title;
    private ToggleButton _followButton;
    private View _userView;

    public UserInfoViewHolder(Context context, View itemView, Routes routes) {
        super(itemView);

        _context = context;
        _routes = routes;
        _title = (TextView) itemView.findViewById(R.id.friend_name);
        _avatar = (RoundedImageView) itemView.findViewById(R.id.friend_icon);
        _followButton = (ToggleButton) itemView.findViewById(R.id.user_follow_button);
        _userView = itemView.findViewById(R.id.friend_user_container);
    }

    public void setUserInfo(DorralorUserInfo userInfo) {
        _title.setText(userInfo.getName());
        URI avatarUri = _routes.getUserAvatar(userInfo.getId());
        // The avatar URL depends only on the user id. The default placeholder is applied through
        // ImageOptions while the image loads.
        Providers.getImageLoader(_context).displayImage(avatarUri.toString(), _avatar, ImageOptions.getWithDefaultPlaceHolder());
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is set on the container view found in the constructor, not on itemView.
        _userView.setOnClickListener(onClickListener);
    }

    public ToggleButton getFollowButton(){
        return _followButton;
    }
}
