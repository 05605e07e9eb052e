/*
 * Builds the site page URIs and the HTTP API URIs of the client from the one base URI given at
 * construction, and reads a phrame id back out of a page URI. Each URI-returning method builds
 * from a fresh UriBuilder over _baseUri. It appends a path, with API routes getting "/api/v1.0"
 * first, then adds query parameters in call order under the short keys held in the static fields,
 * and finishes with build(). Routes that take an AccessToken send its user id under "uid" and its
 * value under "at". Optional values such as pagination cursors are left out when null.
 */
package galtalia;

import java.net.URI;
import java.util.Locale;

import galtalia.entities.FileType;
import galtalia.entities.authentication.AccessToken;

public class Routes {
    public static String FILE_NAME_UPLOAD_VIDEO = "video";
    public static String FILE_NAME_UPLOAD_THUMBNAIL = "thumbnail";
    public static String FILE_NAME_UPLOAD_HEADER = "header";
    public static String FILE_NAME_UPLOAD_AVATAR = "avatar";
    /**
     * Query keys. The fields are public and not final, so assigning one changes that key in every
     * URI built afterward by any Routes instance.
     */
    public static String PARAM_PHRAME_ID = "pid";
    public static String PARAM_FILE_TYPE = "ft";
    public static String PARAM_ACCESS_TOKEN = "at";
    public static String PARAM_USER_ID = "uid";
    public static String PARAM_INSTALLATION_ID = "iid";
    public static String PARAM_USER_ROLE = "ur";
    public static String PARAM_FOLLOWING_ID = "fid";
    public static String PARAM_USER_NAME = "un";
    public static String PARAM_USER_EMAIL = "ue";
    public static String PARAM_REGISTRATION_CHALLENGE = "rc";
    public static String PARAM_REQUEST_USER_ID = "ruid";
    public static String PARAM_QUERY_USER_ID = "quid";
    public static String PARAM_UPLOAD_CHALLENGE = "uc";
    public static String PARAM_COMMENT_TIME = "ct";
    public static String PARAM_PAGINATION_CURSOR = "pag";
    public static String PARAM_FACEBOOK_ACCESS_TOKEN = "fat";
    public static String PARAM_DORRALOR_ACCESS_TOKEN = "pat";
    public static String PARAM_GOOGLE_ACCESS_TOKEN = "gat";
    public static String PARAM_USER_LOCATION_LATITUDE = "latitude";
    public static String PARAM_USER_LOCATION_LONGITUDE = "longitude";
    public static String PARAM_LOCALE = "locale";
    /**
     * Prefix for every route. Its string form has paths appended to it as plain text, with no
     * slash added or removed. Subclasses can read or replace it, since it is protected and not
     * final.
     */
    protected URI _baseUri;

    /**
     * With an empty base, every route comes out relative, for example
     * "/api/v1.0/dorralor/get?pid=7".
     */
    public Routes() {
        _baseUri = URI.create("");
    }

    /**
     * A null serverUri is accepted here and fails only when a route is built, because
     * UriBuilder.create calls toString on it.
     */
    public Routes(URI serverUri) {
        _baseUri = serverUri;
    }

    /**
     * Returns a new builder on every call, so no state carries over from one route to the next.
     */
    public UriBuilder baseSiteUri() {
        return UriBuilder.create(_baseUri);
    }

    public UriBuilder baseApiUri() {
        return UriBuilder.create(baseSiteUri().addPath("/api/v1.0").build());
    }

    /**
     * The id is concatenated as is, so phrameId 42 gives "/p/42" and a null id gives "/p/null".
     */
    public URI phrameHtmlViewer(Long phrameId) {
        return baseSiteUri().addPath("/p/" + phrameId).build();
    }

    public URI privatePhrameHtmlViewer(Long phrameId) {
        return baseSiteUri().addPath("/s/" + phrameId).build();
    }

