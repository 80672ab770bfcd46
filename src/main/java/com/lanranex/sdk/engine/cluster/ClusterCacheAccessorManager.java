/*
 * Static holder for the ClusterCacheAccessor that handles aggregation records from other clusters:
 * init stores the implementation, getInstance throws until init has run, and both instance methods
 * forward their arguments and results unchanged.
 */
package com.lanranex.sdk.engine.cluster;

import com.lanranex.utils.model.domain.engine.AggrRecord;

public class ClusterCacheAccessorManager {

	private static ClusterCacheAccessor clusterCacheAccessor;
	private static boolean inited = false;
	private static ClusterCacheAccessorManager instance = new ClusterCacheAccessorManager();

	private ClusterCacheAccessorManager() {
	}

	public static ClusterCacheAccessorManager getInstance() throws Exception {
		if (!inited) {
			throw new Exception("ClusterCacheAccessorManager is not inited.");
		}
		return instance;
	}

	public static void init(ClusterCacheAccessor clusterCacheAccessorImpl) {
		clusterCacheAccessor = clusterCacheAccessorImpl;
		inited = true;
	}

	public void addOtherClusterAggrRecord(AggrRecord ar) {
		clusterCacheAccessor.addOtherClusterAggrRecord(ar);
	}

	/**
	 * Arguments are forwarded in the order actorId, scenarioName, eventName, functionId, matching
	 * the interface; swapping two of these strings still compiles.
	 */
	public AggrRecord loadOtherClusterAggrRecordFromDB(String actorId, String scenarioName, String eventName,
			String functionId) {
		return clusterCacheAccessor.loadOtherClusterAggrRecordFromDB(actorId, scenarioName, eventName, functionId);
	}

}
