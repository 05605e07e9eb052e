package com.dorralor.utils;

import android.app.Activity;
import android.content.Intent;

import com.dorralor.activities.ActivityBase;
import com.dorralor.intents.CommentsIntentFilter;
import com.dorralor.intents.ResponseCommentsIntentFilter;
import com.dorralor.wall.WallAdapter;

/**
 * Brings the comments screen's result to a wall: the phrame's comment count grows by the comments
 * added. The editing screen uses the same request code; its result has no phrame id, so it is left
 * to the other handlers.
 */
public class WallOnActivityResultHandler implements IOnActivityResultHandler {

    private WallAdapter wallAdapter;

    public WallOnActivityResultHandler(ActivityBase activityBase, WallAdapter wallAdapter) {
        this.wallAdapter = wallAdapter;
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Only a successful comments-request result that carries data is for this handler.
        if (requestCode != CommentsIntentFilter.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null)
            return false;

        ResponseCommentsIntentFilter response = new ResponseCommentsIntentFilter(data);
        Long onlinePhrameId = response.getOnlinePhrameId();
        // 0 is the reader's default: the extra is missing, so this is not a comments result.
        if (onlinePhrameId == 0)
            return false;

        // The count grows by the new comments rather than being replaced: 3 existing plus 2 new
        // shows 5.
        wallAdapter.refreshNumOfComments(onlinePhrameId, response.getNumOfNewComments());
        // Returning true keeps the result from the other handlers.
        return true;
    }
}
