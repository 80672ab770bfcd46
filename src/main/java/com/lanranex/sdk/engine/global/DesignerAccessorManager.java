/*
 * Holds one process-wide DesignerAccessor behind an eagerly created singleton. init stores the
 * implementation and sets a flag, and getInstance throws until that flag is set. Both getters
 * return the implementation's lists unchanged.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.utils.model.domain.scenario.GlobalVariableDefinition;

import java.util.List;

public class DesignerAccessorManager {

    /**
     * These fields are public and there is no private constructor, so other code can read or
     * replace them without going through init.
     */
    public static DesignerAccessor designerAccessor;
    public static boolean inited;
    public static DesignerAccessorManager instance = new DesignerAccessorManager();

    public static DesignerAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("DesignerAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(DesignerAccessor designerAccessorImp) {
        designerAccessor = designerAccessorImp;
        inited = true;
    }

    public List<GlobalVariableDefinition> getGlobalVariableDefinitions() {
        return designerAccessor.getGlobalVariableDefinitions();
    }

    public List<String> getActorVariables() {
        return designerAccessor.getActorVariables();
    }
}
