/*
 * Declares the single hook the engine calls to schedule a named event, with its parameters, for a
 * user and channel after a wait.
 */
package com.lanranex.sdk.engine.event.future;

/**
 * Interface for scheduling future events.
 */
public interface FutureEventAccessor {
    
    public void scheduleFutureEvent(String user, String channel, String sourceScenario, String futureEvent, String futureEventParams, long waitTime) throws Exception;
    
}
