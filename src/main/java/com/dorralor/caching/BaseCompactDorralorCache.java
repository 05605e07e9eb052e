/*
 * Stores and loads compact phrames in a file-system cache under a name built from the phrame id.
 * get returns null when no entry of that name exists. put copies the phrame's file into the cache
 * and turns an IOException into a false result.
 */
package com.dorralor.caching;

import com.dorralor.entities.compact.CompactPhrame;

import ext.java.caching.FileSystemCache;
import ext.java.extensions.ExtendedObject;

import java.io.IOException;

public abstract class BaseCompactDorralorCache extends ExtendedObject {
  private FileSystemCache fileSystemCache;

  protected BaseCompactDorralorCache(FileSystemCache fileSystemCache) {
    this.fileSystemCache = fileSystemCache;
  }

  public CompactPhrame get(Long phrameId) {
    // The Long id is unboxed when the name is built, so a null id throws NullPointerException.
    final String compactPhrameName = getCompactPhrameName(phrameId);
    return !fileSystemCache.exists(compactPhrameName) ? null : new CompactPhrame(fileSystemCache.get(compactPhrameName));
  }

  public boolean put(Long phrameId, CompactPhrame compactPhrame) {
    final String compactPhrameName = getCompactPhrameName(phrameId);

    try {
      fileSystemCache.put(compactPhrameName, compactPhrame.getFile());
      return true;
    } catch (IOException e) {
      // unable to save
      e.printStackTrace();
    }
    return false;
  }

  private String getCompactPhrameName(long id) {
    // An id of 42 maps to the entry name 42.phrame.
    return id + ".phrame";
  }

  public void clearAll() {
    fileSystemCache.clearAll();
  }
}
