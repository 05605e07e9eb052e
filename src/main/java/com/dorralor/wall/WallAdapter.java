/*
 * Feeds a RecyclerView with phrames from OnlineDorralorBaseProvider and places ad rows among them
 * using a JumpingIndexes built from the provider's size and ADVERTISING_FREQUENCY. Every adapter
 * position passes through jumpingIndexes. getItemViewType asks it whether a position is an ad
 * slot, onBindViewHolder maps a position to a provider index, and notifyItemChanged maps a
 * provider index back to a position. Each phrame's download state comes from
 * NetOnlineDorralorProvider, which may also supply a progress listener that the adapter points at
 * the row's bar. When the provider's size changes, jumpingIndexes has to be rebuilt through
 * notifyDataSetChangedLegacy or notifyDataSetAdded before the list reads counts again.
 */
package com.dorralor.wall;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.Config;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.advertising.AdRequestBuilder;
import com.dorralor.advertising.AdViewBuilder;
import com.dorralor.caching.MyPublicDorralorCache;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.providers.LocationProvider;
import com.dorralor.providers.NetOnlineDorralorProvider;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.dorralor.providers.UserProfileProvider;
import com.dorralor.services.IOnNetOnlinePhrameStatusChanged;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.actionbar.LoginStatus;
import com.dorralor.ui.widget.PhrameElementFooterBuilder;
import com.dorralor.ui.widget.PhrameElementHeaderBuilder;
import com.dorralor.ui.widget.PhrameElementViewerBuilder;
import com.dorralor.utils.JumpingIndexes;
import com.dorralor.wall.elements.NetOnlinePhrame;
import com.dorralor.wall.elements.NetOnlinePhrameDownloaded;
import com.dorralor.wall.elements.NetOnlinePhrameDownloading;

import ext.android.extensions.AndroidExtensionMethods;

import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.social.DorralorUser;

public class WallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IOnNetOnlinePhrameStatusChanged {
    public static final int ADVERTISING_FREQUENCY = 3;
    public static final int TYPE_PHRAME = 0;
    public static final int TYPE_AD = 1;
    protected ActivityBase activityBase;
    protected View previewLayout;
    protected ImageLoader imageLoader;
    protected AsyncProxy asyncProxy;

    protected AndroidExtensionMethods __ = new AndroidExtensionMethods();
    private OnlineDorralorBaseProvider onlineDorralorProvider;
    private NetOnlineDorralorProvider netOnlineDorralorProvider;

    private View adView;
    private JumpingIndexes jumpingIndexes ;
    private AuthenticationProvider authenticationProvider;
    private LocationProvider locationProvider;
    private UserProfileProvider userProfileProvider;
    private PhrameElementFooterBuilder phrameElementFooterBuilder;
    private PhrameElementViewerBuilder phrameElementViewerBuilder;
    private PhrameElementHeaderBuilder phrameElementHeaderBuilder;



    public WallAdapter(final ActivityBase activityBase,
                       AuthenticationProvider authenticationProvider,
                       LocationProvider locationProvider,
                       UserProfileProvider userProfileProvider,ImageLoader imageLoader,
                       AsyncProxy asyncProxy, OnlineDorralorBaseProvider onlineDorralorProvider, MyPublicDorralorCache myPublicDorralorCache, NetOnlineDorralorProvider netOnlineDorralorProvider) {
        this.activityBase = activityBase;
        this.authenticationProvider = authenticationProvider;
        this.locationProvider = locationProvider;
        this.userProfileProvider = userProfileProvider;
        this.imageLoader = imageLoader;
        this.asyncProxy =asyncProxy;
        this.onlineDorralorProvider = onlineDorralorProvider;
        this.netOnlineDorralorProvider = netOnlineDorralorProvider;
        // Computed from the size at construction. It goes stale when the provider changes unless
        // one of the notify methods below rebuilds it.
        jumpingIndexes = new JumpingIndexes(onlineDorralorProvider.size(),ADVERTISING_FREQUENCY);
        // Receives this adapter, an IOnNetOnlinePhrameStatusChanged, so status changes can come
        // back through notifyItemChanged(OnlinePhrame).
        phrameElementFooterBuilder = new PhrameElementFooterBuilder(activityBase, authenticationProvider, asyncProxy,this,myPublicDorralorCache);
        phrameElementViewerBuilder = new PhrameElementViewerBuilder(activityBase,imageLoader);
    }

