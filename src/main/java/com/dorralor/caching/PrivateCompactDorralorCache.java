/*
 * Compact phrame cache whose put takes a PrivatePhrame and stores the compact phrame under that
 * phrame's id, as id.phrame, through the base put.
 */
package com.dorralor.caching;

import com.dorralor.entities.compact.CompactPhrame;

import ext.java.caching.FileSystemCache;

import galtalia.entities.phrame.PrivatePhrame;

public class PrivateCompactDorralorCache extends BaseCompactDorralorCache {
  public PrivateCompactDorralorCache(FileSystemCache fileSystemCache) {
    super(fileSystemCache);
  }

  public boolean put(PrivatePhrame privatePhrame, CompactPhrame compactPhrame) {
    return super.put(privatePhrame.getId(), compactPhrame);
  }
}
