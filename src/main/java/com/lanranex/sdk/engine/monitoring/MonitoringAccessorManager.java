/*
 * Gives callers one shared entry point to a static MonitoringAccessor, returning each statistic or
 * info string straight from it. init stores the accessor, and getInstance throws a checked
 * Exception until init has run. Cluster-wide figures are offered here only as strings, while the
 * raw counter maps are per-engine.
 */
package com.lanranex.sdk.engine.monitoring;

import com.lanranex.utils.model.domain.stats.StatKey;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MonitoringAccessorManager {

    private static MonitoringAccessor monitoringAccessor;
    private static MonitoringAccessorManager instance = new MonitoringAccessorManager();
    private static boolean inited = false;

    private MonitoringAccessorManager() {
    }

    public static MonitoringAccessorManager getInstance() throws Exception{
        if (!inited) {
            throw new Exception("LogAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(MonitoringAccessor monitoringAccessorImpl) {
        monitoringAccessor = monitoringAccessorImpl;
        inited = true;
    }

    public String deployedScenariosInfo(){
        return monitoringAccessor.deployedScenariosInfo();
    }

    public String getActionTemplateStat(){
        return monitoringAccessor.getActionTemplateStat();
    }

    public String getEventStat(){
        return monitoringAccessor.getEventStat();
    }

    /**
     * Cluster-wide counterpart of getActionTemplateStat; the accessor is responsible for gathering
     * the figures across engines.
     */
    public String getActionTemplateStatForAllEngines(){
        return monitoringAccessor.getActionTemplateStatForAllEngines();
    }

    public String getEventStatForAllEngines(){
        return monitoringAccessor.getEventStatForAllEngines();
    }

    /**
     * Hands back whatever map the accessor returns, so whether the counters are live or a snapshot
     * is up to the implementation.
     */
    public Map<StatKey, AtomicLong> getEventStatRaw() {
        return monitoringAccessor.getEventStatRaw();
    }

    public Map<StatKey, AtomicLong> getActionTemplateStatRaw() {
        return monitoringAccessor.getActionTemplateStatRaw();
    }

    public String getTopologyMap() {
        return monitoringAccessor.getTopologyMap();
    }

}
