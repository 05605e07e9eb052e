/*
 * Bundles a list of PopularInfo entries with a count, a refresh time and a per-refresh limit, all
 * passed straight through the constructor and read back via getters.
 */
package galtalia.entities.phrame;

import com.google.api.client.util.Key;

import ext.java.utils.SerializableObject;

import java.util.List;

/**
 * Snapshot of pending popular dorralor; all fields are final and set once in the constructor.
 */
public class PopularsInfo extends SerializableObject {
	
	@Key
	private final List<PopularInfo> unpublishedPopulars;
	/**
	 * Stored separately from the list, so it is not computed from unpublishedPopulars and may
	 * differ from its size.
	 */
	@Key
	private final int unpublishedDorralorCount;
	@Key
	private final long refreshTime;
	@Key
	private final int maxDorralorForEachRefresh;
	
	public PopularsInfo(List<PopularInfo> unpublishedPopulars, int unpublishedDorralorCount, long refreshTime, int maxDorralorForEachRefresh){
		this.unpublishedPopulars = unpublishedPopulars;
		this.unpublishedDorralorCount = unpublishedDorralorCount;
		this.refreshTime = refreshTime;
		this.maxDorralorForEachRefresh = maxDorralorForEachRefresh;
	}

	/**
	 * Returns the stored list itself; final fixes the reference, not the contents.
	 */
	public List<PopularInfo> getUnpublishedPopulars() {
		return unpublishedPopulars;
	}

	public int getUnpublishedDorralorCount() {
		return unpublishedDorralorCount;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public int getMaxDorralorForEachRefresh() {
		return maxDorralorForEachRefresh;
	}

}
