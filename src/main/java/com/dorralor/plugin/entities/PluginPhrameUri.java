/*
 * Wraps a Uri and pulls a numeric phrame id out of paths shaped like /s/<number>; any other shape,
 * a null Uri or a non-numeric id gives null.
 */
package com.dorralor.plugin.entities;

import android.net.Uri;

/**
 *
 * Contains Dorralor specific data from a uri.
 */
public class PluginPhrameUri {

	private Uri _uri;

	public PluginPhrameUri(Uri uri) {
		this._uri = uri;
	}

	public Long getId() {

		Long idFromUrl = null;

		try {
			if (_uri != null) {

				String path = _uri.getPath();

				// For the path "/s/42", split gives ["", "s", "42"], so the action is at index 1
				// and the id at index 2.
				String[] tokens = path.split("/");

				if (tokens.length >= 3) {
					String action = tokens[1];

					switch (action) {
						case "s":
							idFromUrl = Long.parseLong(tokens[2]);
							break;
						default:
							break;
					}
				}

			}
		} catch (NumberFormatException e) { /* do nothing */ }

		return idFromUrl;
	}

	public Uri getUri() {
		return _uri;
	}



}
