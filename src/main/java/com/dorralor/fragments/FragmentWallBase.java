/*
 * Shows a scrolling list of dorralor from a provider that each subclass supplies, with
 * pull-to-refresh for newer entries and infinite scroll for older ones. onCreate fetches shared
 * providers from the activity. onCreateView inflates the layout, lets initGui find the views, then
 * wires both loading paths through a MoreLoaderController that is built on first use and shares
 * the adapter and the provider. onResume loads the latest page only when the provider holds
 * nothing, and onPause stops loading. From onStart to onStop the fragment binds
 * WallDownloadService and, once connected, hands it to the net online provider.
 */
package com.dorralor.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.caching.MyPublicDorralorCache;
import com.dorralor.networking.MoreLoaderController;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.providers.LocationProvider;
import com.dorralor.providers.NetOnlineDorralorProvider;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.dorralor.providers.UserProfileProvider;
import com.dorralor.services.DownloadScheduler;
import com.dorralor.services.WallDownloadService;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.widget.InfiniteScrollListener;
import com.dorralor.utils.WallOnActivityResultHandler;
import com.dorralor.wall.WallAdapter;

import ext.android.extensions.AndroidExtensionMethods;
import ext.android.widget.ExtRecyclerView;
import ext.java.threading.Callback;
import ext.java.threading.SimpleCallback;

/**
 * Base for wall screens. A subclass supplies the provider of dorralor; this class builds the
 * adapter, the pull-to-refresh and the infinite scroll on top of it and binds the download service
 * while the fragment is started.
 */
public abstract class FragmentWallBase extends FragmentBase {

    protected AndroidExtensionMethods androidExtensionMethods;
    protected WallAdapter wallAdapter;
    protected ExtRecyclerView recyclerView;
    protected View loadOldestProgressBar;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected MoreLoaderController moreLoaderController;
    protected UserProfileProvider userProfileProvider;
    protected LocationProvider locationProvider;
    protected ImageLoader imageLoader;
    protected AsyncProxy asyncProxy;
    protected AuthenticationProvider authenticationProvider;
    protected MyPublicDorralorCache myPublicDorralorCache;
    private ActivityBase activityBase;
    protected NetOnlineDorralorProvider netOnlineDorralorProvider;
    /**
     * Set only in onServiceConnected and null until the first connection, so onStop touches it
     * only while wallDownloadServiceBound is true.
     */
    protected WallDownloadService wallDownloadService;
    /**
     * True only between onServiceConnected and onStop or onServiceDisconnected; onStop checks it
     * so the service is not paused before a connection has happened.
     */
    private boolean wallDownloadServiceBound;

    public FragmentWallBase() {
        androidExtensionMethods = new AndroidExtensionMethods();
        wallDownloadServiceBound = false;
    }

    /**
     * Subclasses build their provider in onCreate after calling super, so this returns null before
     * then; every caller here (getWallAdapter, getMoreLoaderController, onResume) runs after
     * onCreate.
     */
    public abstract OnlineDorralorBaseProvider getOnlineDorralorProvider() ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityBase = getActivityBase();
        locationProvider = Providers.getLocationProvider(activityBase);
        userProfileProvider = Providers.getUserProfileProvider(activityBase);
        authenticationProvider = Providers.getAuthenticationProvider(activityBase);
        myPublicDorralorCache = Providers.getMyPublicDorralorCache(activityBase);
        imageLoader = Providers.getImageLoader(activityBase);
        asyncProxy = Providers.getAsyncProxy(activityBase);
        netOnlineDorralorProvider = Providers.getNetOnlineDorralorProvider(activityBase);

        // Clearing both makes the lazy getters build a new adapter and controller from the
        // providers fetched just above.
        moreLoaderController = null;
        wallAdapter = null;
        // Registers this fragment as a result handler with the activity; handleResult below is the
        // fragment's side of that.
        activityBase.addOnActivityResultHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivityBase().setActionBarTitle(R.string.title_activity_wall);

        // Without this the fragment's onCreateOptionsMenu is not called and the refresh action
        // never appears.
        setHasOptionsMenu(true);

        // A subclass may swap the layout through getLayoutResource, but it must still contain
        // every id that initGui looks up.
        View fragmentView = inflater.inflate(getLayoutResource(), container, false);
        initGui(fragmentView);
        // The loader controller holds this view's refresh layout and progress bar, so a view made
        // again without onCreate gets a new controller too.
        moreLoaderController = null;

        // Both steps use views that initGui just found, so they must follow it.
        initLoadNewestLogic();
        initLoadOldestLogic();

