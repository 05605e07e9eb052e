/*
 * Stores a phrame's media metadata under short @Key JSON names: resolution, frame count, and the
 * byte lengths of the header, thumbnail and video files. Size objects are unpacked into the w and
 * h ints on the way in and rebuilt on the way out.
 */
package galtalia.entities.phrame;

import com.google.api.client.util.Key;

import ext.java.entities.CustomEq;
import ext.java.entities.Size;
import ext.java.utils.SerializableObject;

import java.io.Serializable;

public class PhrameMediaInfo extends SerializableObject implements Serializable {

	@Key private int w;   // Resolution - width
	@Key private int h;   // Resolution - height
	@Key private int nof; // Number of frames
	@Key private long hl; // Header file length
	@Key private long tl; // Thumbnail file length
	@Key private long vl; // Video file length
	
	/**
	 * resolution must not be null, as its width and height are read at once.
	 */
	public PhrameMediaInfo(Size resolution, int numberOfFrames, 
						   long headerFileLength, long thumbnailFileLength, long videoFileLength){
		this.w = resolution.width;
		this.h = resolution.height;
		this.nof = numberOfFrames;
		this.hl = headerFileLength;
		this.tl = thumbnailFileLength;
		this.vl = videoFileLength;
	}
	
	/**
	 * Leaves every field 0 for a parser to fill.
	 */
	public PhrameMediaInfo(){ }

	/**
	 * Builds a new Size on each call, so editing the returned object leaves w and h unchanged.
	 */
	public Size getResolution() {
		return new Size(this.w, this.h);
	}

	public void setResolution(Size resolution) {
		this.w = resolution.width;
		this.h = resolution.height;
	}

	public int getNumberOfFrames() {
		return nof;
	}

	public void setNumberOfFrames(int numberOfFrames) {
		this.nof = numberOfFrames;
	}

	public long getHeaderFileLength() {
		return hl;
	}

	public void setHeaderFileLength(long headerFileLength) {
		this.hl = headerFileLength;
	}
	
	public long getThumbnailFileLength() {
		return tl;
	}
	
	public void setThumbnailFileLength(long thumbnailFileLength){
		this.tl = thumbnailFileLength;
	}
	
	public long getVideoFileLength() {
		return vl;
	}

	public void setVideoFileLength(long videoFileLength) {
		this.vl = videoFileLength;
	}
	
	@Override
	public boolean equals(Object other){
		return __._obj(this).equals(other, new CustomEq<PhrameMediaInfo>() {
			
			@Override
			public boolean customEq(PhrameMediaInfo that, PhrameMediaInfo other){
				// All six fields must match; the resolution is compared as its two ints.
				return  eq(that.w, other.w) &&
						eq(that.h, other.h) &&
						eq(that.nof, other.nof) &&
						eq(that.hl, other.hl) &&
						eq(that.tl, other.tl) &&
						eq(that.vl, other.vl);
			}
			
		});
	}
	
}
