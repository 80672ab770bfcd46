/*
 * Declares the actor operations the engine delegates: adding an actor to a scenario in a named
 * state, removing it, and moving it to another state. Each call is keyed by user, channel and
 * scenario, carries a correlation id, and answers with an ActorManagerResponse.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.utils.model.domain.action.ActorManagerResponse;

public interface ActorAccessor {
    
    ActorManagerResponse addActor(String user, String channel, String scenario, String actor, String stateName, String correlationId);
    ActorManagerResponse removeActor(String user, String channel, String scenario, String actor, String correlationId);
    ActorManagerResponse changeState(String user, String channel, String scenario, String actor, String stateName, String correlationId);
    
}
