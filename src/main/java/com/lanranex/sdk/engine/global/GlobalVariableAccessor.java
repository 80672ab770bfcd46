/*
 * Declares how the engine updates a global variable for a context type and id, loads definitions,
 * and reads a variable for an event context.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.stateworks.EventContext;

/**
 * Interface for loading, reading and updating global variables.
 */
public interface GlobalVariableAccessor {
    
    public void updateGlobalVariable(String contextType, String contextId, String variableValueNameValue) throws Exception;
    public void loadGlobalVariableDefinitions();
    public String retriveGlobalVariable(String variableName, EventContext ec);
    
}
