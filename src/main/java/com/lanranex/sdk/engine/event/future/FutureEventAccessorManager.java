/*
 * Holds one process-wide FutureEventAccessor behind an eagerly created singleton. init stores the
 * implementation and sets a flag. getInstance refuses to return the instance until that flag is
 * set. scheduleFutureEvent forwards every argument unchanged to the stored implementation, so init
 * must run before any caller reaches getInstance.
 */
package com.lanranex.sdk.engine.event.future;

public class FutureEventAccessorManager {

    private static FutureEventAccessor futureEventAccessor;
    private static boolean inited = false;
    private static FutureEventAccessorManager instance = new FutureEventAccessorManager();

    private FutureEventAccessorManager() {
    }

    /**
     * Throws a checked Exception instead of returning the instance while init has not yet been
     * called.
     */
    public static FutureEventAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("FutureEventAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(FutureEventAccessor futureEventAccessorImpl) {
        futureEventAccessor = futureEventAccessorImpl;
        inited = true;
    }

    public void scheduleFutureEvent(String user, String channel, String sourceScenario, String futureEvent, String futureEventParams, long waitTime) throws Exception{
        // Exceptions raised by the implementation propagate unchanged to the caller.
        futureEventAccessor.scheduleFutureEvent(user, channel, sourceScenario, futureEvent, futureEventParams, waitTime);
    }
}
