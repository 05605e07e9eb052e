/*
 * Shows an online phrame's description text, and hides the view entirely when the description is
 * empty so it takes no layout space.
 */
package com.dorralor.ui.widget.wall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import galtalia.entities.phrame.OnlinePhrame;

public class OnlinePhrameDescription extends TextView {

    public OnlinePhrameDescription(Context context) {
        super(context);
    }

    public OnlinePhrameDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlinePhrameDescription(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void set(OnlinePhrame onlinePhrame) {
        // The description is read and measured directly, so it must not be null; GONE rather than
        // INVISIBLE collapses the empty row.
        if (onlinePhrame.getDescription().length() > 0) {
            setVisibility(VISIBLE);
            setText(onlinePhrame.getDescription());
        } else {
            setVisibility(GONE);
        }
    }
}
