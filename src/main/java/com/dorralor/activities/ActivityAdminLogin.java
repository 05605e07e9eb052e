/*
 * onCreate wires the tester list and the create button, then either loads the testers at once or
 * starts the login screen and waits for its result in onActivityResult. The tester users and their
 * shown names live in two parallel lists, which addTesterUser keeps in step. Tapping a name asks
 * the server for that tester's token, caches it as the session and goes home. Each request shows
 * the spinner and dismisses it in both its success and failure callbacks.
 */
package com.dorralor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.intents.LoginIntentFilter;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;

import java.util.ArrayList;
import java.util.List;

import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.social.DorralorUserInfo;
import galtalia.entities.social.TesterUsersList;

/**
 * Lets an admin log in as a tester user. The settings log out before opening this screen, so the
 * admin logs in again first (the tester requests need an admin's token). The tester's token then
 * becomes the session while the admin's social login stays: a refresh of an expired token logs
 * back in as the admin, with the admin's role.
 */
public class ActivityAdminLogin extends ActivityBase {

    private AsyncProxy asyncProxy;
    /**
     * Kept index-aligned with testerNamesAdapter: addTesterUser appends to both and a reload
     * clears both, so a list position maps to the same entry here.
     */
    private final List<DorralorUserInfo> testerUsers = new ArrayList<DorralorUserInfo>();
    private ArrayAdapter<String> testerNamesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
        setActionBarTitle(R.string.admin_login_title);

        asyncProxy = Providers.getAsyncProxy(this);

        testerNamesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.admin_login_tester_list);
        listView.setEmptyView(findViewById(R.id.admin_login_empty));
        listView.setAdapter(testerNamesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes testerUsers directly, which relies on the alignment kept by
                // addTesterUser.
                loginTesterUser(testerUsers.get(position));
            }
        });

        findViewById(R.id.admin_login_create_tester).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTesterUser();
            }
        });

        // With saved state the earlier instance already started the login screen, so it is not
        // started twice; its result still comes to onActivityResult.
        if (isLogged())
            loadTesterUsers();
        else if (savedInstanceState == null)
            navigator.goToActivityLoginForResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginIntentFilter.LOGIN_REQUEST_CODE) {
            // Any result other than OK, such as a cancelled login, closes this screen instead of
            // leaving it without a token.
            if (resultCode == RESULT_OK)
                loadTesterUsers();
            else
                finish();
        }
    }

    private void loadTesterUsers() {
        // The default spinner is not cancelable, so the list can't be tapped again until one of
        // the two callbacks dismisses it.
        showLoadingSpinner();
        asyncProxy.adminGetTesterUsers(new ApiRequestListener<TesterUsersList>(navigator) {
            @Override
            public void onRequestSuccess(TesterUsersList testerUsersList) {
                dismissLoadingSpinner();
                // Both lists are cleared before refilling, so a reload replaces the entries
                // instead of appending duplicates.
                testerUsers.clear();
                testerNamesAdapter.clear();
                for (DorralorUserInfo testerUser : testerUsersList.testerUsers)
                    addTesterUser(testerUser);
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                dismissLoadingSpinner();
                showNetworkErrorMessage();
            }
        });
    }

    private void createTesterUser() {
        showLoadingSpinner();
        asyncProxy.adminCreateTesterUser(new ApiRequestListener<DorralorUserInfo>(navigator) {
            @Override
            public void onRequestSuccess(DorralorUserInfo testerUser) {
                dismissLoadingSpinner();
                // A new tester is appended to the end of the shown list without reloading it.
                addTesterUser(testerUser);
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                dismissLoadingSpinner();
                showNetworkErrorMessage();
            }
        });
    }

    private void addTesterUser(DorralorUserInfo testerUser) {
        testerUsers.add(testerUser);
        testerNamesAdapter.add(testerUser.getName());
    }

    private void loginTesterUser(DorralorUserInfo testerUser) {
        showLoadingSpinner();
        asyncProxy.adminLoginTesterUser(testerUser.getId(), new ApiRequestListener<LogInAccessToken>(navigator) {
            @Override
            public void onRequestSuccess(LogInAccessToken testerAccessToken) {
                dismissLoadingSpinner();
                // Caching the tester's token is what switches the session to that tester; the home
                // screen opens only after it is stored.
                Providers.getAuthenticationProvider(ActivityAdminLogin.this).setCachedAccessToken(testerAccessToken);
                navigator.goToHome(true);
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                dismissLoadingSpinner();
                showNetworkErrorMessage();
            }
        });
    }
}
