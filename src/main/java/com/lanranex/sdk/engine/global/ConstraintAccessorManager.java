/*
 * Holds one process-wide ConstraintAccessor behind an eagerly created singleton that getInstance
 * withholds until init has stored an implementation. Each method forwards to the stored
 * implementation and returns its result unchanged. Loading definitions maps onto the accessor's
 * refresh, and the amount check and the increment are separate calls, so callers choose their
 * order.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.stateworks.EventContext;

public class ConstraintAccessorManager {

    private static ConstraintAccessor constraintAccessor;
    private static boolean inited = false;
    private static ConstraintAccessorManager instance = new ConstraintAccessorManager();

    private ConstraintAccessorManager() {
    }

    public static ConstraintAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("ConstraintAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(ConstraintAccessor constraintAccessorImpl) {
        constraintAccessor = constraintAccessorImpl;
        inited = true;
    }

    /**
     * Delegates to refreshConstraintDefinitions, so loading and refreshing are the same call, and
     * any exception it raises propagates.
     */
    public void loadConstraintDefinitions() throws Exception {
        constraintAccessor.refreshConstraintDefinitions();
    }
    
    public boolean checkScenarioConstraint(EventContext eventContext) {
        return constraintAccessor.checkScenarioConstraint(eventContext);
    }
    
    /**
     * This only reports a result; nothing is counted until incrementActionConstraintAmount is
     * called.
     */
    public boolean checkActionConstraintAmount(EventContext eventContext) {
        return constraintAccessor.checkActionConstraintAmount(eventContext);
    }
    
    public void incrementActionConstraintAmount(EventContext eventContext) {
        constraintAccessor.incrementActionConstraintAmount(eventContext);
    }
    
}
