/*
 * Declares how the engine refreshes its constraint definitions, checks a scenario constraint and
 * an action amount for an event context, and counts an action against its amount.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.stateworks.EventContext;

/**
 * Interface to keep engine constraint definitions globally fresh.
 */
public interface ConstraintAccessor {
    
    public void refreshConstraintDefinitions() throws Exception;
    
    public boolean checkScenarioConstraint(EventContext eventContext);
    
    public boolean checkActionConstraintAmount(EventContext eventContext);
    
    public void incrementActionConstraintAmount(EventContext eventContext);
    
}
