/*
 * Binds one phrame row of a recycler list. The constructor finds the PhrameWallElement inside the
 * inflated row. setPhrame then hands that element's header, viewer and footer parts to the three
 * builders passed in, and each builder fills its part from the given data. Besides the builders,
 * the holder keeps only the last bound OnlinePhrame. It exposes the viewer's progress bar and
 * tutorial restart so the adapter can reach them without knowing the row layout.
 */
package com.dorralor.wall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.dorralor.R;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.ui.widget.PhrameElementFooterBuilder;
import com.dorralor.ui.widget.PhrameElementHeaderBuilder;
import com.dorralor.ui.widget.PhrameElementViewerBuilder;
import com.dorralor.ui.widget.PhrameWallElement;
import com.dorralor.ui.widget.PhrameWallElementFooter;
import com.dorralor.ui.widget.PhrameWallElementHeader;
import com.dorralor.ui.widget.PhrameWallElementViewer;
import com.dorralor.wall.elements.NetOnlinePhrame;

import galtalia.entities.phrame.OnlinePhrame;

public class PhrameElementViewHolder extends RecyclerView.ViewHolder {

    private final PhrameWallElement wallElement;
    private PhrameElementFooterBuilder phrameElementFooterBuilder;
    private PhrameElementViewerBuilder phrameElementViewerBuilder;
    private PhrameElementHeaderBuilder phrameElementHeaderBuilder;
    public OnlinePhrame onlinePhrame;

    public PhrameElementViewHolder(View itemView,
                                   PhrameElementFooterBuilder phrameElementFooterBuilder,
                                   PhrameElementViewerBuilder phrameElementViewerBuilder,
                                   PhrameElementHeaderBuilder phrameElementHeaderBuilder) {
        super(itemView);
        this.phrameElementFooterBuilder = phrameElementFooterBuilder;
        this.phrameElementViewerBuilder = phrameElementViewerBuilder;
        this.phrameElementHeaderBuilder = phrameElementHeaderBuilder;

        // The row layout must contain a PhrameWallElement under this id. If the view found is of
        // another type, the cast throws ClassCastException. If the view is missing, every later
        // call through wallElement fails.
        wallElement = (PhrameWallElement) itemView.findViewById(R.id.online_phrame_wall_element);
    }


    /**
     * Header and footer get the plain OnlinePhrame, while the viewer gets the whole
     * NetOnlinePhrame. compactPhrame may be null, as WallAdapter passes for phrames that are not
     * downloaded.
     */
    public void setPhrame(NetOnlinePhrame netOnlinePhrame,CompactPhrame compactPhrame){
        // Public so callers can read which phrame this row last showed; it is replaced on each
        // bind.
        onlinePhrame = netOnlinePhrame.getOnlinePhrame();

        drawElementHeader(wallElement.getHeader(),netOnlinePhrame.getOnlinePhrame());
        drawOnlinePhrame(wallElement.getViewer(),netOnlinePhrame);
        drawElementFooter(wallElement.getFooter(), netOnlinePhrame.getOnlinePhrame(),compactPhrame);
    }


    protected void drawElementHeader(PhrameWallElementHeader wallElementHeader,OnlinePhrame onlinePhrame) {
       phrameElementHeaderBuilder.initPhrameHeader(wallElementHeader,onlinePhrame);
    }

    protected void drawElementFooter(PhrameWallElementFooter wallElementFooter, OnlinePhrame onlinePhrame,CompactPhrame compactPhrame){
        phrameElementFooterBuilder.initPhrameFooter(wallElementFooter, onlinePhrame, compactPhrame);
    }

    protected void drawOnlinePhrame(PhrameWallElementViewer wallElementViewer,NetOnlinePhrame netOnlinePhrame) {
        phrameElementViewerBuilder.initPhrameViewer(netOnlinePhrame, wallElementViewer);
    }

    /**
     * Returns the viewer's own bar, so a progress listener attached to it drives this row's
     * display.
     */
    public ProgressBar getProgressBar(){
        return wallElement.getViewer().getProgressBar();
    }

    public void restartInlineTutorialIfNeeded() {
        wallElement.getViewer().restartInlineTutorialIfNeeded();
    }
}
