package com.dorralor.intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.plugin.activities.viewing.ActivityPluginViewCompactPhrame;

public class OnVideoImportedIntentBuilder {
	
	private Context context;
	
	public OnVideoImportedIntentBuilder(Context context) {
		this.context = context;
	}
	
	public PendingIntent build(CompactPhrame compactPhrame) {
		Intent i = new Intent(context, ActivityPluginViewCompactPhrame.class);
		//add the data
		PhrameIntentFilter intentFilter = new PhrameIntentFilter(i, context);
		intentFilter.setCompactPhrameFile(compactPhrame);
		// The hash code is the request code, so dorralor with different hashes keep separate
		// pending intents, and FLAG_UPDATE_CURRENT refreshes the extras of one that already
		// exists.
		return PendingIntent.getActivity(context, compactPhrame.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
