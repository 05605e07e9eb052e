/*
 * Drives paging for a wall: a pull-to-refresh load of the newest items and a load of older items,
 * both fetched through the online provider and then pushed into the wall adapter. One
 * StoppableItem guards both kinds of load, so at most one runs at a time, and a call made while
 * either is running is ignored. Each load shows its own progress indicator. Each provider callback
 * then clears the indicator and the flag on success or failure, and a failure also shows a network
 * error.
 */
package com.dorralor.networking;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dorralor.activities.ActivityBase;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.dorralor.wall.WallAdapter;

import ext.java.threading.CallbackWithError;
import ext.java.threading.SimpleCallbackWithError;
import ext.java.utils.StoppableItem;

public class MoreLoaderController {

  protected SwipeRefreshLayout swipeRefreshLayout;
  protected final WallAdapter wallAdapterBase;
  protected View loadOldestProgressBar;
  protected ActivityBase activityBase;

  /**
   * Shared by loadLatest and loadOldest, so a latest load in flight also blocks loadOldest, and
   * the reverse; it is only cleared in the completion methods below.
   */
  protected StoppableItem isLoading;
  private OnlineDorralorBaseProvider onlineDorralorProvider;

  public MoreLoaderController(ActivityBase activityBase, WallAdapter wallAdapter, OnlineDorralorBaseProvider onlineDorralorProvider, SwipeRefreshLayout swipeRefreshLayout,
      View loadOldestProgressBar) {

    this.activityBase=activityBase;
    this.wallAdapterBase = wallAdapter;
    this.onlineDorralorProvider=onlineDorralorProvider;
    this.swipeRefreshLayout=swipeRefreshLayout;
    this.loadOldestProgressBar=loadOldestProgressBar;
    isLoading = new StoppableItem();
  }

  /**
   * Synchronized so the isStarted check and start happen together when two threads call in at
   * once; the callback runs later and clears the flag through onLoadLatestComplete.
   */
  public synchronized void loadLatest(boolean forceCacheExpiration) {

    if (!isLoading.isStarted()) {
      isLoading.start();
      swipeRefreshLayout.setRefreshing(true);

      onlineDorralorProvider.loadLatest(new SimpleCallbackWithError() {
        @Override
        public void onFail() {
          onLoadLatestError();
        }

        @Override
        public void whenReady() {
          // Advertising is prepared before the full data refresh so the adapter redraws with it in
          // place; the flag is cleared only after the adapter is notified.
          wallAdapterBase.preLoadAdvertising();
          wallAdapterBase.notifyDataSetChangedLegacy();
          onLoadLatestComplete();
        }
      }, forceCacheExpiration);
    }
  }

  public synchronized void loadOldest() {

    // Older items are requested only while the provider reports more exist, so reaching the end
    // silently stops further calls.
    if (onlineDorralorProvider.hasMoreToLoad() && !isLoading.isStarted()) {
      isLoading.start();
      loadOldestProgressBar.setVisibility(View.VISIBLE);

      onlineDorralorProvider.loadOldest(new CallbackWithError<Integer>() {
        @Override
        public void onFail() {
          onLoadOldestError();
        }

        @Override
        public void whenReady(Integer numOfLoadedItems) {
          onLoadOldestComplete();
          // The provider's count of new items lets the adapter announce only the appended range,
          // for example 15 new rows, instead of redrawing everything.
          wallAdapterBase.notifyDataSetAdded(numOfLoadedItems);
        }
      });
    }
  }

  /**
   * Resets both indicators and the shared flag; nothing here touches a provider request that is
   * already under way.
   */
  public void stopLoading() {
    onLoadLatestComplete();
    onLoadOldestComplete();
  }

  private void onLoadLatestError() {
    onLoadLatestComplete();
    activityBase.showNetworkErrorMessage();
  }

  private void onLoadOldestError() {
    onLoadOldestComplete();
    activityBase.showNetworkErrorMessage();
  }

  /**
   * Also hides the older-items bar, so stopLoading or a finished refresh never leaves it showing.
   */
  private void onLoadLatestComplete() {
    swipeRefreshLayout.setRefreshing(false);
    loadOldestProgressBar.setVisibility(View.GONE);
    isLoading.stop();
  }

  protected void onLoadOldestComplete() {
    loadOldestProgressBar.setVisibility(View.GONE);
    isLoading.stop();
  }
}
