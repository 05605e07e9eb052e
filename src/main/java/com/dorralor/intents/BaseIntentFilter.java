/*
 * Wraps an incoming Intent and turns it into a local File. A file-scheme intent maps straight to a
 * File through its URI. An application/octet-stream intent is copied through the content resolver
 * into a fixed file in the app's files directory. getFile checks these two cases in that order and
 * throws for anything else.
 */
package com.dorralor.intents;

import android.content.Context;
import android.content.Intent;

import com.dorralor.Config;

import ext.java.extensions.ExtendedObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class BaseIntentFilter extends ExtendedObject {
	protected Intent intent;
	protected Context context;
	
	public BaseIntentFilter(Intent intent, Context context) {
		this.intent = intent;
		this.context = context;
	}
	
	public Intent getIntent() {
		return intent;
	}
	
	public boolean isUri() {
		return intent.getScheme().equals("http");
	}
	
	public boolean isFile() {
		return intent.getScheme().equals("file");
	}
	
	public boolean isOctetStream() {
		return intent.getType().equals("application/octet-stream");
	}
	
	public File getOctetStreamTempFile() throws IOException {
		// Every call writes to the same path, so a second octet-stream intent replaces the file
		// from the first.
		File fileToLoad = new File(context.getFilesDir(), Config.IMPLICIT_INTENT_FILE);
		__
			.extendInputStream(context.getContentResolver().openInputStream(intent.getData()))
			.save(fileToLoad, true);
		
		return fileToLoad;
	}

	public File getSchemeFile() throws URISyntaxException {
		// File(URI) accepts only an absolute, hierarchical file URI and throws
		// IllegalArgumentException for anything else.
		return new File(new URI(intent.getData().toString()));
	}
	
	public File getFile() throws Exception {
		File fileToLoad = null;
		
		// The scheme is tested first, so a file URI whose type is octet-stream is read in place,
		// not copied.
		if (isFile())
			fileToLoad = getSchemeFile();
		else if (isOctetStream()) {
			fileToLoad = getOctetStreamTempFile();
		} else {
			throw new Exception("Invalid intent: " + intent.toString());
		}		
		
		return fileToLoad;
	}
}
