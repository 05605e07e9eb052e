/*
 * Subclasses choose the endpoints for loadLatest and loadOldest, and this class supplies the
 * listeners that apply the results. A latest result replaces the whole list and turns paging back
 * on. An oldest result is appended after the current last id. An empty oldest page stops paging
 * until onResume or the next latest result.
 */
package com.dorralor.providers;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.navigation.BaseActivitiesNavigator;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.threading.CallbackWithError;
import ext.java.threading.SimpleCallbackWithError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.social.SocialInfo;

/**
 * Keeps a paged list of online dorralor: the map holds the objects by id and the list holds their
 * display order.
 */
public abstract class OnlineDorralorBaseProvider extends AndroidExtendedObject {
    protected HashMap<Long, OnlinePhrame> onlineDorralor = new HashMap<>();
    protected List<Long> onlinePhrameIds = new ArrayList<>();

    /**
     * Cleared by an empty oldest page, and set again by onResume and by every successful latest
     * result.
     */
    private boolean hasMoreToLoad = true;
    protected AsyncProxy asyncProxy;

    protected BaseActivitiesNavigator baseActivitiesNavigator;

    public OnlineDorralorBaseProvider(AsyncProxy asyncProxy, BaseActivitiesNavigator baseActivitiesNavigator) {
        this.asyncProxy = asyncProxy;
        this.baseActivitiesNavigator = baseActivitiesNavigator;
    }

    public void onResume() {
        hasMoreToLoad = true;
    }

    public abstract void loadLatest(SimpleCallbackWithError callback, boolean forceCacheExpiration);

    public abstract void loadOldest(CallbackWithError<Integer> callback);

    /**
     * On success both collections are cleared before adding, so the list holds just the latest
     * page in server order. On failure the list is left as it was.
     */
    public ApiRequestListener<OnlinePhrame[]> getLatestRequestListener(final SimpleCallbackWithError callback) {
        return new ApiRequestListener<OnlinePhrame[]>(baseActivitiesNavigator) {
            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                callback.onFail();
            }

            @Override
            public void onRequestSuccess(OnlinePhrame[] result) {
                setHasMoreToLoad(true);

                onlineDorralor.clear();
                onlinePhrameIds.clear();

                for (int i = 0; i < result.length; i++) {
                    onlineDorralor.put(result[i].getId(), result[i]);
                    onlinePhrameIds.add(result[i].getId());
                }

                callback.whenReady();
            }
        };
    }


    public ApiRequestListener<OnlinePhrame[]> getOldestRequestListener(final CallbackWithError<Integer> simpleCallbackWithError) {
        return new ApiRequestListener<OnlinePhrame[]>(baseActivitiesNavigator) {
            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                simpleCallbackWithError.onFail();
            }

            @Override
            public void onRequestSuccess(OnlinePhrame[] result) {
                // An empty page marks the end of the feed. A repeated id is appended to
                // onlinePhrameIds again, while the map keeps one entry per id.
                if (result.length == 0) {
                    setHasMoreToLoad(false);
                }

                for (int i = 0; i < result.length; i++) {
                    onlineDorralor.put(result[i].getId(), result[i]);
                    onlinePhrameIds.add(result[i].getId());
                }

                // Reports how many items arrived; zero means the last page.
                simpleCallbackWithError.whenReady(result.length);
            }
        };
    }

    synchronized protected void setHasMoreToLoad(boolean canLoadMore) {
        hasMoreToLoad = canLoadMore;
    }

    /**
     * Also false while the list is empty, so loadOldest requests nothing before a latest page has
     * arrived.
     */
    synchronized public boolean hasMoreToLoad() {
        return size() != 0 && hasMoreToLoad;
    }


    /**
     * Returns the index in display order, or -1 when the id is not in the list.
     */
    synchronized public int getPosition(OnlinePhrame onlinePhrame) {
        return onlinePhrameIds.indexOf(onlinePhrame.getId());
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    synchronized public OnlinePhrame get(int position) {
        return onlineDorralor.get(onlinePhrameIds.get(position));
    }

    /**
     * Returns null when the list is empty or the last id has no map entry. Subclasses send this id
     * as the anchor for the next older page.
     */
    synchronized public Long getLastOnlinePhrameId() {
        OnlinePhrame lastOnlinePhrame = null;
        Long lastId = null;

        if (onlinePhrameIds.isEmpty() == false) {
            lastOnlinePhrame = onlineDorralor.get(onlinePhrameIds.get(onlinePhrameIds.size() - 1));

            if (lastOnlinePhrame != null) {
                lastId = lastOnlinePhrame.getId();
            }
        }

        return lastId;
    }

    /**
     * Counts map entries, not ids in the order list.
     */
    synchronized public int size() {
        return onlineDorralor.size();
    }

    /**
     * Replaces SocialInfo with a copy whose comment count is raised by numOfNewComments; the other
     * fields are copied. Example: 4 comments plus 2 gives 6. Unknown ids are ignored.
     */
    synchronized public void refreshNumOfComments(Long onlinePhrameId, int numOfNewComments) {
        OnlinePhrame onlinePhrame = onlineDorralor.get(onlinePhrameId);

        if (onlinePhrame != null) {
            SocialInfo socialInfo = onlinePhrame.getSocialInfo();

            int newNumOfComments = socialInfo.getNumberOfComments() + numOfNewComments;

            SocialInfo refreshedSocialInfo = new SocialInfo(socialInfo.getNumberOfViews(), socialInfo.isLike(), newNumOfComments, socialInfo.getNumOfLikes(), socialInfo.getLikesUserInfo());

            onlinePhrame.setSocialInfo(refreshedSocialInfo);
        }
    }

    synchronized public void removePhrame(OnlinePhrame onlinePhrame) {
        onlineDorralor.remove(onlinePhrame.getId());

        // Passing a Long selects List.remove(Object), so the id is removed by value, not by index.
        onlinePhrameIds.remove(onlinePhrame.getId());
    }

}
