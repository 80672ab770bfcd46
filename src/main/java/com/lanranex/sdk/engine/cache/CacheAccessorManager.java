/*
 * Process-wide entry point to the offheap cache: init stores one OffheapCacheAccessor in a static
 * field, and every instance method forwards to it. getInstance throws until init has run, so init
 * must come first. A later init replaces the accessor for everyone holding the shared instance,
 * because the field is static. The one method with logic of its own empties the dynamic enrichment
 * cache.
 */
package com.lanranex.sdk.engine.cache;

import com.lanranex.utils.model.domain.engine.CacheableDynamicEnrichmentMap;
import com.lanranex.utils.model.domain.engine.ScenarioRecord;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.cache.Cache;
import javax.cache.expiry.Duration;

import org.apache.ignite.configuration.CacheConfiguration;

/**
 * This class is responsible for accessing "CacheAccessor" objects.
 *
 */
public class CacheAccessorManager {
    private static OffheapCacheAccessor offHeapCacheAccessor;
    private static boolean inited = false;
    private static CacheAccessorManager instance = new CacheAccessorManager();

    private CacheAccessorManager() {
    }

    /**
     * Throws a checked Exception rather than returning null, so every caller must handle the
     * not-initialized case.
     */
    public static CacheAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("CacheAccessorManager is not initialized.");
        }

        return instance;
    }

    public static void init(OffheapCacheAccessor offHeapCacheAccessorImpl) {
        offHeapCacheAccessor = offHeapCacheAccessorImpl;
        inited = true;
    }

    @Deprecated
    public <K, V> Cache<K, V> getOffHeapCache(String cacheName) {
        return offHeapCacheAccessor.getCache(cacheName);
    }

    @Deprecated
    public void addToScenario(String scenarioName, String actorId, String state, LinkedHashMap<String, String> additionalParams) {
        // The LinkedHashMap is passed as the same object through the Map-typed interface, so the
        // implementation sees its insertion order.
        offHeapCacheAccessor.addToScenario(scenarioName, actorId, state, additionalParams);
    }

    @Deprecated
    public void removeFromScenario(String scenarioName, String actorId) {
        offHeapCacheAccessor.removeFromScenario(scenarioName, actorId);
    }

    public ScenarioRecord getScenarioRecord(String scenarioName, String actorId) {
        return offHeapCacheAccessor.getScenarioRecord(scenarioName, actorId);
    }

    public Map<String, String> getCachedEnrichments(String cacheDataName, String cacheKey) throws Exception {
        return offHeapCacheAccessor.getCachedEnrichments(cacheDataName, cacheKey);
    }

    public Map<String, Object> putCachedEnrichments(String cacheDataName, String cacheKey, Map<String, Object> columns) throws Exception {
        return offHeapCacheAccessor.putCachedEnrichments(cacheDataName, cacheKey, columns);
    }

    /**
     * Returns a raw Cache; the TTL is a javax.cache Duration handed to the implementation
     * unchanged.
     */
    public Cache registerCacheWithTtl(String cacheName, Duration ttl) throws Exception {
        return offHeapCacheAccessor.registerCacheWithTtl(cacheName, ttl);
    }

    public Cache getRegisteredCache(String cacheName) {
        return offHeapCacheAccessor.getRegisteredCache(cacheName);
    }

    public Cache getOrRegisterCache(String cacheName) throws Exception {
        return offHeapCacheAccessor.getOrRegisterCache(cacheName);
    }

    public Cache getOrRegisterCache(CacheConfiguration cacheConfiguration) throws Exception {
        return offHeapCacheAccessor.getOrRegisterCache(cacheConfiguration);
    }

    /**
     * Fetches the cache by its fixed name through the deprecated getOffHeapCache and clears it;
     * JCache clear removes every entry without notifying listeners or a cache writer.
     */
    public void invalidateDynamicEnrichmentCache() throws Exception {
        Cache<String, CacheableDynamicEnrichmentMap> enrichmentCache = getOffHeapCache("CACHEABLE_DYNAMIC_DATA_CACHE");

        enrichmentCache.clear();
    }
}
