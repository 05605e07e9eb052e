/*
 * Turns each tracked app action into a FirebaseAnalyticsEvent and hands it to the shared
 * FirebaseTracker. Each method fills only the fields that action needs, so unset ones stay null
 * and are left out of the bundle. Most use Firebase's standard event names (SELECT_CONTENT, LOGIN,
 * SHARE, APP_OPEN); likes and comments use the custom names in FirebaseAnalyticsEvent.Event.
 * Lifecycle calls pass straight through, and setUp must run before onStart or onStop.
 */
package com.dorralor.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

public class DorralorAnalytics {
	/**
	 * Answers a dialog can record; callers pass one of these as contentName to trackDialogInvite
	 * or trackDialogRate.
	 */
	public static final String CONTENT_NAME_DIALOG_OK = "ok";
	public static final String CONTENT_NAME_DIALOG_REMIND = "remind";
	public static final String CONTENT_NAME_DIALOG_NO = "no";

	/**
	 * Screen positions callers pass as contentPosition to the share, like and invite methods;
	 * toolbar, user_list, floating_button and drag_and_drop are also set internally.
	 */
	public static final String CONTENT_POSITION_VIEWER = "viewer";
	public static final String CONTENT_POSITION_USER_LIST = "user_list";
	public static final String CONTENT_POSITION_WALL = "wall";
	public static final String CONTENT_POSITION_TOOLBAR = "toolbar";
	public static final String CONTENT_POSITION_FLOATING_BUTTON = "floating_button";
	public static final String CONTENT_POSITION_DRAG_AND_DROP = "drag_and_drop";
	/**
	 * Holds the same string as CONTENT_POSITION_VIEWER, so events using either position carry
	 * identical values.
	 */
	public static final String CONTENT_POSITION_SOCIAL_VIEWER = "viewer";
	public static final String CONTENT_POSITION_PREFERENCES = "preferences";

	/**
	 * Login sources; callers pass them to trackLogin as socialType or to trackAppInvite, where
	 * they end up in contentName.
	 */
	public static final String SOCIAL_TYPE_GENERIC = "generic";
	public static final String SOCIAL_TYPE_DORRALOR = "dorralor";
	public static final String SOCIAL_TYPE_FACEBOOK = "facebook";
	public static final String SOCIAL_TYPE_GOOGLE = "google";

	/**
	 * Private constants fixed by the methods below, so callers can't choose the content type or
	 * item category.
	 */
	private final String CONTENT_TYPE_CAMERA = "camera";
	private final String CONTENT_TYPE_VIDEO = "import_video";
	private final String CONTENT_TYPE_LATEST = "load_latest";
	private final String CONTENT_TYPE_NAVIGATION_DRAWER_ITEM = "navigation_drawer_item";
	private final String CONTENT_TYPE_APP_INVITE = "app_invite";
	private final String CONTENT_TYPE_SHARE_ON_SOCIAL = "share_on_social";
	private final String CONTENT_TYPE_DIALOG_INVITE = "dialog_invite";
	private final String CONTENT_TYPE_DIALOG_RATE = "dialog_rate";
	private final String CONTENT_TYPE_DEEP_LINK = "deep_link";

	private final String ITEM_CATEGORY_PUBLIC_PHRAME = "public_phrame";
	private final String ITEM_CATEGORY_PRIVATE_PHRAME = "private_phrame";
	private final String ITEM_CATEGORY_REPHRAME = "rephrame";

	/**
	 * Fallback contentName for navigation drawer selections with no usable item name.
	 */
	private final String UNKNOWN_VALUE = "unknown";

	/**
	 * Single sink for every event; set once in the constructor and never replaced.
	 */
	private FirebaseTracker _tracker;

	public DorralorAnalytics(FirebaseTracker tracker) {
		_tracker = tracker;
	}

	/**
	 * Must come before onStart and onStop: FirebaseTracker.start and stop use the analytics
	 * instance that setUp fetches and would fail if it is still null.
	 */
	public void setUp() {
		_tracker.setUp();
	}

	public void onStart() {
		_tracker.start();
	}

	public void onStop() {
		_tracker.stop();
	}

