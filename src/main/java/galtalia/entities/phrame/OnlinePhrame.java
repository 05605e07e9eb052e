/*
 * Holds a published phrame record mapped to JSON through the @Key fields: author, publishing time,
 * media metadata, social data and thumbnail, plus an optional rephramed group with the rephramed
 * id, user, date and description. The short constructor fills that group with nulls, while the
 * long one sets all thirteen fields, and each field also has a setter for later changes. The
 * customEq callback in equals checks all thirteen fields, including the nested PhrameMediaInfo and
 * SocialInfo.
 */
package galtalia.entities.phrame;

import com.google.api.client.util.Key;

import ext.java.entities.CustomEq;
import ext.java.utils.SerializableObject;

import java.io.Serializable;

import galtalia.entities.social.SocialInfo;

/**
 * Implementing Serializable means Java serialization also writes mediaInfo and socialInfo, so any
 * non-null values of those must be serializable too; PhrameMediaInfo is.
 */
public class OnlinePhrame extends SerializableObject implements Serializable {

	/**
	 * Ids and timestamps are boxed Long, so a field absent from the parsed JSON stays null instead
	 * of reading as 0.
	 */
	@Key private Long id;
	@Key private String description;
	@Key private Long userId;
	@Key private String userName;
	@Key private Long publishingDate;
	/**
	 * Unlike the other fields this one is public, so it can also be read or replaced directly
	 * without the accessors.
	 */
	@Key public PhrameMediaInfo mediaInfo;
	@Key private SocialInfo socialInfo;
	@Key private String thumbnail;
	@Key private Long rephramedId;
	@Key private Long rephramedUserId;
	@Key private String rephramedUserName;
	@Key private Long rephramedDate;
	@Key private String rephramedDescription;
	
	public OnlinePhrame() { }
	
	/**
	 * Parameter names say rephramer while the fields say rephramed; rephramerUserId and
	 * rephramerUserName land in rephramedUserId and rephramedUserName.
	 */
	public OnlinePhrame(Long id, String description, Long userId, String userName, Long publishingDate, 
						PhrameMediaInfo mediaInfo, SocialInfo socialInfo, String thumbnail, 
						Long rephramedId, Long rephramerUserId, String rephramerUserName, Long rephramedDate,
						String rephramedDescription) {
		this.id = id;
		this.description = description;
		this.userId = userId;
		this.userName = userName;
		this.publishingDate = publishingDate;
		this.mediaInfo = mediaInfo;
		this.socialInfo = socialInfo;
		this.thumbnail = thumbnail;
		this.rephramedId = rephramedId;
		this.rephramedUserId = rephramerUserId;
		this.rephramedUserName = rephramerUserName;
		this.rephramedDate = rephramedDate;
		this.rephramedDescription = rephramedDescription;
	}
	
	/**
	 * Builds a phrame with no rephrame data: all five rephramed fields are passed as null to the
	 * full constructor.
	 */
	public OnlinePhrame(Long id, String description, Long userId, String userName, Long publishingDate, 
						PhrameMediaInfo mediaInfo, SocialInfo socialInfo, String thumbnail){
		this(id, description, userId, userName, publishingDate, mediaInfo,
				socialInfo, thumbnail, null, null, null, null, null);
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id){
		this.id = id;
	}

	public Long getRephramedId() {
		return rephramedId;
	}

	public void setRephramedId(Long rephramedId) {
		this.rephramedId = rephramedId;
	}

	public Long getRephramedUserId() {
		return rephramedUserId;
	}

	public void setRephramedUserId(Long rephramerUserId) {
		this.rephramedUserId = rephramerUserId;
	}

	public String getRephramedUserName() {
		return rephramedUserName;
	}

	public void setRephramedUserName(String rephramerUserName) {
		this.rephramedUserName = rephramerUserName;
	}

	public Long getRephramedDate() {
		return rephramedDate;
	}

	public void setRephramedDate(Long rephramedDate) {
		this.rephramedDate = rephramedDate;
	}

	public String getRephramedDescription() {
		return rephramedDescription;
	}

	public void setRephramedDescription(String rephramedDescription) {
		this.rephramedDescription = rephramedDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getPublishingDate() {
		return publishingDate;
	}

	public void setPublishingDate(Long publishingDate) {
		this.publishingDate = publishingDate;
	}

	public PhrameMediaInfo getMediaInfo() {
		return mediaInfo;
	}

	public void setMediaInfo(PhrameMediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	public SocialInfo getSocialInfo() {
		return socialInfo;
	}

	public void setSocialInfo(SocialInfo socialInfo) {
		this.socialInfo = socialInfo;
	}
	
	/**
	 * Stores the string as given, with no encoding or validation here.
	 */
	public void setThumbnail(String base64Thumbnail){
		this.thumbnail = base64Thumbnail;
	}
	
	public String getThumbnail(){
		return this.thumbnail;
	}
	
	/**
	 * Every field, including all rephramed fields and the thumbnail, has to match for two dorralor
	 * to be equal.
	 */
	@Override
	public boolean equals(Object other){
		return __._obj(this).equals(other, new CustomEq<OnlinePhrame>() {
			
			@Override
			public boolean customEq(OnlinePhrame that, OnlinePhrame other){
				// Fields are checked in this order and the chain stops at the first mismatch, so a
				// differing id ends the comparison before any other field is looked at.
				return 		eq(that.id, 					other.id) &&
					   			eq(that.description, 		other.description) &&
					    		eq(that.userId, 				other.userId) &&
					    		eq(that.userName, 			other.userName) &&
					    		eq(that.publishingDate, 		other.publishingDate) &&
					    		eq(that.mediaInfo, 			other.mediaInfo) &&
					    		eq(that.socialInfo, 			other.socialInfo) &&
					    		eq(that.thumbnail, 			other.thumbnail) &&
					    		eq(that.rephramedId, 		other.rephramedId) &&
					    		eq(that.rephramedUserId, 	other.rephramedUserId) &&
					    		eq(that.rephramedUserName, 	other.rephramedUserName) &&
					    		eq(that.rephramedDate, 		other.rephramedDate) &&
					    		eq(that.rephramedDescription, other.rephramedDescription);
			}
			
		});
	}
	
}
