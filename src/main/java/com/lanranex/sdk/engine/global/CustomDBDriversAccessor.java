package com.lanranex.sdk.engine.global;

/**
 * Interface to load custom database drivers.
 */
public interface CustomDBDriversAccessor {
    
    /**
     * No checked exception is declared, so a failure here can only surface as an unchecked
     * exception.
     */
    public void loadCustomDBDrivers();
    
}
