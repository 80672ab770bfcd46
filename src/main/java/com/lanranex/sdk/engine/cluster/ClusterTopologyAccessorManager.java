/*
 * Static holder for the cluster topology accessor: init stores it and sets inited, getInstance
 * throws until then, and each instance method forwards to the stored accessor.
 */
package com.lanranex.sdk.engine.cluster;

import java.util.UUID;

public class ClusterTopologyAccessorManager {
    private static ClusterTopologyAccessor clusterTopologyAccessor;
    private static boolean inited = false;
    private static ClusterTopologyAccessorManager instance = new ClusterTopologyAccessorManager();

    public static ClusterTopologyAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("ClusterTopologyAccessorManager is not inited.");
        }

        return instance;
    }

    /**
     * Assigns through the class name because the parameter shadows the static field; a bare
     * assignment would only reassign the parameter and leave the field null.
     */
    public static void init(ClusterTopologyAccessor clusterTopologyAccessor) {
        ClusterTopologyAccessorManager.clusterTopologyAccessor = clusterTopologyAccessor;
        ClusterTopologyAccessorManager.inited = true;
    }

    public UUID getTargetNodeUUIDForActorId(String actorId) {
        return clusterTopologyAccessor.getTargetNodeUUIDForActorId(actorId);
    }

    public UUID getCurrentNodeUUID() {
        return clusterTopologyAccessor.getCurrentNodeUUID();
    }

    /**
     * Unlike getCurrentNodeUUID, this may throw a checked Exception from the accessor.
     */
    public UUID getCurrentNodePermanentUUID() throws Exception {
        return clusterTopologyAccessor.getCurrentNodePermanentUUID();
    }

    public boolean isCurrentNodeMaster() {
        return clusterTopologyAccessor.isCurrentNodeMaster();
    }
}
