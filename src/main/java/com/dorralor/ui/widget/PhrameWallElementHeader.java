/*
 * Binds one wall element's header from an OnlinePhrame: the owner's avatar and name, the
 * publishing date as text, the view count and, for rephrames, the rephramer's name. The
 * constructors inflate the layout and look up the children once. setContent fills them and
 * attaches the same go-to-user click listener to the user block and, when it is shown, to the
 * rephrame section.
 */
package com.dorralor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.providers.ImageOptions;
import com.dorralor.utils.Commons;

import java.util.Date;

import galtalia.entities.phrame.OnlinePhrame;

public class PhrameWallElementHeader extends LinearLayout {
    private View userInfo;
    private RoundedImageView userAvatar;
    private TextView userName;
    private TextView publishingDate;
    private View rephrameSection;
    private TextView rephramerUserName;
    private TextView views;

    public PhrameWallElementHeader(Context context) {
        super(context);
        initialize();
    }

    public PhrameWallElementHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PhrameWallElementHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        this.inflate(this.getContext(), R.layout.wall_element_header, this);
        this.userInfo = this.findViewById(R.id.wall_user_info);
        this.userAvatar = (RoundedImageView) this.findViewById(R.id.widget_user_info_avatar);
        this.userName = (TextView) this.findViewById(R.id.widget_user_info_name);
        this.publishingDate = (TextView) this.findViewById(R.id.widget_user_info_date);
        this.rephrameSection = this.findViewById(R.id.wall_rephrame_section);
        this.rephramerUserName = (TextView) this.findViewById(R.id.wall_rephramer_name);
        this.views = (TextView) this.findViewById(R.id.wall_element_views);
    }

    /**
     * The avatar URL comes from the API routes for the owner's user id and loads through the given
     * ImageLoader with a default placeholder.
     */
    public void setContent(ActivityBase activityBase, ImageLoader imageLoader, OnlinePhrame onlinePhrame,
                           View.OnClickListener goToUserOnClickListener) {
        final String userAvatarUri = Providers.getApiRoutes().getUserAvatar(onlinePhrame
                .getUserId()).toString();
        imageLoader.displayImage(userAvatarUri, userAvatar, ImageOptions
                .getWithDefaultPlaceHolder());
        userName.setText(onlinePhrame.getUserName());
        // The Date constructor treats getPublishingDate() as milliseconds since the epoch, and
        // Commons turns that date into display text using the activity as context.
        publishingDate.setText(Commons.toHumanString(activityBase,
                new Date(onlinePhrame.getPublishingDate())));
        // The view count fills the placeholder of a formatted string resource.
        views.setText(getContext().getString(R.string.view_counter_views, onlinePhrame
                .getSocialInfo().getNumberOfViews()));

        // A non-null rephrame id marks the phrame as a rephrame; only then is the rephramer shown
        // and made clickable.
        if (onlinePhrame.getRephramedId() != null) {
            rephrameSection.setVisibility(VISIBLE);
            rephramerUserName.setText(onlinePhrame.getRephramedUserName());
            rephrameSection.setOnClickListener(goToUserOnClickListener);
        } else {
            rephrameSection.setVisibility(GONE);
        }

        userInfo.setOnClickListener(goToUserOnClickListener);
    }
}
