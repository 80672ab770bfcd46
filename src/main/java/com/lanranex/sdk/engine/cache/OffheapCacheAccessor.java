/*
 * Contract the offheap cache implementation fulfils for CacheAccessorManager: scenario membership
 * per actor, enrichment lookups by data name and key, and registration or lookup of named caches,
 * optionally with a TTL.
 */
package com.lanranex.sdk.engine.cache;

import com.lanranex.utils.model.domain.engine.ScenarioRecord;

import java.util.Map;

import javax.cache.Cache;
import javax.cache.expiry.Duration;

import org.apache.ignite.configuration.CacheConfiguration;

public interface OffheapCacheAccessor extends CacheAccessor {
    public void addToScenario(String scenarioName, String actorId, String state,
                              Map<String, String> additionalParams);

    public void removeFromScenario(String scenarioName, String actorId);

    public ScenarioRecord getScenarioRecord(String scenarioName, String actorId);

    public Map<String, String> getCachedEnrichments(String cacheDataName, String cacheKey) throws Exception;

    public Map<String, Object> putCachedEnrichments(String cacheDataName, String cacheKey, Map<String, Object> columns) throws Exception;

    public Cache registerCacheWithTtl(String cacheName, Duration ttl) throws Exception;

    public Cache getRegisteredCache(String cacheName);

    /**
     * The two getOrRegisterCache overloads differ in input: one takes only a name, the other a
     * full Ignite CacheConfiguration.
     */
    public Cache getOrRegisterCache(CacheConfiguration cacheConfiguration) throws Exception;

    public Cache getOrRegisterCache(String cacheName) throws Exception;

}