    public URI privatePluginPhrameHtmlViewer(Long phrameId) {
        // The "?f=p" query is written into the path text itself, so any parameter added afterward
        // would see this '?' and join with '&'. phrameId 5 gives "/s/5?f=p".
        return baseSiteUri().addPath("/s/" + phrameId + "?f=p").build();
    }

    public URI getSiteMap() {
        return baseSiteUri().addPath("/sitemap.xml").build();
    }

    public URI getRobots() {
        return baseSiteUri().addPath("/robots.txt").build();
    }

    /**
     * Splits the path on each run of non-digit characters and parses element 1 of the result, the
     * first number in the path (42 in "/p/42"). Any failure, including a null path, a short array
     * or a non-numeric piece, gives null instead of throwing.
     */
    public Long getPhrameId(URI phrameUri) {
        // Starts as null so that every failure path returns null.
        Long phrameId = null;

        try {
            // A path starting with a non-digit leaves an empty element 0, so "/s/9" splits to ["",
            // "9"] and gives 9. Only the first digit run counts, so "/a1/p/42" gives 1.
            phrameId = Long.parseLong(phrameUri.getPath().split("[^0-9]+")[1]);
        } catch (Exception e) {
            // no parsable id: null is returned
        }
        return phrameId;
    }

    public URI getLatestPopular() {
        // The plain and authenticated popular routes share one path and differ only by the uid and
        // at parameters.
        return baseApiUri().addPath("/dorralor/latestPopular").build();
    }

    public URI getLatestPopularWithAuthentication(AccessToken accessToken) {
        // Parameters appear in the order added, so a token for user 3 with value "abc" gives
        // "/api/v1.0/dorralor/latestPopular?uid=3&at=abc".
        return baseApiUri().addPath("/dorralor/latestPopular")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }

    /**
     * Long.toString unboxes oldestPhrameId, so a null id throws NullPointerException here instead
     * of leaving pid out. The same holds for every Long passed through Long.toString in this
     * class.
     */
    public URI getOldestPopular(Long oldestPhrameId) {
        return baseApiUri().addPath("/dorralor/oldestPopular")
                .addParameter(PARAM_PHRAME_ID, Long.toString(oldestPhrameId))
                .build();
    }

