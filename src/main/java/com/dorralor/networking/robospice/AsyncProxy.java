/*
 * Gives callers one asynchronous entry point to the server: each method builds a request object,
 * usually handing it the shared AuthenticationProvider for signed-in calls, and routes it through
 * handleRequest to a RoboSpice SpiceManager, whose listener later gets the result. handleRequest
 * picks cached execution for BaseCacheRequest instances, with a cache key and lifetime and an
 * optional forced eviction first, and plain execution for the rest. A few methods return the
 * request they queued so the caller keeps a handle, which cancelRequest accepts for requests that
 * are ICancelableRequest and removeFromCache accepts for BaseCacheRequest. Both fields are set
 * only in the constructors, so the SpiceManager must be supplied before any call is made.
 */
package com.dorralor.networking.robospice;

import android.graphics.Bitmap;
import android.location.Location;

import com.google.api.client.http.HttpResponse;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestCancellationListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.dorralor.Config;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.gcm.ExtGoogleCloudMessaging;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.requests.BaseCacheRequest;
import com.dorralor.networking.requests.BaseRequest;
import com.dorralor.networking.requests.ICancelableRequest;
import com.dorralor.networking.requests.LoginAuthenticationRequest;
import com.dorralor.networking.requests.RequestAddAsFollower;
import com.dorralor.networking.requests.RequestAddComment;
import com.dorralor.networking.requests.RequestAddLike;
import com.dorralor.networking.requests.RequestAdminAddPopular;
import com.dorralor.networking.requests.RequestAdminGetAllUsers;
import com.dorralor.networking.requests.RequestAdminGetLatest;
import com.dorralor.networking.requests.RequestAdminGetOldest;
import com.dorralor.networking.requests.RequestCreateTesterUser;
import com.dorralor.networking.requests.RequestDisablePhrame;
import com.dorralor.networking.requests.RequestGetActivities;
import com.dorralor.networking.requests.RequestGetActivitiesInfo;
import com.dorralor.networking.requests.RequestGetComments;
import com.dorralor.networking.requests.RequestGetLatestHome;
import com.dorralor.networking.requests.RequestGetLatestPopular;
import com.dorralor.networking.requests.RequestGetLatestPopularWithAuthentication;
import com.dorralor.networking.requests.RequestGetLatestUser;
import com.dorralor.networking.requests.RequestGetLikes;
import com.dorralor.networking.requests.RequestGetMe;
import com.dorralor.networking.requests.RequestGetMyFollowers;
import com.dorralor.networking.requests.RequestGetMyFollowings;
import com.dorralor.networking.requests.RequestGetOldestHome;
import com.dorralor.networking.requests.RequestGetOldestPopular;
import com.dorralor.networking.requests.RequestGetOldestPopularWithAuthentication;
import com.dorralor.networking.requests.RequestGetOldestUser;
import com.dorralor.networking.requests.RequestGetOnlinePhrame;
import com.dorralor.networking.requests.RequestGetOnlinePhrameWithoutAuthentication;
import com.dorralor.networking.requests.RequestGetPrivatePhrame;
import com.dorralor.networking.requests.RequestGetPrivatePhrameWithoutAuthentication;
import com.dorralor.networking.requests.RequestGetSocialInfo;
import com.dorralor.networking.requests.RequestGetTesterUsers;
import com.dorralor.networking.requests.RequestGetThumbnail;
import com.dorralor.networking.requests.RequestGetUnpublishedPopulars;
import com.dorralor.networking.requests.RequestGetUser;
import com.dorralor.networking.requests.RequestGetUserFollowers;
import com.dorralor.networking.requests.RequestGetUserFollowings;
import com.dorralor.networking.requests.RequestGetUserStats;
import com.dorralor.networking.requests.RequestGetUserWithoutAuthentication;
import com.dorralor.networking.requests.RequestDorralorLogin;
import com.dorralor.networking.requests.RequestLoginTesterUser;
import com.dorralor.networking.requests.RequestPromote;
import com.dorralor.networking.requests.RequestRefreshLocation;
import com.dorralor.networking.requests.RequestRegisterDevice;
import com.dorralor.networking.requests.RequestRemoveAsFollower;
import com.dorralor.networking.requests.RequestRemoveComment;
import com.dorralor.networking.requests.RequestRemoveLike;
import com.dorralor.networking.requests.RequestRemovePhrame;
import com.dorralor.networking.requests.RequestRenameUser;
import com.dorralor.networking.requests.RequestRephrame;
import com.dorralor.networking.requests.RequestUnRegisterDevice;
import com.dorralor.networking.requests.RequestUploadRequestPrivateAuth;
import com.dorralor.networking.requests.RequestUploadRequestPrivateNoAuth;
import com.dorralor.networking.requests.RequestUploadRequestPublic;
import com.dorralor.networking.requests.RequestUploadUserAvatar;
import com.dorralor.networking.requests.RequestUserRegistration;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.storage.DeviceRegistrationPreferences;
import com.dorralor.ui.actionbar.LoginStatus;

