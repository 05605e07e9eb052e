/*
 * Adds cache settings to BaseRequest: subclasses supply a cache key, and the request reports a
 * cache time and whether the cache must be treated as expired.
 */
package com.dorralor.networking.requests;

public abstract class BaseCacheRequest<T> extends BaseRequest<T> {

  /**
   * An instance field built through the inherited e helper; getCacheTime returns it unless a
   * subclass overrides that method.
   */
  public long DEFAULT_CACHE_TIME = e.extendInteger(20).minutesToMilliseconds();
  private Class _clazz;

  public BaseCacheRequest(Class clazz) {
    super(clazz);
    _clazz=clazz;
  }

  public BaseCacheRequest(Class clazz, boolean forceCacheExpiration) {
    this(clazz);
    _forceCacheExpiration=forceCacheExpiration;
  }

  /**
   * The initializer runs inside the one-argument constructor, before the two-argument body
   * assigns, so the flag that is passed in wins.
   */
  private boolean _forceCacheExpiration=false;

  public abstract String getCacheKey();

  public boolean isForceCacheExpiration() {
    return _forceCacheExpiration;
  }

  public long getCacheTime() {
    return DEFAULT_CACHE_TIME;
  }

  @Override
  public Class getResultType() {
    return _clazz;
  }
}
