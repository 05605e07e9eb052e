/*
 * Shows one online phrame with its description, like and comment counts and action buttons, taking
 * both the online and the compact phrame from the launching intent. onCreate reads them,
 * initialize inflates the layout and binds its views to fields, and setContent fills those views
 * through the draw methods and setPhrame. Since setContent relies on fields set by initialize,
 * every redraw calls initialize first and then setContent, both after a like toggle and after new
 * comments. A like updates local state and redraws at once without waiting for the request, while
 * new comments trigger an uncached refetch of the phrame.
 */
package com.dorralor.activities.viewing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBaseToolbar;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.CommentsIntentFilter;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.intents.ResponseCommentsIntentFilter;
import com.dorralor.intents.sharing.SharePublicPhrameIntent;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.requests.NoApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.widget.wall.OnlinePhrameDescription;
import com.dorralor.utils.SocialString;
import com.dorralor.viewer.OnDoubleTouchListener;
import com.dorralor.viewer.OnFlingTouchListener;
import com.dorralor.viewer.PhrameView;

import ext.java.entities.ResizeMode;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.phrame.OnlinePhrame;

public class ActivityViewOnlinePhrameWithSocialInfo extends ActivityBaseToolbar {

    /**
     * Replaced by the freshly fetched phrame in refreshSocialInfo; the listeners built by
     * setContent capture whichever instance was current when they were drawn.
     */
    private OnlinePhrame onlinePhrame;
    /**
     * Assigned only in onCreate, so redraws keep showing the same compact phrame even after
     * onlinePhrame is refetched.
     */
    private CompactPhrame compactPhrame;
    private AsyncProxy asyncProxy;
    private AuthenticationProvider authenticationProvider;

    private PhrameView phrameView;

    private Button likeButton;
    private Button commentButton;
    private TextView socialLikes;
    private TextView socialComments;
    private OnlinePhrameDescription description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(getIntent(), this);
        asyncProxy = Providers.getAsyncProxy(this);
        authenticationProvider = Providers.getAuthenticationProvider(this);

        this.onlinePhrame = phrameIntentFilter.getOnlinePhrame();
        this.compactPhrame = phrameIntentFilter.getCompactPhrameFile();

        // Returns before initialize, so when either phrame is missing no views are bound and the
        // draw methods never run.
        if (compactPhrame == null || onlinePhrame == null) {
            navigator.goToActivityError();
            return;
        }

