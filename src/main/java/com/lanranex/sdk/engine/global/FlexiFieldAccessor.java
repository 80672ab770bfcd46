package com.lanranex.sdk.engine.global;

/**
 * Interface for accessing custom fields of scenarios.
 */
public interface FlexiFieldAccessor {
    
    public void loadFlexiFields(String scenario);
    /**
     * Reads one field value for a scenario by its variable name.
     */
    public String getFlexiFieldValue(String scenario, String variable);
    
}
