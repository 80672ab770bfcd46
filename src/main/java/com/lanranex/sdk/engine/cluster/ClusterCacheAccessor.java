package com.lanranex.sdk.engine.cluster;

import com.lanranex.utils.model.domain.engine.AggrRecord;

/**
 * Used to communicate with this cluster's  cache from other clusters
 */
public interface ClusterCacheAccessor {

    /**
     * The record comes from another cluster.
     */
    void addOtherClusterAggrRecord(AggrRecord ar);

    /**
     * The four strings must all be given.
     */
    AggrRecord loadOtherClusterAggrRecordFromDB(String actorId, String scenarioName, String eventName, String functionId);
}