    /**
     * Created lazily rather than in the constructor, so WallUserAdapter can override this method
     * and use its own fields. Those fields are not yet assigned while the base constructor runs.
     */
    public PhrameElementHeaderBuilder getPhrameElementHeaderBuilder() {
        if (phrameElementHeaderBuilder == null){
            phrameElementHeaderBuilder = new PhrameElementHeaderBuilder(activityBase, imageLoader);
        }
        return phrameElementHeaderBuilder;
    }

    /**
     * Passes the layout on to the single viewer builder that every phrame row uses.
     */
    public void setPreviewLayout(View previewLayout) {
        this.previewLayout = previewLayout;
        phrameElementViewerBuilder.setParentLayout(previewLayout);
    }

    @Override
    public int getItemViewType(int position) {
        return jumpingIndexes.isJump(position) ? TYPE_AD : TYPE_PHRAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // An ad row takes the cached ad view from getAdvertisingView; the next one builds its own,
        // since a view has one parent and two ad rows can be on screen together.
        switch (viewType){
            case TYPE_AD : {
                View adView = getAdvertisingView();
                this.adView = null;
                holder = new AdElementViewHolder(adView);
            }break;
            // Any type other than TYPE_AD gets a phrame row. Every holder receives the same
            // builder instances.
            default : {
                holder = new PhrameElementViewHolder(getPhrameView(parent), phrameElementFooterBuilder, phrameElementViewerBuilder,
                                getPhrameElementHeaderBuilder());
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Ad rows need no binding; each ad view is filled when it is built.
        if (!(holder instanceof AdElementViewHolder)) {
            // Maps the adapter position, which includes ad rows, to the provider index used to
            // fetch the phrame.
            int index = jumpingIndexes.getJumpingIndex(position);
            OnlinePhrame onlinePhrame = onlineDorralorProvider.get(index);
            Config.logDebug("View bind : " + onlinePhrame.getId());

            PhrameElementViewHolder phrameElementViewHolder = (PhrameElementViewHolder) holder;
            CompactPhrame compactPhrame = null;
            NetOnlinePhrame netOnlinePhrame = netOnlineDorralorProvider.getNetOnlinePhrame(onlinePhrame);
            // A downloaded phrame is bound with its compact form, and its inline tutorial is
            // restarted.
            if (netOnlinePhrame instanceof NetOnlinePhrameDownloaded){
                NetOnlinePhrameDownloaded netOnlinePhrameDownloaded = (NetOnlinePhrameDownloaded) netOnlinePhrame;
                compactPhrame = netOnlinePhrameDownloaded.getCompactPhrame();
                phrameElementViewHolder.setPhrame(netOnlinePhrame, compactPhrame);
                phrameElementViewHolder.restartInlineTutorialIfNeeded();
            }
            // While a phrame downloads, the row's bar is handed to the running listener, so
            // progress shows on whichever holder now displays that phrame. With no listener, a
            // visible bar is set indeterminate.
            if (netOnlinePhrame instanceof NetOnlinePhrameDownloading) {
                RefreshableProgressListener refreshableProgressListener = netOnlineDorralorProvider.getRefreshableProgressListener(onlinePhrame);
                ProgressBar progressBar = phrameElementViewHolder.getProgressBar();
                if (refreshableProgressListener != null) {
                    refreshableProgressListener.setRefreshableProgressBar(progressBar);
                    Config.logDebug("WallAdapter progress bar attached : "+onlinePhrame.getId());
                } else {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setIndeterminate(true);
                    }
                }
            }
            // Runs for every state, including one that is neither downloaded nor downloading.
            // compactPhrame stays null unless the phrame is downloaded.
            phrameElementViewHolder.setPhrame(netOnlinePhrame,compactPhrame);
        }
    }


    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so it follows the row's slot rather than the
        // phrame.
        return position;
    }

    @Override
    public int getItemCount() {
        // Uses the ad-inclusive size, matching the positions used everywhere else in this adapter.
        return jumpingIndexes.getSize();
    }



