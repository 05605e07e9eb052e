package com.dorralor.caching;

import com.google.gson.Gson;

import ext.java.caching.FileSystemCache;

import galtalia.entities.phrame.PrivatePhrame;

public class MyPrivateDorralorCache extends MyBaseDorralorCache<PrivatePhrame> {
  public MyPrivateDorralorCache(FileSystemCache privateDorralorCache) {
    super(privateDorralorCache);
  }

  @Override
  public boolean isHit(Long alreadyDownloadedPrivatePhrameId, PrivatePhrame itemInDownloaded) {
    // Comparing with equals means a null id passed in never matches, and an item with a null id
    // throws.
    return itemInDownloaded.getId().equals(alreadyDownloadedPrivatePhrameId);
  }

  @Override
  public PrivatePhrame deserialize(String itemInDownloaded) {
    // get private phrame
    return new Gson().fromJson(itemInDownloaded, PrivatePhrame.class);
  }
}
