/*
 * Holds one process-wide GlobalVariableAccessor behind an eagerly created singleton. init stores
 * the implementation and sets a flag, and getInstance throws a checked Exception until that flag
 * is set. The update, load and retrive methods each forward their arguments to the stored
 * implementation and return its result unchanged.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.stateworks.EventContext;

public class GlobalVariableAccessorManager {

    private static GlobalVariableAccessor globalVariableAccessor;
    private static boolean inited = false;
    private static GlobalVariableAccessorManager instance = new GlobalVariableAccessorManager();

    private GlobalVariableAccessorManager() {
    }

    public static GlobalVariableAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("GlobalVariableAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(GlobalVariableAccessor globalVariableAccessorImpl) {
        globalVariableAccessor = globalVariableAccessorImpl;
        inited = true;
    }

    /**
     * The third argument is passed on as one string, so any parsing of its contents happens in the
     * implementation. Exceptions from the update propagate to the caller.
     */
    public void updateGlobalVariable(String contextType, String contextId, String variableValueNameValue) throws Exception {
        globalVariableAccessor.updateGlobalVariable(contextType, contextId, variableValueNameValue);
    }

    public void loadGlobalVariableDefinitions() {
        globalVariableAccessor.loadGlobalVariableDefinitions();
    }

    /**
     * Lookup depends on the event context as well as the name, so the same name may resolve
     * differently per context.
     */
    public String retriveGlobalVariable(String variableName, EventContext ec) {
        return globalVariableAccessor.retriveGlobalVariable(variableName, ec);
    }
}
