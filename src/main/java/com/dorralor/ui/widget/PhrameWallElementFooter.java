/*
 * Binds one wall element's footer: the description, the like and comment counts, and the like,
 * comment, share, rephrame and more buttons. The constructors inflate the layout and look up every
 * child once. setContent then fills them from an OnlinePhrame and its SocialInfo for the current
 * user, and the setters attach click listeners to single children. setContent sets no listeners,
 * so rebinding content to a reused footer keeps the listeners already attached.
 */
package com.dorralor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralor.R;
import com.dorralor.ui.widget.wall.OnlinePhrameDescription;
import com.dorralor.utils.SocialString;

import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.social.SocialInfo;

public class PhrameWallElementFooter extends LinearLayout {
    private OnlinePhrameDescription description;
    private TextView socialLikes;
    private TextView socialComments;
    private Button likeButton;
    private Button commentButton;
    private Button shareButton;
    private Button rephrameButton;
    private Button moreButton;
    private View socialDivider;
    private View socialContainer;

    public PhrameWallElementFooter(Context context) {
        super(context);
        initialize();
    }

    public PhrameWallElementFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PhrameWallElementFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // Inflating with this as root adds the layout's children to this LinearLayout, so the
        // lookups below find them; each cast throws if the layout declares a different view type.
        this.inflate(this.getContext(), R.layout.wall_element_footer, this);

        this.description = (OnlinePhrameDescription) this.findViewById(R.id.wall_element_description);
        this.socialLikes = (TextView) this.findViewById(R.id.wall_element_social_likes);
        this.socialComments = (TextView) this.findViewById(R.id.wall_element_social_comments);
        this.likeButton = (Button) this.findViewById(R.id.fragment_wall_element_like_icon);
        this.commentButton = (Button) this.findViewById(R.id.fragment_wall_element_comment);
        this.shareButton = (Button) this.findViewById(R.id.fragment_wall_element_share);
        this.rephrameButton = (Button) this.findViewById(R.id.fragment_wall_element_rephrame);
        this.moreButton = (Button) this.findViewById(R.id.fragment_wall_element_more);
        this.socialDivider = this.findViewById(R.id.fragment_wall_element_social_divider);
        this.socialContainer = this.findViewById(R.id.fragment_wall_element_social_container);
    }

    /**
     * userId is the viewing user and may be null; the like button is activated from the like flag,
     * and the comment button whenever the comment count is above zero.
     */
    public void setContent(OnlinePhrame onlinePhrame, SocialInfo socialInfo, Long userId) {
        description.set(onlinePhrame);
        setSocialString(socialInfo, onlinePhrame);

        setRephrameButton(onlinePhrame, userId);

        likeButton.setActivated(socialInfo.isLike());
        commentButton.setActivated(socialInfo.getNumberOfComments() > 0);
    }

    private void setRephrameButton(OnlinePhrame onlinePhrame, Long userId) {
        Long ownerUserId = onlinePhrame.getUserId();
        Long rephramedUserId = onlinePhrame.getRephramedUserId();


        // The button is hidden when the viewer owns the phrame or is the one who rephramed it, for
        // example userId 7 with owner 7. A null userId short-circuits before ownerUserId is
        // dereferenced and leaves the button visible, but with a non-null userId the owner id must
        // be non-null.
        if (userId != null && (ownerUserId.equals(userId) ||
                (rephramedUserId != null && rephramedUserId.equals(userId)))) {
            rephrameButton.setVisibility(GONE);
        } else {
            rephrameButton.setVisibility(VISIBLE);
        }
    }

    private void setSocialString(SocialInfo socialInfo, OnlinePhrame onlinePhrame) {
        // SocialString formats the counts; an empty string from either getter means there is
        // nothing to show, so that text view is hidden rather than left blank.
        SocialString socialString = new SocialString(this.getContext(), socialInfo);

        String likesValue = socialString.getLikesValue();
        if (likesValue.equals("")) {
            socialLikes.setVisibility(GONE);
        } else {
            socialLikes.setVisibility(VISIBLE);
            socialLikes.setText(likesValue);
        }

        String commentsValue = socialString.getCommentsValue();
        if (commentsValue.equals("")) {
            socialComments.setVisibility(GONE);
        } else {
            socialComments.setVisibility(VISIBLE);
            socialComments.setText(commentsValue);
        }

        // The social section is hidden only when there is neither social info nor a description
        if (socialString.isEmpty() && onlinePhrame.getDescription().isEmpty()) {
            socialDivider.setVisibility(GONE);
            socialContainer.setVisibility(GONE);
        } else {
            socialDivider.setVisibility(VISIBLE);
            socialContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Each setter passes the listener straight to one child found in initialize and replaces any
     * listener set before; passing null clears it.
     */
    public void setLikeStringClickListener(View.OnClickListener onLikesClickListener) {
        socialLikes.setOnClickListener(onLikesClickListener);
    }

    public void setCommentStringClickListener(View.OnClickListener onCommentsClickListener) {
        socialComments.setOnClickListener(onCommentsClickListener);
    }

    public void setMoreButtonClickListener(View.OnClickListener moreButtonClickListener) {
        moreButton.setOnClickListener(moreButtonClickListener);
    }

    public void setRephrameButtonClickListener(View.OnClickListener buttonClickListener) {
        rephrameButton.setOnClickListener(buttonClickListener);
    }

    public void setShareButtonClickListener(View.OnClickListener buttonClickListener) {
        shareButton.setOnClickListener(buttonClickListener);
    }

    public void setCommentsButtonClickListener(View.OnClickListener buttonClickListener) {
        commentButton.setOnClickListener(buttonClickListener);
    }

    public void setLikeButtonClickListener(View.OnClickListener buttonClickListener) {
        likeButton.setOnClickListener(buttonClickListener);
    }

}