import java.io.File;
import java.util.concurrent.Future;

import galtalia.entities.PromotionInfo;
import galtalia.entities.activities.ActivitiesInfo;
import galtalia.entities.authentication.AccessToken;
import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.pagination.PaginatedActivities;
import galtalia.entities.pagination.PaginatedComments;
import galtalia.entities.pagination.PaginatedUsersInfo;
import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.phrame.PopularsInfo;
import galtalia.entities.phrame.PrivatePhrame;
import galtalia.entities.social.DorralorUser;
import galtalia.entities.social.DorralorUserInfo;
import galtalia.entities.social.DorralorUserStats;
import galtalia.entities.social.SocialInfo;
import galtalia.entities.social.TesterUsersList;
import galtalia.queries.QueryRegistration;

public class AsyncProxy {

    /**
     * Every request, cache eviction and cancellation in this class goes through this one manager,
     * so its lifecycle bounds when any call here can run.
     */
    private SpiceManager spiceManager;
    /**
     * Passed into each request that needs the current user's credentials, and read directly by the
     * popular-feed methods to choose between their signed-in and anonymous variants.
     */
    private AuthenticationProvider authenticationProvider;

    /**
     * Leaves both collaborators null; calls through handleRequest then fail inside its catch-all
     * and are only logged, while getLatestPopular and getOldestPopular read authenticationProvider
     * before reaching that try.
     */
    public AsyncProxy() {
        this.spiceManager = null;
        this.authenticationProvider = null;
    }

    public AsyncProxy(SpiceManager spiceManager, AuthenticationProvider authenticationProvider) {
        this.spiceManager = spiceManager;
        this.authenticationProvider = authenticationProvider;
    }

    /**
     * Exchanges the provider's credentials for an AccessToken delivered to the listener; nothing
     * is returned, so the caller has no handle on this request.
     */
    public void login(ApiRequestListener<AccessToken> requestListener) {
        LoginAuthenticationRequest loginRequest = new LoginAuthenticationRequest(this.authenticationProvider);
        handleRequest(loginRequest, requestListener);
    }

    /**
     * Returns the queued request so the caller keeps a handle on it after submission.
     */
    public RequestUploadRequestPublic requestUploadPublic(String description, ApiRequestListener requestListener) {
        RequestUploadRequestPublic request = new RequestUploadRequestPublic(description, authenticationProvider);
        handleRequest(request, requestListener);
        return request;
    }

    public RequestUploadRequestPrivateAuth requestUploadPrivateAuth(String description, ApiRequestListener requestListener) {
        RequestUploadRequestPrivateAuth request = new RequestUploadRequestPrivateAuth(description, authenticationProvider);
        handleRequest(request, requestListener);
        return request;
    }

    /**
     * Takes an installation id instead of the provider; note the method receives (installationId,
     * description) but the request constructor takes them in the opposite order.
     */
    public RequestUploadRequestPrivateNoAuth requestUploadPrivateNoAuth(String installationId, String description, ApiRequestListener requestListener) {
        RequestUploadRequestPrivateNoAuth request = new RequestUploadRequestPrivateNoAuth(description, installationId);
        handleRequest(request, requestListener);
        return request;
    }

    public void requestUploadAvatar(File file, ApiRequestListener requestListener) {
        RequestUploadUserAvatar request = new RequestUploadUserAvatar(file, authenticationProvider);
        handleRequest(request, requestListener);
    }

    // admin requests
    public void adminGetLatest(ApiRequestListener<OnlinePhrame[]> requestListener) {
        RequestAdminGetLatest request = new RequestAdminGetLatest(authenticationProvider);
        handleRequest(request, requestListener);
    }

