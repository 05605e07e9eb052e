/*
 * Serializable holder for one optional description, null unless passed to the constructor.
 */
package com.dorralor.entities.compact;

import ext.java.utils.SerializableObject;

/**
 * Struct for serializable info
 * 
 */
public class CompactInfo extends SerializableObject {
	public CompactInfo() {
		description = null;
	}

	public CompactInfo(String description) {
		this.description = description;
	}

	public String description;
}
