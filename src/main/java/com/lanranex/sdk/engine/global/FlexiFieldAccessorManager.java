/*
 * Holds one process-wide FlexiFieldAccessor behind an eagerly created singleton. init stores the
 * implementation and sets a flag, getInstance throws until then, and both methods forward to it
 * unchanged.
 */
package com.lanranex.sdk.engine.global;

public class FlexiFieldAccessorManager {

    private static FlexiFieldAccessor flexiFieldAccessor;
    private static boolean inited = false;
    private static FlexiFieldAccessorManager instance = new FlexiFieldAccessorManager();

    private FlexiFieldAccessorManager() {
    }

    public static FlexiFieldAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("FlexiFieldAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(FlexiFieldAccessor flexiFieldAccessorImpl) {
        flexiFieldAccessor = flexiFieldAccessorImpl;
        inited = true;
    }

    /**
     * Takes only a scenario; what is loaded and where it is kept is up to the implementation.
     */
    public void loadFlexiFields(String scenario){
        flexiFieldAccessor.loadFlexiFields(scenario);
    }

    /**
     * The field argument is passed as the implementation's variable name.
     */
    public String getFlexiFieldValue(String scenario, String field) {
        return flexiFieldAccessor.getFlexiFieldValue(scenario, field);
    }
}
