/*
 * Looks up a javax.cache Cache by name, typed by the caller.
 */
package com.lanranex.sdk.engine.cache;

import javax.cache.Cache;

public interface CacheAccessor {
    public <K, V> Cache<K, V> getCache(String cacheName);
}
