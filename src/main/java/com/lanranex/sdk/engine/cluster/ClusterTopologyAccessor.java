/*
 * Maps actor ids to target node UUIDs and reports the current node's identity and master status.
 */
package com.lanranex.sdk.engine.cluster;

import java.util.UUID;

public interface ClusterTopologyAccessor {

    UUID getTargetNodeUUIDForActorId(String actorId);

    UUID getCurrentNodeUUID();

    boolean isCurrentNodeMaster();

    UUID getCurrentNodePermanentUUID() throws Exception;
}
