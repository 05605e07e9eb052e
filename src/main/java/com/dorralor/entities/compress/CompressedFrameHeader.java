/*
 * Frame header type for compressed phrames that adds nothing to the base FrameHeader; it is built
 * empty or from an existing header, and equality is the base comparison.
 */
package com.dorralor.entities.compress;

import galtalia.entities.phrame.FrameHeader;

public class CompressedFrameHeader extends FrameHeader {

    public CompressedFrameHeader(){}

    public CompressedFrameHeader(FrameHeader copy){
        super(copy);
    }

    @Override
    public boolean equals(Object other) {
        // Null or an object of another class is never equal.
        return other instanceof CompressedFrameHeader && equals((CompressedFrameHeader)other);
    }

    /**
     * It has no fields of its own, so two instances are equal exactly when the base headers
     * compare equal.
     */
    public boolean equals(CompressedFrameHeader other) {
        return super.equals(other);
    }
}
