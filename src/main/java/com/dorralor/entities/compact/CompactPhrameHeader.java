package com.dorralor.entities.compact;

import com.dorralor.entities.compress.CompressedFrameHeader;
import com.dorralor.entities.compress.CompressedPhrameHeader;

import java.util.ArrayList;
import java.util.List;

import galtalia.entities.phrame.PhrameHeader;

/**
 * This header goes first in a compact Phrame file and indexes its Frames.
 * 
 */
public class CompactPhrameHeader extends PhrameHeader<CompactFrameHeader> {
	/**
	 * Defaults to null when the serialized header has no description.
	 */
	public String description = null;

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Create a compressed version of this {@link CompactPhrameHeader}
	 * 
	 * @return A compressed equivalent version of this
	 */
	public CompressedPhrameHeader toCompressedPhrameHeader() {
		List<CompressedFrameHeader> compressedFrameHeaders = new ArrayList<CompressedFrameHeader>();
		for (CompactFrameHeader compactFrameHeader : FrameHeaders) {
			compressedFrameHeaders.add(compactFrameHeader
					.toCompressedFrameHeader());
		}
		return new CompressedPhrameHeader(compressedFrameHeaders, size, date,
				version, latitude, longitude, deviceName, deviceOs);
	}

	/**
	 * Null or an object of another class is never equal.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof CompactPhrameHeader && equals((CompactPhrameHeader) other);
	}

	/**
	 * Description is not part of equality; only the base header fields are compared.
	 */
	public boolean equals(CompactPhrameHeader other) {
		return super.equals(other);
	}
}
