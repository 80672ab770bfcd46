/*
 * Declares the engine's source of global variable definitions and actor variable names.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.utils.model.domain.scenario.GlobalVariableDefinition;

import java.util.List;

public interface DesignerAccessor {
    
    List<GlobalVariableDefinition> getGlobalVariableDefinitions();
    List<String> getActorVariables();
    
}