        initialize();
        setContent(onlinePhrame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the comments screen
        if (requestCode == CommentsIntentFilter.REQUEST_CODE && resultCode == RESULT_OK) {
            ResponseCommentsIntentFilter responseIntentFilter =
                    new ResponseCommentsIntentFilter(data);
            // Refetches only when the comments screen reports at least one new comment; with zero,
            // the counts already shown stay as they are.
            if (responseIntentFilter.getNumOfNewComments() > 0) {
                refreshSocialInfo();
            }
        }
        // Runs for every request code, including the comments one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calling setContentView again inflates fresh views, so each redraw starts from the layout's
     * defaults and replaces the listeners set by the previous draw.
     */
    public void initialize() {

        setContentView(R.layout.activity_online_phrame_social_view);

        likeButton = (Button) findViewById(R.id.fragment_wall_element_like_icon);
        commentButton = (Button) findViewById(R.id.fragment_wall_element_comment);
        socialLikes = (TextView) findViewById(R.id.wall_element_social_likes);
        socialComments = (TextView) findViewById(R.id.wall_element_social_comments);
        description = (OnlinePhrameDescription) findViewById(R.id.wall_element_description);

        phrameView = (PhrameView) findViewById(R.id.wall_texture_view);
    }

    /**
     * Expects initialize to have run, because every step here writes to views held in fields or
     * looked up by id.
     */
    public void setContent(OnlinePhrame onlinePhrame) {

        description.set(onlinePhrame);

        drawSocialString(onlinePhrame);
        drawCommentButton(onlinePhrame);
        drawLikeButton(onlinePhrame);
        drawDivider(onlinePhrame);
        drawUserInfo(onlinePhrame);
        drawMoreButton(onlinePhrame, compactPhrame);
        drawShareButton(onlinePhrame);
        drawRephrameButton(onlinePhrame);

        // Draws the compact phrame field, not the phrame passed in.
        setPhrame();
    }

    public void setPhrame() {

        phrameView.setPhrame(compactPhrame, ResizeMode.SCALE_CENTER);

        // A double tap opens the full viewer for this phrame's id together with the compact phrame
        // already loaded.
        phrameView.setOnDoubleTouchListener(new OnDoubleTouchListener() {
            @Override
            public boolean onDoubleTouch(MotionEvent e) {

                navigator.goToOnlineViewer(onlinePhrame.getId(), compactPhrame);

                return true;
            }
        });

        // A fling is consumed here, and only shows the slow-down message.
        phrameView.setOnFlingTouchListener(new OnFlingTouchListener() {
            @Override
            public boolean onFling(MotionEvent e) {

                showSlowDownMessage();
                return true;
            }
        });
    }

    private void refreshSocialInfo() {
        // Bypasses the cache so the returned phrame carries the updated comment count.
        asyncProxy.getOnlinePhrameWithoutCache(onlinePhrame.getId(), new ApiRequestListener<OnlinePhrame>(navigator) {
            @Override
            public void onApiRequestFailure(SpiceException e) {
                Config.logError(e);
                // On failure the current content stays on screen unchanged.
                showGenericErrorMessage();
            }

            @Override
            public void onRequestSuccess(OnlinePhrame returnedOnlinePhrame) {
                onlinePhrame = returnedOnlinePhrame;
                // The returned phrame replaces the field before the rebuild, so the redraw and its
                // new listeners use the fresh social info.
                initialize();
                setContent(onlinePhrame);
            }
        });
    }

    private void drawUserInfo(final OnlinePhrame onlinePhrame) {
        setActionBarTitle(onlinePhrame.getUserName());
    }

    private void drawDivider(OnlinePhrame onlinePhrame) {
        View divider = findViewById(R.id.fragment_wall_element_social_divider);
        View socialContainer = findViewById(R.id.fragment_wall_element_social_container);

        SocialString socialString = new SocialString(this, onlinePhrame.getSocialInfo());
        // Both views are hidden only when there is no social text and no description; for example,
        // one like with an empty description keeps them visible.
        if (socialString.isEmpty() && onlinePhrame.getDescription().isEmpty()) {
            divider.setVisibility(View.GONE);
            socialContainer.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            socialContainer.setVisibility(View.VISIBLE);
        }
    }

    private void drawSocialString(final OnlinePhrame onlinePhrame) {
        SocialString socialString = new SocialString(this, onlinePhrame.getSocialInfo());

        String likesValue = socialString.getLikesValue();
        // An empty value hides the view and sets no click listener; the stale listener cannot
        // survive because initialize inflated new views.
        if (likesValue.equals("")) {
            socialLikes.setVisibility(View.GONE);
        } else {
            socialLikes.setVisibility(View.VISIBLE);
            socialLikes.setText(likesValue);
            socialLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The likes list opens only when isLoggedInAndShowMessage returns true.
                    if (isLoggedInAndShowMessage()) {
                        navigator.goToActivitySocialInfo(onlinePhrame.getId());
                    }
                }
            });
        }

        String commentsValue = socialString.getCommentsValue();
        if (commentsValue.equals("")) {
            socialComments.setVisibility(View.GONE);
        } else {
            socialComments.setVisibility(View.VISIBLE);
            socialComments.setText(commentsValue);
            socialComments.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    checkLoggedAndGoToCommentsActivity(onlinePhrame);
                }
            });
        }
    }

    private void drawMoreButton(final OnlinePhrame onlinePhrame, final CompactPhrame compactPhrame) {
        Button moreButton = (Button) findViewById(R.id.fragment_wall_element_more);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read on each click, so a login that happens after the page was
                // drawn is taken into account.
                AccessToken accessToken = authenticationProvider.getCachedAccessToken();
                // A missing token gives a null user id, which the options dialog receives as is.
                Long authenticatedUserId = accessToken != null ? accessToken.getUserId() : null;

                showMoreOptionsDialog(onlinePhrame, compactPhrame, authenticatedUserId, null);

            }
        });
    }

    private void drawShareButton(final OnlinePhrame onlinePhrame) {
        Button shareButton = (Button) findAndAssertViewById(R.id.fragment_wall_element_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share is tracked with the "viewer" source before the share intent is sent.
                getDorralorAnalytics().trackSharePublicPhrame(onlinePhrame.getId(), "viewer");
                new SharePublicPhrameIntent(ActivityViewOnlinePhrameWithSocialInfo.this,
                        Providers.getWebRoutes(), onlinePhrame.getId()).send();
            }
        });
    }

    private void drawRephrameButton(final OnlinePhrame onlinePhrame) {
        Button rephrameButton = (Button) findAndAssertViewById(R.id.fragment_wall_element_rephrame);

        // A null user id is treated as not logged in, which always shows the button.
        Long userId = authenticationProvider.getUserId();

        Long ownerUserId = onlinePhrame.getUserId();
        Long rephramedUserId = onlinePhrame.getRephramedUserId();

        // The button shows unless the user owns the phrame or is the one who rephramed it: user 7
        // and owner 7 hides it, owner 3 with rephramer 7 hides it, owner 3 with no rephramer shows
        // it.
        if (userId == null || !(ownerUserId.equals(userId) || (rephramedUserId != null && rephramedUserId.equals(userId)))) {
            rephrameButton.setVisibility(View.VISIBLE);
            rephrameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDorralorAnalytics().trackRephrame(onlinePhrame.getId(), "viewer");
                    // Takes a proxy from Providers here instead of using the asyncProxy field.
                    showRephrameSnackBar(Providers.getAsyncProxy(ActivityViewOnlinePhrameWithSocialInfo.this), onlinePhrame);
                }
            });
        } else {
            rephrameButton.setVisibility(View.GONE);
        }
    }

    private void drawCommentButton(final OnlinePhrame onlinePhrame) {
        // Activated only when the phrame has at least one comment, so zero comments leaves the
        // button inactive.
        commentButton.setActivated(onlinePhrame.getSocialInfo().getNumberOfComments() > 0);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoggedAndGoToCommentsActivity(onlinePhrame);
            }
        });
    }

    protected void drawLikeButton(final OnlinePhrame onlinePhrame) {
        // Reflects whether the current user already likes the phrame.
        likeButton.setActivated(onlinePhrame.getSocialInfo().isLike());
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLoggedInAndShowMessage()) {

                    // Read at click time from the captured phrame, so repeated clicks alternate
                    // between add and remove.
                    boolean currentLike = onlinePhrame.getSocialInfo().isLike();

                    // Local state flips before the request is sent, so the redraw below shows the
                    // new state without waiting for the server.
                    onlinePhrame.getSocialInfo().toggleLike(!currentLike);

                    // currentLike holds the state before the flip: true means the user is
                    // unliking, so the like is removed.
                    if (currentLike) {
                        getDorralorAnalytics().trackRemoveLike(onlinePhrame.getId(), "viewer");
                        // The response is not used to update the screen, so a failed request
                        // leaves the local like state flipped.
                        asyncProxy.removeLike(onlinePhrame.getId(), new NoApiRequestListener(navigator));
                    } else {
                        getDorralorAnalytics().trackAddLike(onlinePhrame.getId(), "viewer");
                        asyncProxy.addLike(onlinePhrame.getId(), new NoApiRequestListener(navigator));
                    }

                    // Rebuilds the whole screen from the updated phrame so the like button and the
                    // like count show the new state.
                    initialize();
                    setContent(onlinePhrame);

                    showInviteDriveDialog();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home finishes the activity but still falls through to super, whose result is returned.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
