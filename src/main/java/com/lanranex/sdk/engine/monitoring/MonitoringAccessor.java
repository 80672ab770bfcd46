/*
 * Defines the queries an engine answers for monitoring: deployed scenarios, topology, and
 * action-template and event statistics, either as strings or as raw counters keyed by StatKey, for
 * this engine and cluster-wide.
 */
package com.lanranex.sdk.engine.monitoring;

import com.lanranex.utils.model.domain.stats.StatKey;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

public interface MonitoringAccessor {

    String deployedScenariosInfo();

    String getActionTemplateStat();

    String getEventStat();

    Map<StatKey, AtomicLong> getActionTemplateStatRaw();

    Map<StatKey, AtomicLong> getEventStatRaw();

    String getTopologyMap();

    //cluster-wide monitoring data
    String getEventStatForAllEngines();

    String getActionTemplateStatForAllEngines();

    ConcurrentMap<StatKey, AtomicLong> getEventStatForAllEnginesRaw();

    ConcurrentMap<StatKey, AtomicLong> getActionTemplateStatForAllEnginesRaw();
}
