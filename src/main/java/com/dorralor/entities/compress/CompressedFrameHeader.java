package com.dorralor.entities.compress;

import galtalia.entities.phrame.FrameHeader;

public class CompressedFrameHeader extends FrameHeader {

    public CompressedFrameHeader(){}

    public CompressedFrameHeader(FrameHeader copy){
        super(copy);
    }

    @Override
    public boolean equals(Object other) {
        // The cast throws ClassCastException for any other type, and a null argument reaches the
        // typed overload as null.
        return equals((CompressedFrameHeader)other);
    }

    public boolean equals(CompressedFrameHeader other) {
        return super.equals(other);
    }
}
