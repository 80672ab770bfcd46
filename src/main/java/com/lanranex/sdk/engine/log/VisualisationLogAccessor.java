package com.lanranex.sdk.engine.log;

import com.lanranex.stateworks.EventContext;

/**
 * This interface receives runtime state machine information of running actors,
 * such as actions, states, transitions, validations and events.
 */
public interface VisualisationLogAccessor {

    /**
     * Each call pairs a name with the event context it came from.
     */
    void logAction(String actionName, EventContext eventContext);
    /**
     * Receives both ends of a state change, previous state first.
     */
    void logState(String previousState, String currentState, EventContext eventContext);
    void logTransition(String transitionName, EventContext eventContext);
    void logValidation(String validationName, EventContext eventContext);
    void logComplexValidation(String validationName, EventContext eventContext);
    void logEvent(String eventName, EventContext eventContext);

}
