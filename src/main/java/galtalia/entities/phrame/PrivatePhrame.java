/*
 * Holds a phrame record that, unlike OnlinePhrame, carries an installation id and no social,
 * thumbnail or rephrame data, mapped to JSON through @Key fields. Every field except id has a
 * setter; id comes only from the full constructor or field-level parsing.
 */
package galtalia.entities.phrame;

import com.google.api.client.util.Key;

import ext.java.entities.CustomEq;
import ext.java.utils.SerializableObject;

public class PrivatePhrame extends SerializableObject {

	@Key private Long id;
	@Key private String description;
	@Key private Long userId;
	@Key private String installationId;
	@Key private String userName;
	@Key private Long publishingDate;
	/**
	 * Public, so it can be read or swapped directly as well as through the accessors.
	 */
	@Key public PhrameMediaInfo mediaInfo;
	
	/**
	 * Leaves all fields null for a parser or the setters to fill.
	 */
	public PrivatePhrame() { }
	
	public PrivatePhrame(Long id, String description, Long userId, String installationId, String userName, 
						 Long publishingDate, PhrameMediaInfo mediaInfo) {
		this.id = id;
		this.description = description;
		this.userId = userId;
		this.installationId = installationId;
		this.userName = userName;
		this.publishingDate = publishingDate;
		this.mediaInfo = mediaInfo;
	}
	
	/**
	 * No matching setter exists, so id stays fixed once built unless a parser writes the field.
	 */
	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description){
		this.description = description;
	}

	public Long getUserId() {
		return userId;
	}
	
	public void setUserId(Long userId){
		this.userId = userId;
	}

	public String getInstallationId() {
		return installationId;
	}
	
	public void setInstallationId(String installationId){
		this.installationId = installationId;
	}

	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName){
		this.userName = userName;
	}

	public Long getPublishingDate() {
		return publishingDate;
	}
	
	public void setPublishingDate(Long publishingDate){
		this.publishingDate = publishingDate;
	}

	public PhrameMediaInfo getMediaInfo() {
		return mediaInfo;
	}
	
	public void setMediaInfo(PhrameMediaInfo mediaInfo){
		this.mediaInfo = mediaInfo;
	}
	
	/**
	 * The installation id is not compared, so two dorralor that differ only by installation are
	 * equal.
	 */
	@Override
	public boolean equals(Object other){
		return __._obj(this).equals(other, new CustomEq<PrivatePhrame>() {
			
			@Override
			public boolean customEq(PrivatePhrame that, PrivatePhrame other){
				// Stops at the first unequal field, checked from top to bottom.
				return 	eq(that.id, other.id) &&
						eq(that.description, other.description) &&
						eq(that.userId, other.userId) &&
						eq(that.userName, other.userName) &&
						eq(that.publishingDate, other.publishingDate) &&
						eq(that.mediaInfo, other.mediaInfo);
			}
			
		});
	}
	
}
