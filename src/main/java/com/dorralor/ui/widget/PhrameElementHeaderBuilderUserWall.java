/*
 * Header builder for a wall that belongs to one user: its listener skips navigation when the
 * tapped phrame's author is that user, so a tap never reopens the wall already shown.
 */
package com.dorralor.ui.widget;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.activities.ActivityBase;

import galtalia.entities.phrame.OnlinePhrame;

public class PhrameElementHeaderBuilderUserWall extends PhrameElementHeaderBuilder {

    private Long wallUserId;
    public PhrameElementHeaderBuilderUserWall(
            ActivityBase activityBase,
            ImageLoader imageLoader,
            Long wallUserId)
    {
        super(activityBase, imageLoader);
        this.wallUserId = wallUserId;
    }

    @Override
    public View.OnClickListener goToUserOnClickListener(final OnlinePhrame onlinePhrame) {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The login check runs first, so it is evaluated on every tap; a null wallUserId
                // makes equals return false and navigation proceeds.
                if( activityBase.isLoggedInAndShowMessage() &&
                        !onlinePhrame.getUserId().equals(wallUserId) )
                {
                    activityBase.getNavigator().goToWallUser(onlinePhrame.getUserId());
                }
            }
        };
    }
}
