/*
 * Declares how the engine refreshes, reads and replaces the current scenario precedences.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.utils.model.domain.scenario.Precedence;

import java.util.List;

/**
 * Interface to keep engine precedence definitions globally fresh.
 */
public interface PrecedenceAccessor {
    
    public void refreshPrecedences() throws Exception;
    
    public List<Precedence> getCurrentScenarioPrecedences();
    
    public void updatePrecedences(List<Precedence> precedences) throws Exception;
    
}
