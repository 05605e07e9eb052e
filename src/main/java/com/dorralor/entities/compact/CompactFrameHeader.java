/*
 * Adds the byte offset and byte length of one frame's image to a base frame header built from an
 * existing one, and converts itself to a compressed frame header. Equality compares both values,
 * with two nulls counting as equal, then defers to the base comparison.
 */
package com.dorralor.entities.compact;

import com.dorralor.entities.compress.CompressedFrameHeader;

import galtalia.entities.phrame.FrameHeader;

public class CompactFrameHeader extends FrameHeader {

	public CompactFrameHeader(Long imageOffset, Integer imageByteLength,
			FrameHeader frameHeader) {
		super(frameHeader);
		ImageOffset = imageOffset;
		ImageByteLength = imageByteLength;
	}

	public Long ImageOffset;
	public Integer ImageByteLength;

	public CompressedFrameHeader toCompressedFrameHeader() {
		return new CompressedFrameHeader(this);
	}

	/**
	 * Null or an object of another class is never equal.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof CompactFrameHeader && equals((CompactFrameHeader) other);
	}

	/**
	 * A null argument throws NullPointerException here instead of returning false.
	 */
	public boolean equals(CompactFrameHeader other) {
		return (ImageOffset == null ? other.ImageOffset == null : ImageOffset.equals(other.ImageOffset))
				&& (ImageByteLength == null ? other.ImageByteLength == null : ImageByteLength.equals(other.ImageByteLength))
				&& super.equals(other);
	}
}
