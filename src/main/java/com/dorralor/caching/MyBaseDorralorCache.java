/*
 * Caches full phrame objects of type T as JSON text, one entry per compact phrame, named after the
 * compact phrame's name. Subclasses supply deserialize and isHit. put writes Gson JSON as UTF-8
 * bytes. get with a compact phrame reads back that entry, while get with an id scans the cached
 * files for one that isHit accepts. Read and write IO failures print a stack trace and give null
 * or false.
 */
package com.dorralor.caching;

import com.google.gson.Gson;
import com.dorralor.entities.compact.CompactPhrame;

import ext.java.caching.FileSystemCache;
import ext.java.extensions.ExtendedObject;
import ext.java.utils.Tuple;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class MyBaseDorralorCache<T> extends ExtendedObject {
  protected FileSystemCache fileSystemCache;

  public MyBaseDorralorCache(FileSystemCache fileSystemCache) {
    this.fileSystemCache = fileSystemCache;
  }
  
  public void clearAll() {
    fileSystemCache.clearAll();
  }

  public boolean put(T phrame, CompactPhrame compactPhrame) {
    final String cachePhrameName = getCachePhrameName(compactPhrame.getName());
    try {
      // create serialized object
      final String json = new Gson().toJson(phrame);

      InputStream inputStream = new ByteArrayInputStream(__.extendString(json).toUtf8Bytes());

      fileSystemCache.put(cachePhrameName, inputStream);

      return true;
    } catch (IOException e) {
      // unable to save
      e.printStackTrace();
    }
    return false;
  }

  public Tuple<T, String> get(final Long phrameId) {
    // Lookup by id has no index: each cached file is read and deserialized in turn, and the first
    // match wins. Cost grows with the number of entries, and null means nothing matched.
    for (File cachedFile : fileSystemCache.getAllCachedFiles()) {
      final T phrame = deserializeFile(cachedFile.getName());

      if (phrame != null && isHit(phrameId, phrame)) {
        return new Tuple<T, String>(phrame, __.__(cachedFile).getFileNameWithoutExtension());
      }
    }

    return null;
  }

  public abstract T deserialize(String serializedContent);
  public abstract boolean isHit(Long phrameId, T cachedItem);

  public T get(final CompactPhrame compactPhrame) {
    final String phrameName = getCachePhrameName(compactPhrame.getName());
    return deserializeFile(phrameName);
  }

  private T deserializeFile(final String phrameName) {
    T phrame = null;

    // A missing entry skips reading and yields null, and so does a read that fails.
    if (fileSystemCache.exists(phrameName)) {
      final File file = fileSystemCache.get(phrameName);

      try {
        final String fileContent = __.__(file).readAllText();
        phrame = deserialize(fileContent);
      } catch (IOException e) {
        // unable to read
        e.printStackTrace();
      }
    }

    return phrame;
  }

  public void invalidate(final CompactPhrame compactPhrame) {
    final String phrameName = getCachePhrameName(compactPhrame.getName());
    fileSystemCache.deleteIfExists(phrameName);
  }

  /**
   * A compact phrame named abc is cached under abc.data.
   */
  public String getCachePhrameName(String name) {
    return name + ".data";
  }
}
