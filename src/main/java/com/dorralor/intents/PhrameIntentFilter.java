/*
 * Extends the compact-phrame intent with three more extras. It can carry a whole OnlinePhrame,
 * serialized to a string, along with separate private and online phrame ids. The ids are stored as
 * long values, and each getter returns -1 when its extra is absent.
 */
package com.dorralor.intents;

import android.content.Context;
import android.content.Intent;

import galtalia.entities.phrame.OnlinePhrame;

public class PhrameIntentFilter extends CompactPhrameIntentFilter {
	public static String ONLINE_PHRAME = "onlinePhrame";
	public static String ONLINE_PHRAME_ID = "onlinePhrameId";
	public static String PRIVATE_PHRAME_ID = "privatePhrameId";

	public PhrameIntentFilter(Intent data, Context context) {
		super(data, context);
	}
	public void setOnlinePhrame(OnlinePhrame onlinePhrame) {
		// The whole object is stored as one string, and getOnlinePhrame deserializes it back into
		// a new instance.
		intent.putExtra(ONLINE_PHRAME, onlinePhrame.serialize());
	}
	public OnlinePhrame getOnlinePhrame() {
		return OnlinePhrame.deserialize(OnlinePhrame.class,
				intent.getStringExtra(ONLINE_PHRAME));
	}

	public void setPrivatePhrameId(Long privatePhrameId) {
		intent.putExtra(PRIVATE_PHRAME_ID, privatePhrameId);
	}
	public Long getPrivatePhrameId() {
		return intent.getLongExtra(PRIVATE_PHRAME_ID, -1);
	}

	/**
	 * Uses a different key from ONLINE_PHRAME, so the id and the full object can sit in the same
	 * intent.
	 */
	public void setOnlinePhrameId(Long onlineId) {
		intent.putExtra(ONLINE_PHRAME_ID, onlineId);
	}

	public Long getOnlinePhrameId() {
		return intent.getLongExtra(ONLINE_PHRAME_ID, -1);
	}
}
