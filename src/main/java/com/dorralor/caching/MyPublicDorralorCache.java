package com.dorralor.caching;

import com.google.gson.Gson;

import ext.java.caching.FileSystemCache;

import galtalia.entities.phrame.OnlinePhrame;

public class MyPublicDorralorCache extends MyBaseDorralorCache<OnlinePhrame> {
  public MyPublicDorralorCache(FileSystemCache privateDorralorCache) {
    super(privateDorralorCache);
  }

  @Override
  public boolean isHit(Long alreadyDownloadedPrivatePhrameId, OnlinePhrame itemInDownloaded) {
    // Same matching rule as the private cache; the parameter name is shared, but here the items
    // are public dorralor.
    return itemInDownloaded.getId().equals(alreadyDownloadedPrivatePhrameId);
  }

  @Override
  public OnlinePhrame deserialize(String itemInDownloaded) {
    // get public phrame
    return new Gson().fromJson(itemInDownloaded, OnlinePhrame.class);
  }
}
