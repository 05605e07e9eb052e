/*
 * Frame header that also records the name of the image file holding the frame. Two headers are
 * equal when their file names match and their base headers compare equal.
 */
package com.dorralor.entities.raw;

import ext.java.utils.Ext;

import galtalia.entities.phrame.FrameHeader;

public class RawFrameHeader extends FrameHeader {

    ///////////////////////// PROPERTIES

    //Filename of image
    public String FileName;

    ///////////////////////// METHODS

    public RawFrameHeader(String fileName, FrameHeader frameHeader) {
        super(frameHeader);
        FileName = fileName;
    }

    @Override
    public boolean equals(Object other) {
        // Null or an object of another class is never equal.
        return other instanceof RawFrameHeader && equals((RawFrameHeader)other);
    }
    public boolean equals(RawFrameHeader other) {
        return Ext.equals(FileName, other.FileName) && super.equals(other);
    }
    public String toString(){
        // Formats as [fileName,MillsFromStart], for example [00003 plus suffix,1200].
        return "[" + FileName +"," + MillsFromStart + "]";
    }
}
