/*
 * Holds one process-wide PrecedenceAccessor behind an eagerly created singleton. init stores the
 * implementation and sets a flag, getInstance fails until that flag is set, and each method
 * forwards to the stored implementation.
 */
package com.lanranex.sdk.engine.global;

import com.lanranex.utils.model.domain.scenario.Precedence;

import java.util.List;

public class PrecedenceAccessorManager {

    private static PrecedenceAccessor precedenceAccessor;
    private static boolean inited = false;
    private static PrecedenceAccessorManager instance = new PrecedenceAccessorManager();

    private PrecedenceAccessorManager() {
    }

    /**
     * Unlike the checked exceptions in the other managers here, this throws an Error, so callers
     * need no throws clause but it escapes ordinary catch (Exception) blocks.
     */
    public static PrecedenceAccessorManager getInstance() {
        if (!inited) {
            throw new ExceptionInInitializerError("PrecedenceAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(PrecedenceAccessor precedenceAccessorImplementation) {
        precedenceAccessor = precedenceAccessorImplementation;
        inited = true;
    }

    public void refreshPrecedences() throws Exception {
        precedenceAccessor.refreshPrecedences();
    }
    
    /**
     * Renamed pass-through: it returns whatever getCurrentScenarioPrecedences returns, unchanged.
     */
    public List<Precedence> getPrecedences() {
        return precedenceAccessor.getCurrentScenarioPrecedences();
    }
    
    /**
     * Passes the caller's list as is, so changes the caller later makes to that list may be
     * visible to the implementation.
     */
    public void updatePrecedences(List<Precedence> precedences) throws Exception {
        precedenceAccessor.updatePrecedences(precedences);
    }
}
