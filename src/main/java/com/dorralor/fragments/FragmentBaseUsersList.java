/*
 * Base for screens that show users in a paged vertical list with a loading spinner and an
 * empty-results placeholder. Subclasses supply the title and a users provider that decides which
 * call loads the data. The adapter shares that provider and opens a user's wall on tap. onResume
 * reloads from scratch with append false, and scrolling to the bottom asks for more with append
 * true. Only full reloads change the visibility of the spinner, list and placeholder.
 */
package com.dorralor.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.social.UsersInfoAdapter;
import com.dorralor.social.UsersInfoProvider;
import com.dorralor.ui.widget.EndlessBottomScrollListener;

import ext.android.widget.ExtRecyclerView;
import ext.java.threading.CallbackWithError;

import galtalia.entities.pagination.PaginatedUsersInfo;

public abstract class FragmentBaseUsersList extends FragmentBase {

    /**
     * Shared with the adapter. After a load the adapter is only notified and never handed users,
     * so it reads what this provider loaded.
     */
    private UsersInfoProvider usersInfoProvider;
    private ExtRecyclerView usersListView;
    private View noResultsPlaceholder;
    private View progressSpinner;

    protected UsersInfoAdapter usersAdapter;
    protected AsyncProxy asyncProxy;
    protected String paginationCursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.asyncProxy = Providers.getAsyncProxy(getActivityBase());
        // Must be created before the adapter, which takes this provider.
        this.usersInfoProvider = getUsersInfoProvider();
        AuthenticationProvider authenticationProvider = Providers.getAuthenticationProvider(getActivityBase());

        usersAdapter = new UsersInfoAdapter(getActivityBase(),
                asyncProxy,
                authenticationProvider,
                Providers.getApiRoutes(),
                usersInfoProvider) {
            @Override
            public void onUserTap(Long userId) {
                getActivityBase().getNavigator().goToWallUser(userId);
            }
        };

        // Cleared for each new view; this class never reads it otherwise.
        paginationCursor = null;

        return initializeGui(inflater, container);
    }

    public void loadContent(final boolean append) {
        setLoadingStatus(append, true);
        // The provider gets the append flag, so it decides whether to replace or extend its users.
        usersInfoProvider.updateUsers(append, new CallbackWithError<PaginatedUsersInfo>() {
            @Override
            public void onFail() {
                // Loading status is cleared on both paths; otherwise a failed full reload would
                // leave the spinner showing and the list hidden.
                setLoadingStatus(append, false);

                getActivityBase().showNetworkErrorMessage();
            }

            @Override
            public void whenReady(PaginatedUsersInfo users) {
                setLoadingStatus(append, false);
                // Notifying is enough because the adapter reads from the same provider.
                usersAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle();
        // Every resume reloads from the start with append false.
        loadContent(false);
    }

    protected View initializeGui(LayoutInflater inflater,
                                 ViewGroup container) {
        View fragmentView = inflater.inflate(getFragmentLayout(), container, false);

        this.usersListView = (ExtRecyclerView) fragmentView.findViewById(R.id.activity_social_users);
        this.progressSpinner = fragmentView.findViewById(R.id.activity_social_progress_spinner);
        this.noResultsPlaceholder = fragmentView.findViewById(R.id.fragment_social_no_results_placeholder);
        TextView noResultsText = (TextView) fragmentView.findViewById(R.id.fragment_social_no_results_text);

        noResultsText.setText(getPlaceholderText());

        usersListView.setEmptyView(noResultsPlaceholder);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        usersListView.setLayoutManager(linearLayoutManager);
        usersListView.setAdapter(usersAdapter);
        usersListView.addOnScrollListener(new EndlessBottomScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                loadContent(true);
            }
        });
        return fragmentView;
    }

    /**
     * Can be overridden, but the layout must contain every id looked up in initializeGui.
     */
    protected int getFragmentLayout() {
        return R.layout.fragment_user_list;
    }

    /**
     * Example: loadContent(false) first shows the spinner and hides the list and placeholder, then
     * on completion hides the spinner and shows both. loadContent(true) leaves all visibility
     * unchanged, so the list stays visible while the next page loads.
     */
    protected void setLoadingStatus(boolean append, boolean isLoading) {
        if (!append) {
            if (isLoading) {
                // Show spinner
                progressSpinner.setVisibility(View.VISIBLE);
                usersListView.setVisibility(View.GONE);
                noResultsPlaceholder.setVisibility(View.GONE);
            } else {
                // Once we have the data, hide the spinner
                progressSpinner.setVisibility(View.GONE);
                usersListView.setVisibility(View.VISIBLE);
                noResultsPlaceholder.setVisibility(View.VISIBLE);
            }
        }
    }

    protected String getPlaceholderText() {
        return getString(R.string.social_no_users);
    }

    protected abstract void setActionBarTitle();

    protected abstract UsersInfoProvider getUsersInfoProvider();

}
