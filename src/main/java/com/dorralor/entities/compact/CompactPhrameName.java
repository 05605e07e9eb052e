/*
 * Builds file names from a timestamp formatted as yyyyMMdd_HHmmss, followed by the phrame
 * extension, or by an underscore, index and picture extension.
 */
package com.dorralor.entities.compact;

import com.dorralor.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CompactPhrameName {
	/**
	 * Generate a new phrame name based on the given date
	 */
	public static String getNewName(Calendar date) {
		return getDateName(date) + Config.PHRAME_EXTENSION;
	}

	public static String getNewPicName(Calendar date, int index) {
		return getDateName(date) + "_" + index + Config.PICTURE_EXTENSION;
	}

	private static String getDateName(Calendar date) {
		// Second resolution only, so calls in the same second give the same name.
		SimpleDateFormat fnDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return fnDateFormat.format(date.getTime());
	}
}
