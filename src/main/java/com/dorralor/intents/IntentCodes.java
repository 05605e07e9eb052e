/*
 * Request and result codes used with startActivityForResult and checked in result handlers.
 */
package com.dorralor.intents;

public class IntentCodes {
	/**
	 * Must match LoginIntentFilter.LOGIN_REQUEST_CODE and
	 * DorralorLoginIntentFilterBase.DORRALOR_LOGIN_REQUEST_CODE.
	 */
	public static final int LOGIN_REQUEST_CODE = 4321;
	public static final int DORRALOR_LOGIN_REQUEST_CODE = 4333;
	/**
	 * Request code for picking a video from the gallery.
	 */
	public static final int IMPORT_VIDEO_FROM_GALLERY_CODE = 4222;
	/**
	 * Result code sent back once a video import ends.
	 */
	public static final int IMPORT_VIDEO_RESULT_CODE = 4223;
}
