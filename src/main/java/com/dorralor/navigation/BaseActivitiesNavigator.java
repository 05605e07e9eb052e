/*
 * Central place where screens are opened. Each method builds an Intent aimed at a target activity
 * and fills its extras, either directly or through the project's intent-filter helper objects. The
 * Intent is started from the single ActivityBase held since construction. Most calls are plain
 * startActivity. Editing, login, registration and comments are instead started through for-result
 * calls, and editing tags its request with RESULT_EDIT_INTENT_CODE. Subclasses supply the
 * device-dependent share and publish behaviour. No state is kept between calls beyond the
 * activity, so the methods can be called in any order.
 */
package com.dorralor.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.RequiresPermission;

import com.dorralor.R;
import com.dorralor.activities.ActivityAdminAllUsers;
import com.dorralor.activities.ActivityAdminLogin;
import com.dorralor.activities.ActivityAdminUnpublished;
import com.dorralor.activities.ActivityAdminWall;
import com.dorralor.activities.ActivityApiNotSupported;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityCamera;
import com.dorralor.activities.ActivityEditing;
import com.dorralor.activities.ActivityError;
import com.dorralor.activities.ActivityFollowers;
import com.dorralor.activities.ActivityFollowings;
import com.dorralor.activities.ActivityHome;
import com.dorralor.activities.ActivityPromote;
import com.dorralor.activities.ActivitySocialInfo;
import com.dorralor.activities.ActivityTutorial;
import com.dorralor.activities.ActivityUserFragmentBase;
import com.dorralor.activities.ActivityWallUser;
import com.dorralor.activities.viewing.ActivityViewCompactPhrame;
import com.dorralor.activities.viewing.ActivityViewOnlinePhrame;
import com.dorralor.activities.viewing.ActivityViewOnlinePhrameWithSocialInfo;
import com.dorralor.activities.viewing.ActivityViewPrivatePhrame;
import com.dorralor.activities.viewing.downloading.ActivityPrivatePhrameDownload;
import com.dorralor.activities.viewing.downloading.ActivityPublicPhrameDownload;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.CommentsIntentFilter;
import com.dorralor.intents.LoginIntentFilter;
import com.dorralor.intents.OnlinePhrameIntentFilter;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.intents.DorralorLoginIntentFilter;
import com.dorralor.intents.DorralorRegistrationIntentFilter;
import com.dorralor.intents.UserIntentFilter;
import com.dorralor.intents.home.HomeFragmentIntentFilter;
import com.dorralor.ui.actionbar.NavigationMenuItemType;

import ext.android.extensions.AndroidExtendedObject;

import galtalia.entities.phrame.OnlinePhrame;

public abstract class BaseActivitiesNavigator extends AndroidExtendedObject {

    /**
     * The activity that starts every intent and serves as the Context for explicit intents. It is
     * set once in the constructor and is visible to subclasses.
     */
    protected ActivityBase activityBase;

    /**
     * Request code sent with the editing intent. Compare it with the requestCode in the activity's
     * result callback to pick out editing results.
     */
    public final static int RESULT_EDIT_INTENT_CODE = 1234;

    public BaseActivitiesNavigator(ActivityBase activityBase) {
        this.activityBase = activityBase;
    }

    /**
     * Opens the store listing for this app's own package name.
     */
    public void goToMarket() {
        goToMarket(activityBase.getPackageName());
    }