    private View getPhrameView(final ViewGroup parent) {
        return LayoutInflater.from(activityBase).inflate(R.layout.element_online_phrame, parent, false);
    }

    /**
     * Built when none is cached and kept until an ad row takes it; the request uses the cached
     * user's profile when available, otherwise only the last known location.
     */
    public View getAdvertisingView() {
        if(adView == null) {

            AdRequest adRequest;
            DorralorUser user = userProfileProvider.getCachedPhrameUser();
            Location lastKnownLocation = locationProvider.getLocation();
            if (user != null){
                adRequest = AdRequestBuilder.create(user,lastKnownLocation);
            }
            else {
                adRequest = AdRequestBuilder.create(lastKnownLocation);
            }

            // Only for a socially logged-in user is the location refreshed, starting from the
            // location just read.
            if (authenticationProvider.getSocialLoginStatus().equals(LoginStatus.LoggedIn)){
                locationProvider.refresh(lastKnownLocation);
            }

            AdViewBuilder adViewBuilder = new AdViewBuilder(activityBase, Config.ADMOB_ADD_UNIT_ID,adRequest);
            adView = adViewBuilder.getAdView();
        }
        return adView;
    }

    /**
     * Builds and caches the ad view ahead of time, so the first ad row can take it ready-made.
     */
    public void preLoadAdvertising() {
        getAdvertisingView();
    }

    @Override
    public synchronized void notifyItemChanged(final OnlinePhrame onlinePhrame) {
        // Looks up the provider index on the calling thread, then posts the list notification to
        // the UI thread, where adapter notifications must run. A phrame no longer in the provider
        // gives a negative index and is ignored.
        int position = onlineDorralorProvider.getPosition(onlinePhrame);
        if (position >= 0) {
            activityBase.runOnUiThread(new Runnable() {
                @Override
                public void run()  {
                    // The int argument selects RecyclerView's own notifyItemChanged(int), not this
                    // method. The index is first converted to the ad-inclusive adapter position.
                    notifyItemChanged(jumpingIndexes.getOriginalIndex(position));
                }
            });
        }
    }

    public void notifyDataSetChangedLegacy(){
        // Rebuilds the mapping for the provider's current size before the full refresh, so counts
        // and view types match the new data.
        jumpingIndexes = new JumpingIndexes(onlineDorralorProvider.size(),ADVERTISING_FREQUENCY);
        notifyDataSetChanged();
    }

    public void notifyDataSetAdded(int numOfElementAdded){
        jumpingIndexes = new JumpingIndexes(onlineDorralorProvider.size(),ADVERTISING_FREQUENCY);
        // Mapping for the size before the addition. For example, with 10 phrames now and 4 added,
        // it is built for 6. numOfElementAdded must not exceed the current size.
        JumpingIndexes jumpingBeforeAddedElements = new JumpingIndexes(onlineDorralorProvider.size() - numOfElementAdded,ADVERTISING_FREQUENCY);
        // The inserted rows follow the rows shown before and include the ads that fall among the
        // added elements.
        notifyItemRangeInserted(jumpingBeforeAddedElements.getSize(),jumpingIndexes.getSize() - jumpingBeforeAddedElements.getSize());
    }

    public void refreshNumOfComments(Long id, int numOfNewComments) {
        // Updates the count in the provider, then refreshes every row rather than only the one
        // affected.
        onlineDorralorProvider.refreshNumOfComments(id,numOfNewComments);
        notifyDataSetChangedLegacy();
    }

    public void removePhrameAndRefresh(OnlinePhrame onlinePhrame) {
        // Invalidates the activity's wall cache before removing the phrame, then rebuilds the
        // mapping for the smaller size and refreshes all rows.
        activityBase.invalidateWallCache();
        onlineDorralorProvider.removePhrame(onlinePhrame);
        notifyDataSetChangedLegacy();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Restarts the tutorial whenever a phrame row comes on screen, not only when it is bound.
        if(holder instanceof PhrameElementViewHolder){
            ((PhrameElementViewHolder)holder).restartInlineTutorialIfNeeded();
        }
        super.onViewAttachedToWindow(holder);
    }
}
