/*
 * Holds one process-wide ActorAccessor behind an eagerly created singleton. init stores the
 * implementation and sets a flag, and getInstance throws until that flag is set. The add, remove
 * and change-state methods each forward their arguments unchanged to the stored implementation and
 * return its ActorManagerResponse as is, so init must run before any of them is reached.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.utils.model.domain.action.ActorManagerResponse;

public class ActorAccessorManager {

    private static ActorAccessor actorAccessor;
    private static boolean inited = false;
    private static ActorAccessorManager instance = new ActorAccessorManager();

    private ActorAccessorManager() {

    }

    /**
     * Throws a checked Exception while init has not been called, so callers must handle or declare
     * it even after startup.
     */
    public static ActorAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("ActorAccessorManager is not inited.");
        }
        return instance;
    }

    /**
     * A later call replaces the stored implementation for every holder of the instance, because
     * the field is static.
     */
    public static void init(ActorAccessor actorAccessorImpl) {
        actorAccessor = actorAccessorImpl;
        inited = true;
    }

    public ActorManagerResponse addActor(String user, String channel, String scenario, String actor, String stateName, String correlationId) {
        return actorAccessor.addActor(user, channel, scenario, actor, stateName, correlationId);
    }

    public ActorManagerResponse removeActor(String user, String channel, String scenario, String actor, String correlationId) {
        return actorAccessor.removeActor(user, channel, scenario, actor, correlationId);
    }

    public ActorManagerResponse changeState(String user, String channel, String scenario, String actor, String stateName, String correlationId) {
        return actorAccessor.changeState(user, channel, scenario, actor, stateName, correlationId);
    }
}
