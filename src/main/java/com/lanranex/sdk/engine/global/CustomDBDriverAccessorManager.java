/*
 * Holds one process-wide CustomDBDriversAccessor behind an eagerly created singleton. init stores
 * the implementation and sets a flag, getInstance throws until then, and loadCustomDBDrivers
 * forwards to the stored implementation.
 */
package com.lanranex.sdk.engine.global;

public class CustomDBDriverAccessorManager {

    private static CustomDBDriversAccessor customDBDriversAccessor;
    private static boolean inited = false;
    private static CustomDBDriverAccessorManager instance = new CustomDBDriverAccessorManager();

    private CustomDBDriverAccessorManager() {

    }

    public static CustomDBDriverAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("CustomDBDriverAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(CustomDBDriversAccessor customDBDriversAccessorImpl) {
        customDBDriversAccessor = customDBDriversAccessorImpl;
        inited = true;
    }

    /**
     * Takes no arguments and returns nothing, so any outcome is left to the implementation.
     */
    public void loadCustomDBDrivers() {
        customDBDriversAccessor.loadCustomDBDrivers();
    }
}
