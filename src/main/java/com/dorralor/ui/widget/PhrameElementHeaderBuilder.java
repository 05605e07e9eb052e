/*
 * Fills the header of one wall item and gives it a click listener built by
 * goToUserOnClickListener. That listener opens the author's wall only when
 * isLoggedInAndShowMessage returns true. Because goToUserOnClickListener is public and
 * overridable, subclasses change where a header tap leads without touching initPhrameHeader.
 */
package com.dorralor.ui.widget;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.activities.ActivityBase;

import galtalia.entities.phrame.OnlinePhrame;

public class PhrameElementHeaderBuilder {

    protected ActivityBase activityBase;
    protected ImageLoader imageLoader;

    public PhrameElementHeaderBuilder(ActivityBase activityBase, ImageLoader imageLoader) {
        this.activityBase = activityBase;
        this.imageLoader = imageLoader;
    }

    public void initPhrameHeader(PhrameWallElementHeader wallElementHeader, final OnlinePhrame onlinePhrame) {
        wallElementHeader.setContent(
                activityBase,
                imageLoader,
                onlinePhrame,
                goToUserOnClickListener(onlinePhrame));
    }

    /**
     * A new listener is created on each call and captures the given phrame.
     */
    public View.OnClickListener goToUserOnClickListener(final OnlinePhrame onlinePhrame) {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                if( activityBase.isLoggedInAndShowMessage() )
                    activityBase.getNavigator().goToWallUser(onlinePhrame.getUserId()); }
            };
    }
}