    public URI getOldestPopularWithAuthentication(AccessToken accessToken, Long oldestPhrameId) {
        return baseApiUri().addPath("/dorralor/oldestPopular")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(oldestPhrameId))
                .build();
    }

    /**
     * getLatest and getOldest have no token-free form, unlike the popular routes.
     */
    public URI getLatest(AccessToken accessToken) {
        return baseApiUri().addPath("/dorralor/latest")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }

    /**
     * pid carries oldestPhrameId under the same key that the single-phrame routes use for their
     * target.
     */
    public URI getOldest(AccessToken accessToken, Long oldestPhrameId) {
        return baseApiUri().addPath("/dorralor/oldest")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(oldestPhrameId))
                .build();
    }

    /**
     * "uid" names the caller for authentication, and "quid" names the user whose dorralor are
     * listed.
     */
    public URI getLatestUserDorralor(AccessToken accessToken, Long userId) {
        // The query keys come out in the order uid, quid, at, so the credentials are split around
        // the target user.
        return baseApiUri().addPath("/dorralor/userLatest")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_QUERY_USER_ID, Long.toString(userId))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }

    /**
     * Same keys as getLatestUserDorralor, with pid added last for oldestPhrameId.
     */
    public URI getOldestUserDorralor(AccessToken accessToken, Long userId, Long oldestPhrameId) {
        return baseApiUri().addPath("/dorralor/userOldest")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_QUERY_USER_ID, Long.toString(userId))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(oldestPhrameId))
                .build();
    }

    /**
     * The file type is sent as its getTypeName string, URL-encoded like every value.
     */
    public URI getPrivateFile(Long phrameId, FileType fileType) {
        return baseApiUri().addPath("/private/get")
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .addParameter(PARAM_FILE_TYPE, fileType.getTypeName())
                .build();
    }

    /**
     * Header, thumbnail and compressed-phrame downloads take only pid and carry no credentials.
     */
    public URI getHeader(Long phrameId) {
        return baseApiUri().addPath("/download/header")
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    public URI getThumbnail(Long phrameId) {
        return baseApiUri().addPath("/download/thumbnail")
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    public URI getCompressedPhrame(Long phrameId) {
        return baseApiUri().addPath("/download/phrame")
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    public URI getPrivatePhrame(Long phrameId) {
        return baseApiUri().addPath("/dorralor/private")
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    public URI getPhrame(Long phrameId) {
        return baseApiUri().addPath("/dorralor/get")
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    /**
     * Same path as getPhrame, with the caller's uid and at placed before pid.
     */
    public URI getPhrameWithAuthentication(AccessToken accessToken, Long phrameId) {
        return baseApiUri().addPath("/dorralor/get")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    /**
     * rePhrame and deletePhrame send the same three keys and differ only in path.
     */
    public URI rePhrame(AccessToken accessToken, Long phrameId) {
        return baseApiUri().addPath("/dorralor/rephrame")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    public URI deletePhrame(AccessToken accessToken, Long phrameId) {
        return baseApiUri().addPath("/dorralor/delete")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    /**
     * ruid names the requested user, kept apart from the caller's uid. The overload without a
     * token sends ruid alone.
     */
    public URI getUser(AccessToken accessToken, Long userId) {
        return baseApiUri().addPath("/users/get")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_REQUEST_USER_ID, Long.toString(userId))
                .build();
    }

    public URI getUser(Long userId) {
        return baseApiUri().addPath("/users/get")
                .addParameter(PARAM_REQUEST_USER_ID, Long.toString(userId))
                .build();
    }

    public URI getUserStats(Long userId) {
        return baseApiUri().addPath("/users/stats")
                .addParameter(PARAM_REQUEST_USER_ID, Long.toString(userId))
                .build();
    }

    public URI getMe(AccessToken accessToken) {
        return baseApiUri().addPath("/users/me")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }

    /**
     * The name is form-encoded, so "Ann Lee" goes out as un=Ann+Lee.
     */
    public URI renameUser(AccessToken accessToken, String userName) {
        return baseApiUri().addPath("/users/rename")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_USER_NAME, userName)
                .build();
    }

    /**
     * Here the avatar owner goes under uid, the key that other routes use for the caller, and no
     * access token is sent.
     */
    public URI getUserAvatar(Long userId) {
        return baseApiUri().addPath("/users/avatar")
                .addParameter(PARAM_USER_ID, Long.toString(userId))
                .build();
    }

    public URI uploadUserAvatar(AccessToken accessToken) {
        return baseApiUri().addPath("/users/uploadAvatar")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }

    public URI removeUserAvatar(AccessToken accessToken) {
        return baseApiUri().addPath("/users/removeAvatar")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }

    /**
     * The coordinates are unboxed by toString, so null throws NullPointerException. 48.85 and -2.5
     * go out as "48.85" and "-2.5", while 0.0001 goes out as "1.0E-4".
     */
    public URI refreshUserLocation(AccessToken accessToken, Double latitude, Double longitude) {
        return baseApiUri().addPath("/users/refreshLocation")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_USER_LOCATION_LATITUDE, latitude.toString())
                .addParameter(PARAM_USER_LOCATION_LONGITUDE, longitude.toString())
                .build();
    }

    /**
     * Sends the caller's own id as quid, so getMyFollowers(t) builds the same URI as
     * getFollowers(t, t.getUserId(), null).
     */
    public URI getMyFollowers(AccessToken accessToken) {
        return getFollowers(accessToken, accessToken.getUserId(), null);
    }

    public URI getMyFollowers(AccessToken accessToken, String cursor) {
        return getFollowers(accessToken, accessToken.getUserId(), cursor);
    }

    public URI getFollowers(AccessToken accessToken, Long userId) {
        return getFollowers(accessToken, userId, null);
    }

    /**
     * quid and pag are optional: a null userId or cursor drops that key, so getFollowers(t, null,
     * null) sends only uid and at.
     */
    public URI getFollowers(AccessToken accessToken, Long userId, String cursor) {
        return baseApiUri().addPath("/followers/get")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameterIfNotNull(PARAM_QUERY_USER_ID, userId)
                .addParameterIfNotNull(PARAM_PAGINATION_CURSOR, cursor)
                .build();
    }

    public URI getMyFollowings(AccessToken accessToken) {
        return getFollowings(accessToken, accessToken.getUserId(), null);
    }

    public URI getMyFollowings(AccessToken accessToken, String cursor) {
        return getFollowings(accessToken, accessToken.getUserId(), cursor);
    }

    public URI getFollowings(AccessToken accessToken, Long userId) {
        return getFollowings(accessToken, userId, null);
    }

    /**
     * Built like getFollowers, but against /followings/get.
     */
    public URI getFollowings(AccessToken accessToken, Long userId, String cursor) {
        return baseApiUri().addPath("/followings/get")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameterIfNotNull(PARAM_QUERY_USER_ID, userId)
                .addParameterIfNotNull(PARAM_PAGINATION_CURSOR, cursor)
                .build();
    }

    /**
     * followingId is a primitive long and cannot be null. It goes under fid, after the caller's
     * uid and at.
     */
    public URI addAsFollower(AccessToken accessToken, long followingId) {
        return baseApiUri().addPath("/followers/add")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_FOLLOWING_ID, Long.toString(followingId))
                .build();
    }

    public URI removeAsFollower(AccessToken accessToken, long followingId) {
        return baseApiUri().addPath("/followers/remove")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_FOLLOWING_ID, Long.toString(followingId))
                .build();
    }

    /**
     * Upload requests put no token or id in the URI. uploadPublic and uploadPrivate carry the
     * phrame id and the challenge under pid and uc.
     */
    public URI uploadRequestPublic() {
        return baseApiUri().addPath("/upload-request/public")
                .build();
    }

    public URI uploadRequestPrivate() {
        return baseApiUri().addPath("/upload-request/private")
                .build();
    }

    public URI uploadPublic(Long phrameId, String challenge) {
        return baseApiUri().addPath("/upload/public")
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .addParameter(PARAM_UPLOAD_CHALLENGE, challenge)
                .build();
    }

    public URI uploadPrivate(Long phrameId, String challenge) {
        return baseApiUri().addPath("/upload/private")
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .addParameter(PARAM_UPLOAD_CHALLENGE, challenge)
                .build();
    }

    /**
     * Passing null for the locale makes addLocaleIfNotNull add nothing, so the URI carries only
     * fat. googleLogin's one-argument form works the same way.
     */
    public URI facebookLogin(String facebookAccessToken) {
        return facebookLogin(facebookAccessToken, null);
    }

    /**
     * The locale goes out as its BCP 47 language tag, so Locale.US becomes locale=en-US.
     */
    public URI facebookLogin(String facebookAccessToken, Locale locale) {
        return baseApiUri().addPath("/login/facebook")
                .addParameter(PARAM_FACEBOOK_ACCESS_TOKEN, facebookAccessToken)
                .addLocaleIfNotNull(PARAM_LOCALE, locale)
                .build();
    }

    public URI googleLogin(String googleAccessToken) {
        return googleLogin(googleAccessToken, null);
    }

    public URI googleLogin(String googleAccessToken, Locale locale) {
        return baseApiUri().addPath("/login/google")
                .addParameter(PARAM_GOOGLE_ACCESS_TOKEN, googleAccessToken)
                .addLocaleIfNotNull(PARAM_LOCALE, locale)
                .build();
    }

    /**
     * This login takes no locale, and its token goes under pat.
     */
    public URI dorralorLogin(String dorralorAccessToken) {
        return baseApiUri().addPath("/login/dorralor")
                .addParameter(PARAM_DORRALOR_ACCESS_TOKEN, dorralorAccessToken)
                .build();
    }

    public URI registrationRequest() {
        return baseApiUri().addPath("/registration/request").build();
    }

    public URI registrationValidation(String email, String registrationChallenge) {
        return baseApiUri().addPath("/registration/validate")
                .addParameter(PARAM_USER_EMAIL, email)
                .addParameter(PARAM_REGISTRATION_CHALLENGE, registrationChallenge)
                .build();
    }

    public URI getSocialInfo(AccessToken accessToken, Long phrameId) {
        return baseApiUri().addPath("/social/get")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    public URI addLike(AccessToken accessToken, Long phrameId) {
        return baseApiUri().addPath("/social/addLike")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    /**
     * addLike and removeLike send the same keys as getSocialInfo and differ only in path.
     */
    public URI removeLike(AccessToken accessToken, Long phrameId) {
        return baseApiUri().addPath("/social/removeLike")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    public URI promote() {
        return baseApiUri().addPath("/promoted/add").build();
    }

    public URI addComment() {
        return baseApiUri().addPath("/comments/add").build();
    }

    /**
     * A comment is picked out by its phrame id plus its time, sent under ct as a decimal long.
     */
    public URI removeComment(AccessToken accessToken, Long phrameId, Long commentTime) {
        return baseApiUri().addPath("/comments/remove")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .addParameter(PARAM_COMMENT_TIME, Long.toString(commentTime))
                .build();
    }

    public URI getComments(AccessToken accessToken, Long phrameId) {
        return baseApiUri().addPath("/comments/getAll")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .build();
    }

    /**
     * Unlike getLikes and getLatestActivities, this overload adds the cursor with addParameter. A
     * null cursor therefore reaches URLEncoder, which throws NullPointerException. The
     * two-argument overload builds the same URI without pag.
     */
    public URI getComments(AccessToken accessToken, Long phrameId, String cursor) {
        return baseApiUri().addPath("/comments/getAll")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
                .addParameter(PARAM_PAGINATION_CURSOR, cursor)
                .build();
    }

    /**
     * Registering and unregistering a device both send only uid and at and differ only in path.
     */
    public URI registerDevice(AccessToken accessToken) {
        return baseApiUri().addPath("/devices/register")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }

    public URI unRegisterDevice(AccessToken accessToken) {
        return baseApiUri().addPath("/devices/unRegister")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }

    public URI getLikes(AccessToken accessToken, Long phrameId) {
        return getLikes(accessToken, phrameId, null);
    }

    /**
     * Both phrameId and cursor are optional. With neither set, only uid and at are sent.
     */
    public URI getLikes(AccessToken accessToken, Long phrameId, String cursor) {
        return baseApiUri().addPath("/social/likes")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameterIfNotNull(PARAM_PHRAME_ID, phrameId)
                .addParameterIfNotNull(PARAM_PAGINATION_CURSOR, cursor)
                .build();
    }

    public URI getLatestActivities(AccessToken accessToken) {
        return getLatestActivities(accessToken, null);
    }

    /**
     * A null cursor leaves pag out, which is what the one-argument overload relies on.
     */
    public URI getLatestActivities(AccessToken accessToken, String cursor) {
        return baseApiUri().addPath("/activities/latest")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .addParameterIfNotNull(PARAM_PAGINATION_CURSOR, cursor)
                .build();
    }

    public URI getActivitiesInfo(AccessToken accessToken) {
        return baseApiUri().addPath("/activities/info")
                .addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
                .addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
                .build();
    }
}
