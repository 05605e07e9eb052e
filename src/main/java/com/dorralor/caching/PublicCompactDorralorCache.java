/*
 * Compact phrame cache whose put takes an OnlinePhrame and stores the compact phrame under that
 * phrame's id, as id.phrame, through the base put, which already turns IO failure into false.
 */
package com.dorralor.caching;

import com.dorralor.entities.compact.CompactPhrame;

import ext.java.caching.FileSystemCache;

import java.io.IOException;

import galtalia.entities.phrame.OnlinePhrame;

public class PublicCompactDorralorCache extends BaseCompactDorralorCache {
  public PublicCompactDorralorCache(FileSystemCache fileSystemCache) {
    super(fileSystemCache);
  }

  public boolean put(OnlinePhrame onlinePhrame, CompactPhrame compactPhrame) throws IOException {
    return super.put(onlinePhrame.getId(), compactPhrame);
  }
}
