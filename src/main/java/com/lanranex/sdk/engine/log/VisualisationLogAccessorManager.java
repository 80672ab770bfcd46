/*
 * Forwards runtime state machine details (actions, state changes, transitions, simple and complex
 * validations, and events) to one static VisualisationLogAccessor. It implements the same
 * interface it wraps, so callers can treat the shared instance as a VisualisationLogAccessor. init
 * stores the target and marks the manager ready, and getInstance throws a RuntimeException until
 * then.
 */
package com.lanranex.sdk.engine.log;

import com.lanranex.stateworks.EventContext;

public class VisualisationLogAccessorManager implements VisualisationLogAccessor{
    private static VisualisationLogAccessor visualisationLogAccessor;
    private static boolean inited = false;
    private static VisualisationLogAccessorManager instance = new VisualisationLogAccessorManager();

    private VisualisationLogAccessorManager(){

    }
    public static VisualisationLogAccessorManager getInstance() {
        if (!inited) {
            throw new RuntimeException("LogAccessorManager is not inited.");
        }
        return instance;
    }

    /**
     * The target is static and the instance is shared, so calling init again changes where every
     * holder of the instance sends its calls.
     */
    public static void init(VisualisationLogAccessor visualisationLogAccessorImpl) {
        visualisationLogAccessor = visualisationLogAccessorImpl;
        inited = true;
    }

    @Override
    public void logAction(String actionName, EventContext context){
        visualisationLogAccessor.logAction(actionName, context);

    }

    @Override
    public void logState(String previousState, String currentState, EventContext context){
        visualisationLogAccessor.logState(previousState, currentState, context);
    }

    @Override
    public void logTransition(String transition, EventContext context){
        visualisationLogAccessor.logTransition(transition, context);
    }

    @Override
    public void logValidation(String validationName, EventContext context){
        visualisationLogAccessor.logValidation(validationName, context);
    }

    @Override
    public void logComplexValidation(String validationName, EventContext context){
        visualisationLogAccessor.logComplexValidation(validationName, context);
    }

    @Override
    public void logEvent(String eventName, EventContext context){
        visualisationLogAccessor.logEvent(eventName, context);
    }
}
