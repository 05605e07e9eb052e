/*
 * Drives a UserProfileView through three modes: logged in, logging in and logged out. Logged-in
 * mode fills in the user's name, email and avatar, writing the user and the loaded image through
 * UserProfileProvider's cache. Logging-in mode reads that cache so the view shows the last known
 * user before login completes, with a loading view when no cached user exists. Logout mode only
 * hides the view.
 */
package com.dorralor.providers;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.ui.widget.UserProfileView;

import galtalia.entities.social.DorralorUser;

public class UserProfileAdapter {

    private UserProfileProvider _userProfileProvider;
    private ImageLoader _imageLoader;
    private UserProfileView _userProfileView;

    public UserProfileAdapter(UserProfileProvider userProfileProvider, ImageLoader imageLoader, UserProfileView userProfileContainer) {

        _userProfileProvider = userProfileProvider;
        _imageLoader = imageLoader;
        _userProfileView = userProfileContainer;
    }

    public void setLoginMode(DorralorUser user, View.OnClickListener clickListener) {

        // In this mode, tapping the profile area runs the caller's listener.
        _userProfileView.getUserProfile().setOnClickListener(clickListener);
        _userProfileView.getLoadingView().setVisibility(View.GONE);

        _userProfileView.getUserNameView().setVisibility(View.VISIBLE);
        _userProfileView.getUserEmailView().setVisibility(View.VISIBLE);

        // The avatar URL comes from the API routes for this user's id.
        String imagePath = Providers.getApiRoutes().getUserAvatar(user.getId()).toString();
        loadImageUserProfile(imagePath);
        // This also caches the user, which setLoggingInMode reads back on a later start.
        loadUserTextInfo(user);
        _userProfileView.show();
    }

    public void setLogoutMode() {
        _userProfileView.hide();
    }

    public void setLoggingInMode() {
        _userProfileView.show();
        loadDefaultImageUserProfile();

        // The visibilities follow this result: with no cached user the loading view shows and the
        // name and email are gone; with one, the reverse.
        boolean defaultDataLoaded = loadDefaultUserTextInfo();

        _userProfileView.getLoadingView().setVisibility(defaultDataLoaded ? View.GONE : View.VISIBLE);
        _userProfileView.getUserNameView().setVisibility(defaultDataLoaded ? View.VISIBLE : View.GONE);
        _userProfileView.getUserEmailView().setVisibility(defaultDataLoaded ? View.VISIBLE : View.GONE);
    }

    public void loadUserTextInfo(DorralorUser user) {
        _userProfileView.getUserNameView().setText(user.getName());
        _userProfileView.getUserEmailView().setText(user.getEmail());
        // Written after the text is shown, so a failed cache write does not affect the view.
        _userProfileProvider.setCachedPhrameUser(user);
    }

    public boolean loadDefaultUserTextInfo() {
        DorralorUser user = _userProfileProvider.getCachedPhrameUser();
        if (user != null) {
            _userProfileView.getUserNameView().setText(user.getName());
            _userProfileView.getUserEmailView().setText(user.getEmail());
            return true;
        }

        // With no cached user the text fields keep whatever they held before.
        return false;
    }

    public void loadImageUserProfile(String imagePath) {
        // Only a completed load is cached; the listener does nothing on failure, so the earlier
        // cached image stays.
        _imageLoader.displayImage(imagePath, _userProfileView.getUserImageView(), getDisplayImageOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                _userProfileProvider.setCachedImage(loadedImage);
            }
        });
    }

    public void loadDefaultImageUserProfile() {
        Bitmap bitmap = _userProfileProvider.getCachedImage();

        if (bitmap != null) {
            _userProfileView.getUserImageView().setImageBitmap(bitmap);
        } else {
            // With no cached image, the widget's own default bitmap is used.
            _userProfileView.getUserImageView().setDefaultBitmap();
        }
    }

    public DisplayImageOptions getDisplayImageOptions() {
        // Built afresh on each call: cached in memory and on disk, the disabled launcher icon
        // shown while loading, and the image scaled exactly to the view.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_launcher_disabled)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }
}
