/*
 * Sets up the picture area of one wall item according to its download state. initPhrameViewer
 * stores the target view, sizes it from the parent layout, then picks one private setup method by
 * checking the element's class. Downloaded items get double-tap and fling handlers, downloading
 * and canceling items bind their progress bar to a progress listener, and items not yet downloaded
 * get a click handler or the automatic-download setup. setParentLayout must be called first,
 * because the size is taken from that stored view.
 */
package com.dorralor.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.viewer.OnDoubleTouchListener;
import com.dorralor.viewer.OnFlingTouchListener;
import com.dorralor.wall.RefreshableProgressListener;
import com.dorralor.wall.elements.NetOnlinePhrame;
import com.dorralor.wall.elements.NetOnlinePhrameCanceling;
import com.dorralor.wall.elements.NetOnlinePhrameDownloaded;
import com.dorralor.wall.elements.NetOnlinePhrameDownloading;
import com.dorralor.wall.elements.NetOnlinePhrameToAutomaticDownload;
import com.dorralor.wall.elements.NetOnlinePhrameToDownload;

import galtalia.entities.phrame.OnlinePhrame;

public class PhrameElementViewerBuilder {

    private ActivityBase activityBase;

    /**
     * Replaced on each initPhrameViewer call; the private setup methods read it, so they only work
     * after that assignment.
     */
    private PhrameWallElementViewer wallElementViewer;
    private ImageLoader imageLoader;

    /**
     * Until setParentLayout is called this is null, and null is what setDimensions receives.
     */
    private View parentLayout;

    public PhrameElementViewerBuilder(ActivityBase activityBase, ImageLoader imageLoader) {
        this.activityBase = activityBase;
        this.imageLoader = imageLoader;
    }

    public void initPhrameViewer(final NetOnlinePhrame netOnlinePhrame, PhrameWallElementViewer wallElementViewer) {
        this.wallElementViewer = wallElementViewer;
        this.wallElementViewer.setDimensions(parentLayout);

        // The first matching instanceof wins, so if one of these classes extends another, the
        // order of the checks decides which setup runs.
        if (netOnlinePhrame instanceof NetOnlinePhrameDownloaded) {
            initDownloadedPhrameViewer((NetOnlinePhrameDownloaded) netOnlinePhrame);

        } else if (netOnlinePhrame instanceof NetOnlinePhrameDownloading) {
            initDownloadingPhrameViewer((NetOnlinePhrameDownloading) netOnlinePhrame);

        } else if(netOnlinePhrame instanceof NetOnlinePhrameToDownload ) {
            initToDownloadPhrameViewer((NetOnlinePhrameToDownload) netOnlinePhrame);

        } else if (netOnlinePhrame instanceof NetOnlinePhrameCanceling) {
            initCancelingPhrameViewer((NetOnlinePhrameCanceling) netOnlinePhrame);

        } else if (netOnlinePhrame instanceof  NetOnlinePhrameToAutomaticDownload ) {
            initToAutomaticDownloadPhrameViewer((NetOnlinePhrameToAutomaticDownload) netOnlinePhrame);
        } else {
            // An unknown state is only logged; the viewer keeps its new dimensions, but none of
            // its content is set.
            Config.logError("Error on binding online phrame");
        }
    }

    private void initToDownloadPhrameViewer(final NetOnlinePhrameToDownload onlinePhrameToDownload) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The tap is forwarded to the element's own onClick; the view itself holds no
                // logic for it.
                onlinePhrameToDownload.onClick();
            } };

        wallElementViewer.setToDownload(onlinePhrameToDownload, imageLoader, onClickListener);
    }

    private void initToAutomaticDownloadPhrameViewer(NetOnlinePhrameToAutomaticDownload netOnlinePhrameToAutomaticDownload) {
        wallElementViewer.setToAutomaticDownload(netOnlinePhrameToAutomaticDownload, imageLoader);
    }

    private void initDownloadingPhrameViewer(final NetOnlinePhrameDownloading netOnlinePhrameDownloading) {
        RefreshableProgressListener refreshableProgressListener = netOnlinePhrameDownloading.refreshableProgressListener;
        // With a progress listener the bar is handed to it so its updates reach this view; without
        // one the bar turns indeterminate.
        if( refreshableProgressListener != null ) {
            refreshableProgressListener.setRefreshableProgressBar(wallElementViewer.getProgressBar());
        } else {
            wallElementViewer.getProgressBar().setIndeterminate(true);
        }

        wallElementViewer.setDownloading(netOnlinePhrameDownloading, imageLoader);
    }

    private void initDownloadedPhrameViewer(NetOnlinePhrameDownloaded netOnlinePhrameDownloaded) {
        final CompactPhrame compactPhrame = netOnlinePhrameDownloaded.getCompactPhrame();
        final OnlinePhrame onlinePhrame = netOnlinePhrameDownloaded.getOnlinePhrame();

        OnDoubleTouchListener onDoubleTouchListener =
                new OnDoubleTouchListener() {
                    @Override public boolean onDoubleTouch(MotionEvent motionEvent) {
                        // Double tap opens the viewer only when both dorralor exist, but always
                        // reports the event as handled.
                        if( compactPhrame != null && onlinePhrame != null)
                            activityBase.getNavigator().goToOnlineViewer(onlinePhrame.getId(), compactPhrame);
                        return true;
                    } };

        OnFlingTouchListener onFlingTouchListener =
                new OnFlingTouchListener() {
                    @Override public boolean onFling(MotionEvent motionEvent) {
                        // A fling on a downloaded picture shows the slow-down message and is
                        // consumed by returning true.
                        activityBase.showSlowDownMessage();
                        return true;
                    } };

        wallElementViewer.setDownloaded(netOnlinePhrameDownloaded, onDoubleTouchListener, onFlingTouchListener);
    }

    private void initCancelingPhrameViewer(NetOnlinePhrameCanceling netOnlinePhrameCanceling) {
        RefreshableProgressListener refreshableProgressListener = netOnlinePhrameCanceling.refreshableProgressListener;
        // Unlike the downloading case, no indeterminate fallback is set when the listener is
        // missing; this method leaves the bar unchanged.
        if( refreshableProgressListener != null ) {
            refreshableProgressListener.setRefreshableProgressBar(wallElementViewer.getProgressBar());
        }
        wallElementViewer.setCancelling(netOnlinePhrameCanceling, imageLoader);
    }

    public void setParentLayout(View parentLayout) {
        this.parentLayout = parentLayout;
    }
}
