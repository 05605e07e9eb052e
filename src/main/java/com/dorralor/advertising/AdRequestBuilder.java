/*
 * Builds AdMob ad requests with a location and, optionally, a logged-in user's birthday and
 * gender. Both create methods start from getSafeBuilder's defaults and overwrite some of them
 * before building.
 */
package com.dorralor.advertising;

import android.location.Location;

import com.google.android.gms.ads.AdRequest;

import ext.java.extensions.ExtendedObject;

import galtalia.entities.social.DorralorUser;

public class AdRequestBuilder extends ExtendedObject {
	public static AdRequest create(Location location) {
		AdRequest.Builder adRequestBuilder = getSafeBuilder(location);
		return adRequestBuilder.build();
	}

	/**
	 * loggedUser is dereferenced with no null check, so callers without a user must use the
	 * location-only overload.
	 */
	public static AdRequest create(DorralorUser loggedUser, Location location) {
		AdRequest.Builder adRequestBuilder = getSafeBuilder(location);

		if (loggedUser.getBirthday() != null) {
			adRequestBuilder = adRequestBuilder.setBirthday(loggedUser.getBirthday());
		}
		// Only the exact lowercase strings "male" and "female" change the gender; any other
		// non-empty value falls through the switch and keeps GENDER_UNKNOWN.
		if (!__.extendString(loggedUser.getGender()).isNullOrEmpty()) {
			switch (loggedUser.getGender()) {
				case "male": adRequestBuilder = adRequestBuilder.setGender(AdRequest.GENDER_MALE); break;
				case "female": adRequestBuilder = adRequestBuilder.setGender(AdRequest.GENDER_FEMALE); break;
			}
		}
		return adRequestBuilder.build();
	}

	/**
	 * Shared defaults: the emulator is registered as a test device and gender starts as unknown,
	 * so an absent or unmatched user gender still sends a value.
	 */
	private static AdRequest.Builder getSafeBuilder(Location location) {
		return new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.setGender(AdRequest.GENDER_UNKNOWN)
				.setLocation(location);
	}
}