    /**
     * lastPhrameId is forwarded unchanged; a null Long is not checked here and reaches the request
     * constructor as is.
     */
    public void adminGetOldest(Long lastPhrameId, ApiRequestListener<OnlinePhrame[]> requestListener) {
        RequestAdminGetOldest request = new RequestAdminGetOldest(lastPhrameId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void adminDisablePhrame(Long phrameId, ApiRequestListener requestListener) {
        RequestDisablePhrame request = new RequestDisablePhrame(phrameId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void adminAddPopular(Long phrameId, ApiRequestListener requestListener) {
        RequestAdminAddPopular request = new RequestAdminAddPopular(phrameId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void adminGetUnpublished(ApiRequestListener<PopularsInfo> requestListener) {
        RequestGetUnpublishedPopulars request = new RequestGetUnpublishedPopulars(authenticationProvider);
        handleRequest(request, requestListener);
    }

    /**
     * The request constructor takes the provider first and the cursor second, the reverse of this
     * method's parameter order.
     */
    public void adminGetAllUsers(String cursor, ApiRequestListener<PaginatedUsersInfo> requestListener) {
        RequestAdminGetAllUsers request = new RequestAdminGetAllUsers(authenticationProvider, cursor);
        handleRequest(request, requestListener);
    }

    public void adminGetTesterUsers(ApiRequestListener<TesterUsersList> requestListener) {
        RequestGetTesterUsers request = new RequestGetTesterUsers(authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void adminCreateTesterUser(ApiRequestListener<DorralorUserInfo> requestListener) {
        RequestCreateTesterUser request = new RequestCreateTesterUser(authenticationProvider);
        handleRequest(request, requestListener);
    }

    /**
     * The tester's token comes back to the listener; it is not cached as the session here.
     */
    public void adminLoginTesterUser(Long testerUserId, ApiRequestListener<LogInAccessToken> requestListener) {
        RequestLoginTesterUser request = new RequestLoginTesterUser(testerUserId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    // user requests
    public void getMe(ApiRequestListener<DorralorUser> requestListener) {
        RequestGetMe request = new RequestGetMe(authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void getUserStats(Long userId, ApiRequestListener<DorralorUserStats> requestListener) {
        // Built without the AuthenticationProvider, unlike getUser below.
        RequestGetUserStats request = new RequestGetUserStats(userId);
        handleRequest(request, requestListener);
    }

    public void getUser(Long userId, ApiRequestListener<DorralorUserInfo> requestListener) {
        RequestGetUser request = new RequestGetUser(userId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    /**
     * Same result type as getUser but the request is built from the user id alone, with no
     * provider.
     */
    public void getUserWithoutAuthentication(Long userId, ApiRequestListener<DorralorUserInfo> requestListener) {
        RequestGetUserWithoutAuthentication request = new RequestGetUserWithoutAuthentication(userId);
        handleRequest(request, requestListener);
    }

    /**
     * Each follower and following query returns its request, so the caller can keep it for a later
     * page or cancellation; cursor is passed through unchanged.
     */
    public RequestGetMyFollowers getMyFollowers(String cursor, ApiRequestListener<PaginatedUsersInfo> requestListener) {
        RequestGetMyFollowers request = new RequestGetMyFollowers(authenticationProvider, cursor);
        handleRequest(request, requestListener);
        return request;
    }

    public RequestGetUserFollowers getUserFollowers(Long userId, String cursor, ApiRequestListener<PaginatedUsersInfo> requestListener) {
        RequestGetUserFollowers request = new RequestGetUserFollowers(authenticationProvider, userId, cursor);
        handleRequest(request, requestListener);
        return request;
    }

    public RequestGetMyFollowings getMyFollowings(String cursor, ApiRequestListener<PaginatedUsersInfo> requestListener) {
        RequestGetMyFollowings request = new RequestGetMyFollowings(authenticationProvider, cursor);
        handleRequest(request, requestListener);
        return request;
    }

    public RequestGetUserFollowings getUserFollowings(Long userId, String cursor, ApiRequestListener<PaginatedUsersInfo> requestListener) {
        RequestGetUserFollowings request = new RequestGetUserFollowings(authenticationProvider, userId, cursor);
        handleRequest(request, requestListener);
        return request;
    }

    // phramer user requests
    public void getLatestUser(Long userId, ApiRequestListener<OnlinePhrame[]> requestListener, boolean forceCacheExpiration) {
        // forceCacheExpiration only matters in handleRequest if the built request is a
        // BaseCacheRequest reporting it, in which case the stored entry is deleted, and waited on,
        // before execution.
        RequestGetLatestUser request = new RequestGetLatestUser(userId, authenticationProvider, forceCacheExpiration);
        handleRequest(request, requestListener);
    }

    public void getLatestHome(ApiRequestListener<OnlinePhrame[]> requestListener, boolean forceCacheExpiration) {
        RequestGetLatestHome request = new RequestGetLatestHome(authenticationProvider, forceCacheExpiration);
        handleRequest(request, requestListener);
    }

    public void getLatestPopular(ApiRequestListener<OnlinePhrame[]> requestListener, boolean forceCacheExpiration) {
        BaseRequest<OnlinePhrame[]> request;
        // Only an exact LoggedIn status selects the authenticated request; every other status
        // falls back to the anonymous one, so both branches yield the same OnlinePhrame[] result
        // type.
        if (authenticationProvider.getSocialLoginStatus().equals(LoginStatus.LoggedIn)) {
            request = new RequestGetLatestPopularWithAuthentication(authenticationProvider, forceCacheExpiration);
        } else {
            request = new RequestGetLatestPopular(forceCacheExpiration);
        }
        handleRequest(request, requestListener);
    }

    public void getOldestUser(Long userId, Long lastPhrameId, ApiRequestListener<OnlinePhrame[]> requestListener) {
        RequestGetOldestUser request = new RequestGetOldestUser(userId, lastPhrameId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void getOldestHome(Long lastPhrameId, ApiRequestListener<OnlinePhrame[]> requestListener) {
        RequestGetOldestHome request = new RequestGetOldestHome(lastPhrameId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void getOldestPopular(Long lastPhrameId, ApiRequestListener<OnlinePhrame[]> requestListener) {
        BaseRequest<OnlinePhrame[]> request;
        if (authenticationProvider.getSocialLoginStatus().equals(LoginStatus.LoggedIn)) {
            // Unlike RequestGetOldestUser, this constructor takes the provider first and
            // lastPhrameId second; the anonymous branch gets no provider at all.
            request = new RequestGetOldestPopularWithAuthentication(authenticationProvider, lastPhrameId);
        } else {
            request = new RequestGetOldestPopular(lastPhrameId);
        }
        handleRequest(request, requestListener);
    }

    /**
     * The caller builds the request, so its own cache key and cache time decide whether a stored
     * copy is reused.
     */
    public void getPhrame(BaseCacheRequest<CompressedPhrame> request, ApiRequestListener<CompressedPhrame> requestListener) {
        handleRequest(request, requestListener);
    }

    /**
     * Whether the thumbnail is cached depends on the runtime type of the caller's request, which
     * handleRequest checks with instanceof.
     */
    public void getThumbnail(RequestGetThumbnail request, ApiRequestListener<Bitmap> requestListener) {
        handleRequest(request, requestListener);
    }

    public void getOnlinePhrameWithoutCache(Long phrameId, ApiRequestListener<OnlinePhrame> requestListener) {
        // Identical to getOnlinePhrame except the third constructor argument is true here and
        // false there.
        RequestGetOnlinePhrame requestGetOnlinePhrame = new RequestGetOnlinePhrame(phrameId, authenticationProvider, true);
        handleRequest(requestGetOnlinePhrame, requestListener);
    }

    public void getOnlinePhrame(Long phrameId, ApiRequestListener<OnlinePhrame> requestListener) {
        RequestGetOnlinePhrame requestGetOnlinePhrame = new RequestGetOnlinePhrame(phrameId, authenticationProvider, false);
        handleRequest(requestGetOnlinePhrame, requestListener);
    }

    public void getOnlinePhrameWithoutAuthentication(Long phrameId, ApiRequestListener<OnlinePhrame> requestListener) {
        RequestGetOnlinePhrameWithoutAuthentication requestGetOnlinePhrame = new RequestGetOnlinePhrameWithoutAuthentication(phrameId);
        handleRequest(requestGetOnlinePhrame, requestListener);
    }

    public void getPrivatePhrame(Long phrameId, ApiRequestListener<PrivatePhrame> requestListener) {
        // Neither private-phrame method passes the AuthenticationProvider; both build the request
        // from the id alone.
        RequestGetPrivatePhrame request = new RequestGetPrivatePhrame(phrameId);
        handleRequest(request, requestListener);
    }

    public void getPrivatePhrameWithoutAuthentication(Long phrameId, ApiRequestListener<PrivatePhrame> requestListener) {
        RequestGetPrivatePhrameWithoutAuthentication request = new RequestGetPrivatePhrameWithoutAuthentication(phrameId);
        handleRequest(request, requestListener);
    }

    public void deletePhrame(Long phrameId, ApiRequestListener<Void> requestListener) {
        RequestRemovePhrame requestRemovePhrame = new RequestRemovePhrame(phrameId, authenticationProvider);
        handleRequest(requestRemovePhrame, requestListener);
    }

    public void promote(Long onlinePhrameId, Long maxViews, String gender, Integer minAge, Integer maxAge, ApiRequestListener<PromotionInfo.Response> requestListener) {
        // All targeting values are forwarded unchanged; the boxed parameters may be null and are
        // not checked here.
        RequestPromote request = new RequestPromote(onlinePhrameId, maxViews, gender, minAge, maxAge, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void getSocialInfo(Long onlinePhrameId, ApiRequestListener<SocialInfo> requestListener, boolean forceCacheExpiration) {
        RequestGetSocialInfo request = new RequestGetSocialInfo(onlinePhrameId, authenticationProvider, forceCacheExpiration);
        handleRequest(request, requestListener);
    }

    public void removeLike(Long onlinePhrameId, ApiRequestListener requestListener) {
        RequestRemoveLike request = new RequestRemoveLike(onlinePhrameId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void addLike(Long onlinePhrameId, ApiRequestListener requestListener) {
        RequestAddLike request = new RequestAddLike(onlinePhrameId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void addAsFollower(Long userId, ApiRequestListener requestListener) {
        RequestAddAsFollower request = new RequestAddAsFollower(userId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void removeAsFollower(Long userId, ApiRequestListener requestListener) {
        RequestRemoveAsFollower request = new RequestRemoveAsFollower(userId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    // comment requests
    public void postComment(Long onlinePhrameId, String message, ApiRequestListener requestListener) {
        RequestAddComment request = new RequestAddComment(onlinePhrameId, message, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void removeComment(Long onlinePhrameId, Long commentTime, ApiRequestListener requestListener) {
        // The comment is identified by its phrame id plus commentTime, not by a comment id.
        RequestRemoveComment request = new RequestRemoveComment(onlinePhrameId, commentTime, authenticationProvider);
        handleRequest(request, requestListener);
    }

    public void getComments(Long onlinePhrameId, String cursor, ApiRequestListener<PaginatedComments> requestListener) {
        RequestGetComments request = new RequestGetComments(onlinePhrameId, authenticationProvider, cursor);
        handleRequest(request, requestListener);
    }

    public void getLikes(Long onlinePhrameId, String cursor, ApiRequestListener<PaginatedUsersInfo> requestListener) {
        RequestGetLikes request = new RequestGetLikes(authenticationProvider, onlinePhrameId, cursor);
        handleRequest(request, requestListener);
    }

    // user location requests
    public void refreshUserPosition(Location location, ApiRequestListener<Void> requestListener) {
        // The Location is handed to the request as is; no fields are read or checked here.
        RequestRefreshLocation request = new RequestRefreshLocation(authenticationProvider, location);
        handleRequest(request, requestListener);
    }

    public void renameUser(String newName, ApiRequestListener<HttpResponse> requestListener) {
        RequestRenameUser requestRenameUser = new RequestRenameUser(newName, authenticationProvider);
        handleRequest(requestRenameUser, requestListener);
    }

    // user activities requests
    public void getActivities(String cursor, ApiRequestListener<PaginatedActivities> requestListener) {
        RequestGetActivities request = new RequestGetActivities(authenticationProvider, cursor);
        handleRequest(request, requestListener);
    }

    public void getActivitiesInfo(ApiRequestListener<ActivitiesInfo> requestListener) {
        RequestGetActivitiesInfo request = new RequestGetActivitiesInfo(authenticationProvider);
        handleRequest(request, requestListener);
    }

    /**
     * Takes a primitive long, so unlike the boxed ids elsewhere it cannot be null.
     */
    public void rephrame(long phrameId, ApiRequestListener<OnlinePhrame> requestListener) {
        RequestRephrame request = new RequestRephrame(phrameId, authenticationProvider);
        handleRequest(request, requestListener);
    }

    // usual registration with our service
    public void registerUser(QueryRegistration queryRegistration, String networkAccessToken, RequestListener<LogInAccessToken> requestListener) {
        // Accepts a plain RequestListener instead of ApiRequestListener and passes no provider;
        // networkAccessToken is the only credential given to the request.
        RequestUserRegistration requestUserRegistration = new RequestUserRegistration(queryRegistration, networkAccessToken);
        handleRequest(requestUserRegistration, requestListener);
    }

    // existing user log in with our service
    public void loginDorralorUser(String networkAccessToken, RequestListener<LogInAccessToken> requestListener) {
        // Like registerUser, the network token is the only credential and the resulting
        // LogInAccessToken arrives through the listener.
        RequestDorralorLogin requestDorralorLogin = new RequestDorralorLogin(networkAccessToken);
        handleRequest(requestDorralorLogin, requestListener);
    }

    public void registerDevice(DeviceRegistrationPreferences deviceRegistrationPreferences, ExtGoogleCloudMessaging extGoogleCloudMessaging) {
        RequestRegisterDevice requestRegisterDevice = new RequestRegisterDevice(authenticationProvider, deviceRegistrationPreferences, extGoogleCloudMessaging);
        // Queued with a null listener, so neither success nor failure is reported to the caller.
        handleRequest(requestRegisterDevice, null);
    }

    public void unRegisterDevice(DeviceRegistrationPreferences deviceRegistrationPreferences, ExtGoogleCloudMessaging extGoogleCloudMessaging) {
        RequestUnRegisterDevice requestUnRegisterDevice = new RequestUnRegisterDevice(authenticationProvider, deviceRegistrationPreferences, extGoogleCloudMessaging);
        // Also queued without a listener; the outcome is visible only through whatever the request
        // itself does.
        handleRequest(requestUnRegisterDevice, null);
    }

    /*
    * Cancel by instance
    */
    public void cancelRequest(ICancelableRequest request, final RequestCancellationListener requestCancellationListener) {
        if (request != null) {
            request.setRequestCancellationListener(new RequestCancellationListener() {
                @Override
                public void onRequestCancelled() {
                    // The caller's listener is optional; the debug log is written whether or not
                    // one was supplied.
                    if (requestCancellationListener != null) {
                        requestCancellationListener.onRequestCancelled();
                    }
                    Config.logDebug("Robospice request : cancelled!");
                }
            });
            try {
                // RoboSpice matches pending work by result type and request key, not by object
                // identity, and any exception from the lookup or cancel is only logged.
                spiceManager.cancel(request.getResultType(), request.getRequestKey());
                Config.logDebug("Robospice request : all request cancelled!");
            } catch (Throwable t) {
                Config.logError(t);
            }
        }
    }

    /**
     * Any Throwable raised while submitting, including one from a null SpiceManager, is caught and
     * only its message logged, so the listener gets no callback when submission fails.
     */
    protected void handleRequest(BaseRequest request, RequestListener requestListener) {
        try {
            if (request instanceof BaseCacheRequest) {
                BaseCacheRequest cacheRequest = (BaseCacheRequest) request;
                // The same key is used both to evict and to execute, so a forced expiration
                // removes exactly the entry this execution would otherwise read.
                String cacheKey = cacheRequest.getCacheKey();
                Config.logDebug("Robospice request: handle request with cache key : " + cacheKey);
                // force the expiration of the cache?
                if (cacheRequest.isForceCacheExpiration()) {
                    // Eviction is asynchronous and returns a Future; polling it every millisecond
                    // blocks the calling thread until removal completes, so execute cannot pick up
                    // the old entry. An interrupt during the sleep lands in the outer catch and
                    // the request is then not executed.
                    Future future = spiceManager.removeDataFromCache(request.getResultType(), cacheKey);
                    while (!future.isDone()) Thread.sleep(1);
                    Config.logDebug("Robospice request: request removed from cache with cache key : " + cacheKey);
                }

                // RoboSpice serves the entry stored under cacheKey if it is younger than
                // getCacheTime, otherwise it runs the request and stores the new result under that
                // key.
                spiceManager.execute(request, cacheKey, cacheRequest.getCacheTime(), requestListener);
            } else {
                // Requests without a cache key are executed directly and never stored.
                spiceManager.execute(request, requestListener);
            }
        } catch (Throwable t) {
            Config.logError("Handle request error: " + t.getMessage());
        }

    }

    /**
     * Unlike the forced eviction in handleRequest, this does not wait for the returned Future, so
     * removal may still be pending when the method returns.
     */
    public void removeFromCache(BaseCacheRequest baseCacheRequest) {
        spiceManager.removeDataFromCache(baseCacheRequest.getResultType(), baseCacheRequest.getCacheKey());
    }
}
