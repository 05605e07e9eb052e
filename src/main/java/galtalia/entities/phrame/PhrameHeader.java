/*
 * Describes a recording as an ordered list of per-frame headers plus capture metadata. Frames are
 * appended with addFrameHeader and read by position; duration and frame rate come from the last
 * frame's MillsFromStart. The header round-trips through Gson JSON, written with DatePattern and
 * read with it first, then with the older pattern.
 */
package galtalia.entities.phrame;

import com.google.gson.GsonBuilder;

import ext.java.entities.Size;
import ext.java.extensions.ExtendedObject;
import ext.java.utils.Ext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhrameHeader<FrameHeaderType extends FrameHeader> extends ExtendedObject{

	/**
	 * 12-hour clock with an AM/PM marker; public and non-final, so reassigning it changes every
	 * later serialize and deserialize.
	 */
	public static String DatePattern = "MMM dd, yyyy hh:mm:ss a";
	/**
	 * 24-hour clock with no marker, used only as the parse fallback.
	 */
	public static String RetroCompatibleDatePattern = "MMM dd, yyyy HH:mm:ss";
	
	public List<FrameHeaderType> FrameHeaders =  new ArrayList<FrameHeaderType>();
	/**
	 * Stays -1 unless the full constructor, loadInfo or parsed JSON sets it.
	 */
	public int version = -1;
	public Date date;
	public Size size;
	public double latitude;
	public double longitude;
	public String deviceName;
	public String deviceOs;
	
	public PhrameHeader(){ }
	
	public PhrameHeader(int version, Date date, Size size, double latitude, double longitude, String deviceName, String deviceOs){
		this.version = version;
		this.date = date;
		this.size = size;
		this.latitude = latitude;
		this.longitude = longitude;
		this.deviceName = deviceName;
		this.deviceOs = deviceOs;
	}
	
	public int framesCount(){
		return FrameHeaders.size();
	}
	
	public FrameHeaderType getFrameHeader(int position){
		return FrameHeaders.get(position);
	}
	
	public void addFrameHeader(FrameHeaderType frameHeader){
		FrameHeaders.add(frameHeader);
	}
	
	/**
	 * Takes the last frame's offset as the total; with no frames it reads index -1 and throws
	 * IndexOutOfBoundsException.
	 */
	public long getTotalMilliseconds(){
		return getFrameHeader(framesCount()-1).MillsFromStart;
	}
	
	/**
	 * 30 frames ending at 1500 ms give 30 / 1.5 = 20.0; a last offset of 0 gives Infinity.
	 */
	public double getFramePerSecond(){
		return framesCount() / (getTotalMilliseconds() / 1000.0);
	}
	
	public String serialize() {
		return new GsonBuilder().setDateFormat(DatePattern).create().toJson(this);
	}

	public static <PhrameHeaderType> PhrameHeaderType deserialize(String serialization, Class <PhrameHeaderType> clazz){
		PhrameHeaderType ph;
		
		try{ //Falls back to the retrocompatible date pattern if parsing fails.
			ph = new GsonBuilder().setDateFormat(DatePattern).create().fromJson(serialization, clazz);
		}catch(Exception e){
			// Any exception from the first parse triggers this retry; one thrown here reaches the
			// caller.
			ph = new GsonBuilder().setDateFormat(RetroCompatibleDatePattern).create().fromJson(serialization, clazz);
		}
		
		return ph;
	}
	
	/**
	 * Copies all metadata except FrameHeaders; date and size become shared references.
	 */
	public void loadInfo(PhrameHeader<?> headerSource){
		this.date = headerSource.date;
		this.version = headerSource.version;
		this.size = headerSource.size;
		this.latitude = headerSource.latitude;
		this.longitude = headerSource.longitude;
		this.deviceName = headerSource.deviceName;
		this.deviceOs = headerSource.deviceOs;
	}
	
	@Override
	public String toString(){
		return "date: " + date +
			   " size: " + size + 
			   " version: " + version + 
			   " latitude: " + latitude +
			   " longitude: " + longitude + 
			   " deviceName: " + deviceName +
			   " deviceOs: " + deviceOs;
	}
	
	@Override
	public boolean equals(Object other){
		// Null or an object that is not a PhrameHeader is never equal.
		return other instanceof PhrameHeader && this.equals((PhrameHeader<?>) other);
	}
	
	public boolean equals(PhrameHeader<?> other){
		return 	Ext.<Date>equals(this.date, other.date) &&
				Ext.<Integer>equals(this.version, other.version) &&
				Ext.<Size>equals(this.size, other.size) &&
				Ext.<List<?>>equals(this.FrameHeaders, other.FrameHeaders) &&
				Ext.<Double>equals(this.latitude, other.latitude) &&
				Ext.<Double>equals(this.longitude, other.longitude) &&
				Ext.<String>equals(this.deviceName, other.deviceName) &&
				Ext.<String>equals(this.deviceOs, other.deviceOs);
	}
	
}