        // setPreviewLayout is deferred to the callback that onDrawFinish fires with the inflated
        // view rather than run during inflation.
        getActivityBase().onDrawFinish(fragmentView,
                new Callback<View>() {
                    @Override
                    public void whenReady(View data) {
                        getWallAdapter().setPreviewLayout(recyclerView);
                    }
                }
        );
        return fragmentView;
    }

    /***
     * Do initialisation of views in Wall xml.
     * Put just common calls for all wall here. If something need to be override put logic in initGui.
     * */
    protected void initGui(View fragmentView) {
        recyclerView = (ExtRecyclerView) fragmentView.findViewById(R.id.fragment_wall_recycler_view);
        recyclerView.setAdapter(getWallAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(activityBase));

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // With change animations off, an item updated through notifyItemChanged is rebound in
        // place instead of cross-fading between an old and a new view.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        loadOldestProgressBar = fragmentView.findViewById(R.id.fragment_wall_infinite_scroll_progress);
        // Starts visible before any load; the view is then handed to MoreLoaderController when
        // that is built.
        loadOldestProgressBar.setVisibility(View.VISIBLE);

        swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.fragment_wall_swipe_to_refresh);
        // The refresh spinner cycles through these four colours in order.
        swipeRefreshLayout.setColorSchemeResources(R.color.palette_primary_color,
                R.color.palette_accent_color,
                R.color.gray_1,
                R.color.gray_1
        );
    }

    /**
     * Subclasses call this from their initGui after super.initGui, because swipeRefreshLayout is
     * null until then.
     */
    protected void setPullToRefreshEnabled(boolean isEnabled) {
        swipeRefreshLayout.setEnabled(isEnabled);
    }

    protected int getLayoutResource() {
        return R.layout.fragment_wall;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_bar_wall, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar refresh forces a load with true, like a swipe; the item is still passed to
        // super and its result returned.
        if (id == R.id.action_bar_refresh) {
            activityBase.getDorralorAnalytics().trackToolBarButtonRefreshLatest();
            loadLatest(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed; the service reference and the bound flag
        // are filled in later by wallServiceConnection.
        Intent intent = new Intent(activityBase, WallDownloadService.class);
        activityBase.bindService(intent, wallServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // The service is stopped and unbound, then paused through the reference kept from the
        // connection, and the flag cleared until the next connection.
        if (wallDownloadServiceBound) {
            Intent intent = new Intent(activityBase, WallDownloadService.class);
            activityBase.stopService(intent);
            activityBase.unbindService(wallServiceConnection);
            wallDownloadService.onPause();
            wallDownloadServiceBound = false;
        } else {
            // Not connected yet, or the service was lost: the binding made in onStart still holds.
            activityBase.unbindService(wallServiceConnection);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        //If the provider is empty load the latest, otherwise simply restore the list
        if (getOnlineDorralorProvider().size() == 0) {
            // First load passes false, while the toolbar, swipe and unhandled-result refreshes
            // pass true.
            loadLatest(false);
        } else {
            // A provider that still holds items only needs the existing list redrawn.
            getWallAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Goes through the getter, which builds a controller if none exists, so pausing never
        // meets a null controller.
        getMoreLoaderController().stopLoading();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // A new handler wrapping the activity and adapter is made on each call; true means it took
        // the result.
        boolean isConsumed = new WallOnActivityResultHandler(activityBase, getWallAdapter()).handleResult(requestCode, resultCode, data);

        if (!isConsumed) {
            //we did not consume the result, so refresh the wall and pass it on
            loadLatest(true);
            isConsumed = super.handleResult(requestCode, resultCode, data);
        }

        return isConsumed;
    }

    /*
    * Wall Endless List
    * */
    public MoreLoaderController getMoreLoaderController() {
        // The controller keeps the refresh layout and progress bar read on its first build, so
        // that build must follow initGui or it gets null views.
        if (moreLoaderController == null) {
            moreLoaderController = new MoreLoaderController(
                    activityBase, getWallAdapter(),
                    getOnlineDorralorProvider(),
                    swipeRefreshLayout,
                    loadOldestProgressBar
            );
        }
        return moreLoaderController;
    }

    public void loadLatest(boolean cacheExpired) {
        getMoreLoaderController().loadLatest(cacheExpired);
    }

    public void initLoadNewestLogic() {
        // A swipe is tracked for analytics and then forces a load with true, the same as the
        // toolbar action.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                activityBase.getDorralorAnalytics().trackDragAndDropToRefreshLatest();
                loadLatest(true);
            }
        });
    }

    public void initLoadOldestLogic() {
        // The listener is given the adapter and a callback; the callback asks the controller for
        // older entries.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(
                getWallAdapter(),
                new SimpleCallback() {
                    @Override
                    public void whenReady() {
                        getMoreLoaderController().loadOldest();
                    }
                }
        ));
    }

    /**
     * Built on first use and registered for status changes of online dorralor, so every phrame
     * shown gets status updates. Subclasses that override this must register the same way.
     */
    public WallAdapter getWallAdapter() {
        if (wallAdapter == null) {
            wallAdapter = new WallAdapter(
                    activityBase,
                    authenticationProvider,
                    locationProvider,
                    userProfileProvider,
                    imageLoader,
                    asyncProxy,
                    getOnlineDorralorProvider(),
                    myPublicDorralorCache,
                    netOnlineDorralorProvider
            );
            // The adapter listens for status changes from the net online provider;
            // FragmentWallUser repeats this for its own adapter.
            netOnlineDorralorProvider.setOnNetOnlinePhrameStatusChanged(wallAdapter);
        }
        return wallAdapter;
    }

    /**
     * Filled in asynchronously after bindService in onStart.
     */
    private ServiceConnection wallServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Cast the IBinder and get the WallDownloadService instance
            WallDownloadService.LocalBinder binder = (WallDownloadService.LocalBinder) service;
            wallDownloadService = binder.getService();
            // The service gets a new scheduler and is given to the net online provider before
            // onResume, and the flag is set last, so onStop only pauses a service that went
            // through all these steps.
            wallDownloadService.onCreate(new DownloadScheduler(activityBase));
            netOnlineDorralorProvider.bindWallDownloadService(wallDownloadService);
            wallDownloadService.onResume();
            wallDownloadServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // After a lost connection the flag goes false, so onStop only unbinds and does not
            // pause again.
            wallDownloadService.onPause();
            wallDownloadServiceBound = false;
        }
    };

}