    // Falls back to the web store page when no market app can handle the intent
    public void goToMarket(String appPackageName) {
        try {
            activityBase.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activityBase.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Recreates the current screen by finishing it and starting the very Intent it was opened
     * with, so the original extras carry over to the new instance.
     */
    public void reloadActivity(){
        activityBase.finish();
        activityBase.startActivity(activityBase.getIntent());
    }

    /**
     * The annotation only lets lint flag callers that have not checked the camera permission. It
     * does not request the permission itself.
     */
    @RequiresPermission(android.Manifest.permission.CAMERA)
    public void goToCamera() {
        activityBase.startActivity(new Intent(activityBase, ActivityCamera.class));
    }

    public void goToGallery() {
        // No activity class is named here. The helper built from just the activity is told to load
        // the Gallery menu item and then starts itself.
        HomeFragmentIntentFilter intentFilter = new HomeFragmentIntentFilter(activityBase);
        intentFilter.setFragmentToLoad(NavigationMenuItemType.Gallery);
        intentFilter.startActivity();
    }

    public void goToActivityError() {
        activityBase.startActivity(new Intent(activityBase, ActivityError.class));
    }

    public void goToOnlineDownloader(Long phrameId){

        Intent intent = new Intent(activityBase, ActivityPublicPhrameDownload.class);
        // Because phrameId is a Long, this resolves to the Serializable overload of putExtra, so
        // the id travels boxed and may be null.
        intent.putExtra(ActivityPublicPhrameDownload.ONLINE_PHRAME_ID_BUNDLE, phrameId);

        activityBase.startActivity(intent);
    }

    public void goToPrivateDownloader(Long phrameId){

        Intent intent = new Intent(activityBase, ActivityPrivatePhrameDownload.class);
        // Same pattern as the public downloader, but with the private download screen and its own
        // bundle key.
        intent.putExtra(ActivityPrivatePhrameDownload.PRIVATE_PHRAME_ID_BUNDLE, phrameId);

        activityBase.startActivity(intent);
    }

    public void goToOnlineSocialViewer(OnlinePhrame onlinePhrame, CompactPhrame compactPhrame) {
        Intent intent = new Intent(activityBase, ActivityViewOnlinePhrameWithSocialInfo.class);
        // Both the online phrame object and its compact file are written into one intent through
        // the helper before it is started.
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(intent, activityBase);

        phrameIntentFilter.setCompactPhrameFile(compactPhrame);
        phrameIntentFilter.setOnlinePhrame(onlinePhrame);

        activityBase.startActivity(phrameIntentFilter.getIntent());
    }

    public void goToEditingAndWaitForResult(CompactPhrame compactPhrame) {
        Intent intent = new Intent(activityBase, ActivityEditing.class);
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(intent, activityBase);

        phrameIntentFilter.setCompactPhrameFile(compactPhrame);

        // Started for a result with RESULT_EDIT_INTENT_CODE, so the editing outcome comes back to
        // activityBase's result callback under that code.
        activityBase.startActivityForResult(phrameIntentFilter.getIntent(), RESULT_EDIT_INTENT_CODE);
    }

    public void goToPromote(Long onlinePhrameId) {
        Intent intent = new Intent(activityBase, ActivityPromote.class);
        // The key is a plain string literal, so ActivityPromote must read exactly "onlinePhrameId"
        // to get the id.
        intent.putExtra("onlinePhrameId", onlinePhrameId);

        activityBase.startActivity(intent);
    }

    public void goToCompactViewer(CompactPhrame compactPhrame) {
        Intent intent = new Intent(activityBase, ActivityViewCompactPhrame.class);
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(intent, activityBase);

        phrameIntentFilter.setCompactPhrameFile(compactPhrame);

        activityBase.startActivity(phrameIntentFilter.getIntent());
    }

    public void goToOnlineViewer(Long onlinePhrameId, CompactPhrame compactPhrame) {
        Intent intent = new Intent(activityBase, ActivityViewOnlinePhrame.class);
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(intent, activityBase);

        phrameIntentFilter.setCompactPhrameFile(compactPhrame);
        phrameIntentFilter.setOnlinePhrameId(onlinePhrameId);

        activityBase.startActivity(phrameIntentFilter.getIntent());
    }

    public void goToPrivateViewer(Long privatePhrameId, CompactPhrame compactPhrame) {
        Intent intent = new Intent(activityBase, ActivityViewPrivatePhrame.class);
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(intent, activityBase);

        phrameIntentFilter.setCompactPhrameFile(compactPhrame);
        phrameIntentFilter.setPrivatePhrameId(privatePhrameId);

        activityBase.startActivity(phrameIntentFilter.getIntent());
    }

    public void goToCameraPreViewer(CompactPhrame compactPhrame) {
        // Builds the same intent as goToCompactViewer: same target activity and same compact file
        // extra.
        Intent intent = new Intent(activityBase, ActivityViewCompactPhrame.class);
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(intent, activityBase);

        phrameIntentFilter.setCompactPhrameFile(compactPhrame);

        activityBase.startActivity(phrameIntentFilter.getIntent());
    }

    public void goToWallUser(Long userId) { goToWallUser(userId, false); }
    /**
     * The one-argument overload passes false. UserIntentFilter stores the refresh flag on the
     * intent next to the user id.
     */
    public void goToWallUser(Long userId, boolean isToRefresh) {

        Intent intent = new Intent(activityBase, ActivityWallUser.class);
        UserIntentFilter intentFilter = new UserIntentFilter(intent);

        intentFilter.setUserId(userId);
        intentFilter.setToRefresh(isToRefresh);

        activityBase.startActivity(intentFilter.getIntent());
    }

    public void goToPopularWall(){
        Intent intent = new Intent(activityBase, ActivityHome.class);
        // Unlike goToGallery, the intent here targets ActivityHome explicitly, and the helper only
        // writes the Populars fragment choice into it.
        HomeFragmentIntentFilter homeFragmentIntentFilter = new HomeFragmentIntentFilter(activityBase, intent);

        homeFragmentIntentFilter.setFragmentToLoad(NavigationMenuItemType.Populars);

        activityBase.startActivity(homeFragmentIntentFilter.getIntent());
    }

    public void goToAdminWall() {
        activityBase.startActivity(new Intent(activityBase, ActivityAdminWall.class));
    }


    public void goToAdminLogin() {
        activityBase.startActivity(new Intent(activityBase, ActivityAdminLogin.class));
    }

    public void goToAdminUnpublished() {
        activityBase.startActivity(new Intent(activityBase, ActivityAdminUnpublished.class));
    }

    public void goToAdminAllUsers() {
        activityBase.startActivity(new Intent(activityBase, ActivityAdminAllUsers.class));
    }

    public void goToIntentShare(Uri phrameLink) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // phrameLink must not be null, since toString() is called on it to produce the plain-text
        // payload.
        shareIntent.putExtra(Intent.EXTRA_TEXT, phrameLink.toString());
        // With this flag, the screens of whichever app receives the share are cleared from this
        // task when the task is reset from the launcher.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // createChooser makes Android show the app picker with the generic_share_to title, instead
        // of going straight to a remembered default app.
        activityBase.startActivity(Intent.createChooser(shareIntent, activityBase.getString(R.string.generic_share_to)));
    }

    public void goToActivityLoginForResult() {

        // Like the two methods below, the helper is built from activityBase and started through
        // its for-result call, so any result returns to that activity.
        new LoginIntentFilter(activityBase).startActivityForResult();
    }

    public void goToActivityDorralorLoginForResult() {

        new DorralorLoginIntentFilter(activityBase).startActivityForResult();
    }

    public void goToActivityDorralorRegistrationForResult() {

        new DorralorRegistrationIntentFilter(activityBase).startActivityForResult();
    }

    public void goToHome() {
        goToHome(false);
    }

    public void goToHome(boolean clearTop) {
        Intent intent = new Intent(activityBase, ActivityHome.class);

        // NEW_TASK combined with CLEAR_TASK removes every activity in the existing task, leaving
        // home as the only screen. Without clearTop, home is simply pushed on the current stack.
        if (clearTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activityBase.startActivity(intent);
    }

    public void goToTutorial() {
        activityBase.startActivity(new Intent(activityBase, ActivityTutorial.class));
    }

    public void goToApiNotSupported() {
        activityBase.startActivity(new Intent(activityBase, ActivityApiNotSupported.class));
    }

    public void goToActivitySocialInfo(Long onlinePhrameId) {

        // The helper is generic over the target class, so the same id-carrying logic opens
        // ActivitySocialInfo here.
        OnlinePhrameIntentFilter<ActivitySocialInfo> intentFilter = new OnlinePhrameIntentFilter<>(activityBase, ActivitySocialInfo.class);

        intentFilter.setOnlinePhrameId(onlinePhrameId);
        intentFilter.startActivity();

    }

    public void goToPhotoGallery() {
        // An implicit ACTION_VIEW on the shared external image collection lets whichever installed
        // gallery app accepts it display the images.
        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activityBase.startActivity(intent);
    }

    public void goToActivityComments(Long onlinePhrameId) {

        CommentsIntentFilter commentsIntentFilter = new CommentsIntentFilter(activityBase);

        commentsIntentFilter.setOnlinePhrameId(onlinePhrameId);
        // Started through the for-result call, like the login screens, so a result can come back
        // to activityBase.
        commentsIntentFilter.startActivityForResult();

    }

    public void goToActivityFollowers(Long userId) {
        // Followers and followings share startActivityWithUserId and differ only in the target
        // class.
        startActivityWithUserId(userId, ActivityFollowers.class);
    }

    public void goToActivityFollowings(Long userId){
        startActivityWithUserId(userId, ActivityFollowings.class);
    }

    /**
     * The bound limits targets to ActivityUserFragmentBase subclasses, so only those screens can
     * be opened with a user id this way.
     */
    private <T extends ActivityUserFragmentBase> void startActivityWithUserId(Long userId, Class<T> activityToLaunch){
        UserIntentFilter userIntentFilter = new UserIntentFilter(new Intent(activityBase, activityToLaunch));
        userIntentFilter.setUserId(userId);

        activityBase.startActivity(userIntentFilter.getIntent());
    }

    /**
     * Subclasses decide how sharing works for the current device. ActivitiesNavigator, for
     * example, checks deviceCanUpload before showing its dialog.
     */
    public abstract void checkDeviceAndShare(CompactPhrame compactPhrame);
    public abstract void checkDeviceAndPublish(CompactPhrame compactPhrame);
}
