/*
 * Specializes the JSON phrame cache for OnlinePhrame: Gson parses each entry into an OnlinePhrame,
 * and isHit compares the item's id with the requested id using equals, so a null item id throws.
 */
package com.dorralor.caching;

import com.google.gson.Gson;

import ext.java.caching.FileSystemCache;

import galtalia.entities.phrame.OnlinePhrame;

public class MyPublicDorralorCache extends MyBaseDorralorCache<OnlinePhrame> {
  public MyPublicDorralorCache(FileSystemCache publicDorralorCache) {
    super(publicDorralorCache);
  }

  @Override
  public boolean isHit(Long phrameId, OnlinePhrame cachedItem) {
    // Same matching rule as the private cache.
    return cachedItem.getId().equals(phrameId);
  }

  @Override
  public OnlinePhrame deserialize(String serializedContent) {
    // get public phrame
    return new Gson().fromJson(serializedContent, OnlinePhrame.class);
  }
}
