/*
 * Compound view for one wall item that inflates its layout into itself and keeps references to its
 * header, viewer and footer children. Every constructor calls initialize, so the three getters
 * work whichever constructor the layout inflater or code uses.
 */
package com.dorralor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorralor.R;

public class PhrameWallElement extends LinearLayout {

    private PhrameWallElementHeader header;
    private PhrameWallElementViewer viewer;
    private PhrameWallElementFooter footer;

    //region CONSTRUCTORS
    public PhrameWallElement(Context context) {
        super(context);
        initialize();
    }

    public PhrameWallElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PhrameWallElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
    //endregion

    private void initialize() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        inflate(getContext(), R.layout.wall_element, this);
        // findViewById returns null if the layout lacks the id, and a view of another type makes
        // the cast throw ClassCastException.
        header = (PhrameWallElementHeader) findViewById(R.id.wall_element_header);
        viewer = (PhrameWallElementViewer) findViewById(R.id.wall_element_viewer);
        footer = (PhrameWallElementFooter) findViewById(R.id.wall_element_footer);
    }

    public PhrameWallElementHeader getHeader() {
        return header;
    }

    public PhrameWallElementViewer getViewer() {
        return viewer;
    }

    public PhrameWallElementFooter getFooter() {
        return footer;
    }
}
