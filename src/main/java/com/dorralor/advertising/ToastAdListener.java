/*
 * Ad listener that reports each ad lifecycle callback through Config's debug and error logging; it
 * shows no UI itself.
 */
package com.dorralor.advertising;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dorralor.Config;

public class ToastAdListener extends AdListener {
	@Override
	public void onAdLoaded() {
		Config.logDebug("onAdLoaded");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// An error code outside the four handled cases leaves the message empty, and the empty
		// string is still logged as an error.
		String message = "";
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INVALID_REQUEST: message = "Invalid request"; break;
			case AdRequest.ERROR_CODE_INTERNAL_ERROR: message = "Internal error"; break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR: message = "Network Error"; break;
			case AdRequest.ERROR_CODE_NO_FILL: message = "No fill"; break;
		}
		Config.logError(message);
	}

	@Override
	public void onAdOpened() {
		Config.logDebug("onAdOpened");
	}

	@Override
	public void onAdClosed() {
		Config.logDebug("onAdClosed");
	}

	@Override
	public void onAdLeftApplication() {
		Config.logDebug("onAdLeftApplication");
	}
}
