/*
 * Holds only the request code used to start a phrame upload.
 */
package com.dorralor.intents;

public class PhrameShareIntentFilter {

	public static final int UPLOAD_REQUEST_CODE = 0;
}
