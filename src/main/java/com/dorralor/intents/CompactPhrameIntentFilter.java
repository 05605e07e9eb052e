/*
 * Carries a CompactPhrame through an intent as a file URI in the intent's data. Reading resolves
 * that URI back to a file through the base class and wraps it in a new CompactPhrame.
 */
package com.dorralor.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorralor.Config;
import com.dorralor.entities.compact.CompactPhrame;

public class CompactPhrameIntentFilter extends BaseIntentFilter {
		
	public CompactPhrameIntentFilter(Intent data, Context context) {
		super(data, context);
	}

	public void setCompactPhrameFile(CompactPhrame compactPhrame) {
		intent.setData(Uri.fromFile(compactPhrame.getFile()));
	}

	public CompactPhrame getCompactPhrameFile() {
		CompactPhrame compactPhrame = null;
		try {
			compactPhrame = new CompactPhrame(getFile());
		} catch (Exception e) {
			// Any failure is logged and the method returns null, so callers must check for null.
			Config.logError("Can't obtain implicit intent", e);
		}
		return compactPhrame;
	}
}
