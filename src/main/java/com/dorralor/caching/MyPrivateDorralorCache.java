/*
 * Specializes the JSON phrame cache for PrivatePhrame: Gson parses each entry into a
 * PrivatePhrame, and an item is a hit when its id equals the requested one.
 */
package com.dorralor.caching;

import com.google.gson.Gson;

import ext.java.caching.FileSystemCache;

import galtalia.entities.phrame.PrivatePhrame;

public class MyPrivateDorralorCache extends MyBaseDorralorCache<PrivatePhrame> {
  public MyPrivateDorralorCache(FileSystemCache privateDorralorCache) {
    super(privateDorralorCache);
  }

  @Override
  public boolean isHit(Long phrameId, PrivatePhrame cachedItem) {
    return cachedItem.getId().equals(phrameId);
  }

  @Override
  public PrivatePhrame deserialize(String serializedContent) {
    // get private phrame
    return new Gson().fromJson(serializedContent, PrivatePhrame.class);
  }
}
