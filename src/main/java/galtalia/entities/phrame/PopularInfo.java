/*
 * Pairs a phrame id with its published and uploaded timestamps; with no setters, values come from
 * the constructor or JSON field parsing, and equality requires all three to match.
 */
package galtalia.entities.phrame;

import com.google.api.client.util.Key;

import ext.java.entities.CustomEq;
import ext.java.utils.SerializableObject;

public class PopularInfo extends SerializableObject {

	@Key
	private Long phrameId;
	@Key
	private Long publishedDate;
	@Key
	private Long uploadedDate;
	
	/**
	 * Any argument may be null; the Long fields keep it as given.
	 */
	public PopularInfo(Long phrameId, Long publishedDate, Long uploadedDate) {
		this.phrameId = phrameId;
		this.publishedDate = publishedDate;
		this.uploadedDate = uploadedDate;
	}

	public Long getPhrameId() {
		return phrameId;
	}

	public Long getPublishedDate() {
		return publishedDate;
	}

	public Long getUploadedDate() {
		return uploadedDate;
	}
	
	@Override
	public boolean equals(Object other){
		return __._obj(this).equals(other, new CustomEq<PopularInfo>() {

			@Override
			public boolean customEq(PopularInfo that, PopularInfo other) {
				return  eq(that.phrameId, other.phrameId) &&
						eq(that.publishedDate, other.publishedDate) &&
						eq(that.uploadedDate, other.uploadedDate);
			}
			
		});
	}
	
}
