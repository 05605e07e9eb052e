/*
 * Binds the footer of one wall item to its phrame. It fills in the text from the phrame, its
 * SocialInfo and the current user id, then attaches click listeners for the like and comment
 * labels and for the more, share, rephrame, comments and like buttons. The listeners capture the
 * phrame and its SocialInfo, so they act on the item bound last. The adapter and the public cache
 * are touched only after a user action, to redraw the item, drop it or clear cached data.
 */
package com.dorralor.ui.widget;

import android.view.View;

import com.dorralor.Providers;
import com.dorralor.activities.ActivityBase;
import com.dorralor.caching.MyPublicDorralorCache;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.sharing.SharePublicPhrameIntent;
import com.dorralor.networking.requests.NoApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.wall.WallAdapter;

import ext.java.threading.SimpleCallback;

import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.social.SocialInfo;

public class PhrameElementFooterBuilder {

    private ActivityBase activityBase;
    private AuthenticationProvider authenticationProvider;
    private AsyncProxy asyncProxy;

    private WallAdapter wallAdapterBase;
    private MyPublicDorralorCache myPublicDorralorCache;

    public PhrameElementFooterBuilder(ActivityBase activityBase,
                                      AuthenticationProvider authenticationProvider,
                                      AsyncProxy asyncProxy,
                                      WallAdapter wallAdapterBase,
                                      MyPublicDorralorCache myPublicDorralorCache)
    {
        this.activityBase = activityBase;
        this.authenticationProvider = authenticationProvider;
        this.asyncProxy = asyncProxy;
        this.wallAdapterBase = wallAdapterBase;
        this.myPublicDorralorCache = myPublicDorralorCache;
    }

    public void initPhrameFooter(
            PhrameWallElementFooter wallElementFooter,
            final OnlinePhrame onlinePhrame,
            final CompactPhrame compactPhrame)
    {
        // Held in a final local so the like listener toggles the same SocialInfo object the footer
        // was filled from.
        final SocialInfo socialInfo = onlinePhrame.getSocialInfo();

        wallElementFooter.setContent(
                onlinePhrame,
                socialInfo,
                authenticationProvider.getUserId());

        wallElementFooter.setLikeStringClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the social info screen only when isLoggedInAndShowMessage returns true.
                if( activityBase.isLoggedInAndShowMessage() )
                    activityBase.getNavigator().goToActivitySocialInfo(onlinePhrame.getId());
            } });

        wallElementFooter.setCommentStringClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activityBase.checkLoggedAndGoToCommentsActivity(onlinePhrame);
            } });

        wallElementFooter.setMoreButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The user id is read at click time rather than when the footer is bound.
                Long userId = authenticationProvider.getUserId();

                activityBase.showMoreOptionsDialog(onlinePhrame, compactPhrame, userId, new SimpleCallback() {
                    // Runs after a delete succeeds: the phrame leaves the list and the public
                    // dorralor cache is cleared so it is not served again.
                    @Override public void whenReady() {
                        wallAdapterBase.removePhrameAndRefresh(onlinePhrame);
                        myPublicDorralorCache.clearAll();
                    } });
                } });

        wallElementFooter.setShareButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Share and rephrame both record an analytics event tagged with the source "wall"
                // before acting.
                activityBase.getDorralorAnalytics().trackSharePublicPhrame(onlinePhrame.getId(), "wall");
                new SharePublicPhrameIntent(activityBase, Providers.getWebRoutes(), onlinePhrame.getId()).send();
                } });

        wallElementFooter.setRephrameButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activityBase.getDorralorAnalytics().trackRephrame(onlinePhrame.getId(), "wall");
                // Gets an AsyncProxy from Providers for this activity instead of using the
                // asyncProxy field that the like requests use.
                activityBase.showRephrameSnackBar(Providers.getAsyncProxy(activityBase), onlinePhrame);
            } });

        wallElementFooter.setCommentsButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same action as tapping the comment label.
                activityBase.checkLoggedAndGoToCommentsActivity(onlinePhrame);
            } });

        wallElementFooter.setLikeButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(activityBase.isLoggedInAndShowMessage()) {
                    // The old state decides the request: if the phrame was liked,
                    // toggleLike(false) is applied locally and removeLike is sent; if not,
                    // toggleLike(true) and addLike.
                    boolean isLike = socialInfo.isLike();
                    // The local flag flips before the request is sent, so the redraw below shows
                    // the new state without waiting for the server.
                    socialInfo.toggleLike(!isLike);

                    if( isLike ) {
                        activityBase.getDorralorAnalytics().trackRemoveLike(onlinePhrame.getId(), "wall");
                        asyncProxy.removeLike(onlinePhrame.getId(), new NoApiRequestListener(activityBase.getNavigator()));
                    } else {
                        activityBase.getDorralorAnalytics().trackAddLike(onlinePhrame.getId(), "wall");
                        asyncProxy.addLike(onlinePhrame.getId(), new NoApiRequestListener(activityBase.getNavigator()));
                    }

                    // Redraws this item so the footer shows the flipped like state; the invite
                    // dialog is then shown after each like or unlike.
                    wallAdapterBase.notifyItemChanged(onlinePhrame);
                    activityBase.showInviteDriveDialog();
                }
            } });
    }
}
