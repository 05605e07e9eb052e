/*
 * Result intent of the comments screen. The id constructor is the sending side: it tallies
 * comments added and removed as a running net count, written into a lazily made Intent that also
 * carries the id. The data constructor is the receiving side: it reads the id and count from the
 * returned intent.
 */
package com.dorralor.intents;

import android.content.Intent;

public class ResponseCommentsIntentFilter 
{
	private static final String ONLINE_PHRAME_ID = "online_phrame_id";
	private static final String NUM_OF_COMMENTS = "num_of_messages";
	
	private Intent _responseData;
	private Long _onlinePhrameId;
	/**
	 * Starts at 0 and is never loaded from wrapped data, so adding a comment on a data-built
	 * object overwrites the stored count from 0. For example, add, add and remove leave the extra
	 * at 1.
	 */
	private int _numOfMessage = 0;
	
	public ResponseCommentsIntentFilter(Intent data) {
		_responseData = data;
	}
	
	public ResponseCommentsIntentFilter(Long onlinePhrameId) {
		_onlinePhrameId = onlinePhrameId;
	}
	
	public Long getOnlinePhrameId() 
	{
		// The id is read once and then cached; a missing extra gives 0 here, not -1.
		if (_onlinePhrameId == null)
			_onlinePhrameId = _responseData.getLongExtra(ONLINE_PHRAME_ID, 0);
		
		return _onlinePhrameId;
	}
	
	public int getNumOfNewComments() 
	{
		// 0 when no comment was added or removed.
		return getIntent().getIntExtra(NUM_OF_COMMENTS, 0);
	}
	
	public void addComment() {
		_numOfMessage++;
		
		getIntent().putExtra(NUM_OF_COMMENTS, _numOfMessage);
	}

	/**
	 * A deleted comment counts back, so the count is the net change.
	 */
	public void removeComment() {
		_numOfMessage--;
		getIntent().putExtra(NUM_OF_COMMENTS, _numOfMessage);
	}

	public Intent getIntent() {
		if (_responseData == null) {
			_responseData = new Intent();
			// The id goes in only when the intent is first created, so the receiving side finds it
			// even if no comment changed.
			_responseData.putExtra(ONLINE_PHRAME_ID, _onlinePhrameId);
		}
		
		return _responseData;
	}
}