	/**
	 * The three camera methods differ only in contentPosition (toolbar, user_list,
	 * floating_button), so reports can split camera opens by entry point.
	 */
	public void trackActionBarCameraButton() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_CAMERA;
		event.contentPosition = CONTENT_POSITION_TOOLBAR;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	public void trackPlaceholderCameraButton() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_CAMERA;
		event.contentPosition = CONTENT_POSITION_USER_LIST;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	public void trackFloatingButtonCameraButton() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_CAMERA;
		event.contentPosition = CONTENT_POSITION_FLOATING_BUTTON;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	public void trackFloatingButtonImportVideo() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_VIDEO;
		event.contentPosition = CONTENT_POSITION_FLOATING_BUTTON;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	/**
	 * Refresh-latest taps and pull-to-refresh share a content type and differ only in position.
	 */
	public void trackToolBarButtonRefreshLatest() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_LATEST;
		event.contentPosition = CONTENT_POSITION_TOOLBAR;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	public void trackDragAndDropToRefreshLatest() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_LATEST;
		event.contentPosition = CONTENT_POSITION_DRAG_AND_DROP;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	/**
	 * All four login-related methods send the LOGIN event and differ only in socialType: the
	 * caller's value here, or the fixed "no login", "logout" and "auto logout" below.
	 */
	public void trackLogin(String loginType) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.socialType = loginType;
		_tracker.trackEvent(FirebaseAnalytics.Event.LOGIN, event);
	}

	public void trackNoLogin() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.socialType = "no login";
		_tracker.trackEvent(FirebaseAnalytics.Event.LOGIN, event);
	}

	public void trackButtonLogout() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.socialType = "logout";
		_tracker.trackEvent(FirebaseAnalytics.Event.LOGIN, event);
	}

	public void trackAutomaticLogout() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.socialType = "auto logout";
		_tracker.trackEvent(FirebaseAnalytics.Event.LOGIN, event);
	}

	public void trackNavigationDrawerItemSelection(String itemName) {
		// A null or empty name becomes "unknown", e.g. "" gives "unknown" while "Settings" passes
		// through unchanged.
		String contentName = itemName == null || itemName.isEmpty() ? UNKNOWN_VALUE : itemName;

		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_NAVIGATION_DRAWER_ITEM;
		event.contentName = contentName;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	/**
	 * The social type goes into contentName, not socialType, so invite events keep their source
	 * under content_name.
	 */
	public void trackAppInvite(String contentPosition, String socialType) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_APP_INVITE;
		event.contentPosition = contentPosition;
		event.contentName = socialType;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	/**
	 * String.valueOf on a null Long returns the text "null", which is not Java null, so the item
	 * id is still sent as "null" rather than omitted.
	 */
	public void trackSharePublicPhrame(Long onlineId, String contentPosition) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.itemId = String.valueOf(onlineId);
		event.itemCategory = ITEM_CATEGORY_PUBLIC_PHRAME;
		event.contentPosition = contentPosition;
		_tracker.trackEvent(FirebaseAnalytics.Event.SHARE, event);
	}

	public void trackSharePrivatePhrame(Long onlineId, String contentPosition) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.itemId = String.valueOf(onlineId);
		event.itemCategory = ITEM_CATEGORY_PRIVATE_PHRAME;
		event.contentPosition = contentPosition;
		_tracker.trackEvent(FirebaseAnalytics.Event.SHARE, event);
	}

	/**
	 * Rephrames use the SHARE event and are told apart from plain shares only by their item
	 * category.
	 */
	public void trackRephrame(Long onlineId, String contentPosition) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.itemId = String.valueOf(onlineId);
		event.itemCategory = ITEM_CATEGORY_REPHRAME;
		event.contentPosition = contentPosition;
		_tracker.trackEvent(FirebaseAnalytics.Event.SHARE, event);
	}

	/**
	 * Sends no item id or position, only the content type and Facebook as the social target.
	 */
	public void trackSharePhrameOnFacebook() {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_SHARE_ON_SOCIAL;
		event.socialType = SOCIAL_TYPE_FACEBOOK;
		_tracker.trackEvent(FirebaseAnalytics.Event.SHARE, event);
	}

	/**
	 * Likes and comments are always tagged as public dorralor, whatever phrame they belong to.
	 */
	public void trackAddLike(Long onlineId, String contentPosition) {
		// Uses the custom add_like name instead of a standard Firebase event.
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.itemId = String.valueOf(onlineId);
		event.itemCategory = ITEM_CATEGORY_PUBLIC_PHRAME;
		event.contentPosition = contentPosition;
		_tracker.trackEvent(FirebaseAnalyticsEvent.Event.ADD_LIKE, event);
	}

	public void trackRemoveLike(Long onlineId, String contentPosition) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.itemId = String.valueOf(onlineId);
		event.itemCategory = ITEM_CATEGORY_PUBLIC_PHRAME;
		event.contentPosition = contentPosition;
		_tracker.trackEvent(FirebaseAnalyticsEvent.Event.REMOVE_LIKE, event);
	}

	/**
	 * Comment events carry no position, unlike like events.
	 */
	public void trackAddComment(Long onlineId) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.itemId = String.valueOf(onlineId);
		event.itemCategory = ITEM_CATEGORY_PUBLIC_PHRAME;
		_tracker.trackEvent(FirebaseAnalyticsEvent.Event.ADD_COMMENT, event);
	}

	public void trackRemoveComment(Long onlineId) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.itemId = String.valueOf(onlineId);
		event.itemCategory = ITEM_CATEGORY_PUBLIC_PHRAME;
		_tracker.trackEvent(FirebaseAnalyticsEvent.Event.REMOVE_COMMENT, event);
	}

	/**
	 * Expects one of the CONTENT_NAME_DIALOG_ values; any string is sent as given, and null drops
	 * the parameter.
	 */
	public void trackDialogInvite(String contentName) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_DIALOG_INVITE;
		event.contentName = contentName;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	public void trackDialogRate(String contentName) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_DIALOG_RATE;
		event.contentName = contentName;
		_tracker.trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
	}

	/**
	 * Deep-link opens are logged as APP_OPEN; the public and private variants differ only in item
	 * category.
	 */
	public void trackPublicDeepLink(Long onlinePhrameId) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_DEEP_LINK;
		event.itemId = String.valueOf(onlinePhrameId);
		event.itemCategory = ITEM_CATEGORY_PUBLIC_PHRAME;
		_tracker.trackEvent(FirebaseAnalytics.Event.APP_OPEN, event);
	}

	public void trackPrivateDeepLink(Long privatePhrameId) {
		FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
		event.contentType = CONTENT_TYPE_DEEP_LINK;
		event.itemId = String.valueOf(privatePhrameId);
		event.itemCategory = ITEM_CATEGORY_PRIVATE_PHRAME;
		_tracker.trackEvent(FirebaseAnalytics.Event.APP_OPEN, event);
	}

	/**
	 * Errors bypass the event bundle and go to the tracker's log and crash report, which does not
	 * depend on setUp.
	 */
	public void trackError(Throwable throwable) {
		_tracker.trackError(throwable);
	}

	/**
	 * Fragment names are sent only once setUp has run; before that the tracker drops them
	 * silently.
	 */
	public void trackFragment(String fragmentName) {
		_tracker.trackFragment(fragmentName);
	}
}
