/*
 * Phrame header whose frame list holds CompressedFrameHeader entries. The no-argument constructor
 * starts with a new empty list. The full constructor appends the given frame headers in order and
 * sets date, size, version, location and device fields. Equality defers to the base PhrameHeader
 * comparison.
 */
package com.dorralor.entities.compress;

import ext.java.entities.Size;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import galtalia.entities.phrame.PhrameHeader;

public class CompressedPhrameHeader extends PhrameHeader<CompressedFrameHeader> {

    public CompressedPhrameHeader(){
        FrameHeaders = new ArrayList<CompressedFrameHeader>();
    }

    public CompressedPhrameHeader(List<CompressedFrameHeader> compressedFrameHeaders, Size size, Date date, int version,
                                  double latitude,
                                  double longitude,
                                  String deviceName,
                                  String deviceOs){
        // Headers are appended in the order given, so frame positions match the input list.
        for (int i=0; i<compressedFrameHeaders.size(); i++){
            FrameHeaders.add(compressedFrameHeaders.get(i));
        }
        this.date = date;
        this.size = size;
        this.version = version;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceName = deviceName;
        this.deviceOs = deviceOs;
    }

    @Override
    public boolean equals(Object other) {
        // Null or an object of another class is never equal.
        return other instanceof CompressedPhrameHeader && equals((CompressedPhrameHeader)other);
    }

    public boolean equals(CompressedPhrameHeader other) {
        return super.equals(other);
    }
}
