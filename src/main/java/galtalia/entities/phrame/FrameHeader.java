/*
 * Records one frame's offset in milliseconds from recording start together with three Vector
 * readings; PhrameHeader keeps a list of these and reads the last one's offset as the total
 * duration.
 */
package galtalia.entities.phrame;

import ext.java.entities.CustomEq;
import ext.java.extensions.ExtendedObject;

public class FrameHeader extends ExtendedObject{

	/**
	 * Public and uppercase-named; Gson writes it under this exact name.
	 */
	public long MillsFromStart;
	public Vector magneticField;
	public Vector orientation;
	public Vector acceleration;
	
	public FrameHeader(){
		
	}
	
	public FrameHeader(long millsFromStart, Vector magneticField, Vector orientation, Vector acceleration){
		this.MillsFromStart = millsFromStart;
		this.magneticField = magneticField;
		this.orientation = orientation;
		this.acceleration = acceleration;
	}
	
	/**
	 * Shallow copy: the new header shares the three Vector objects with the source.
	 */
	public FrameHeader(FrameHeader frameHeader){
		this(frameHeader.MillsFromStart, frameHeader.magneticField, frameHeader.orientation, frameHeader.acceleration);
	}
	
	@Override
	public boolean equals(Object other){
		return __._obj(this).equals(other, new CustomEq<FrameHeader>() {
			
			@Override
			public boolean customEq(FrameHeader that, FrameHeader other){
				return eq(that.MillsFromStart,  other.MillsFromStart) &&
					    eq(that.magneticField,  other.magneticField) &&
					    eq(that.orientation,    other.orientation)   &&
					    eq(that.acceleration,   other.acceleration);
			}
			
		});
	}
	
}
