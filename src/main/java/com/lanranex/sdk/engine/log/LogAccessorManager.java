/*
 * Holds one process-wide LogAccessor and forwards each log call to it. init must run before
 * getInstance, which otherwise throws a checked Exception.
 */
package com.lanranex.sdk.engine.log;

import com.lanranex.stateworks.EventContext;

public class LogAccessorManager {

    private static LogAccessor logAccessor;
    private static boolean inited = false;
    private static LogAccessorManager instance = new LogAccessorManager();

    private LogAccessorManager() {
    }

    public static LogAccessorManager getInstance() throws Exception{
        if (!inited) {
            throw new Exception("LogAccessorManager is not inited.");
        }
        return instance;
    }

    /**
     * Each call replaces the stored accessor, so the most recent init decides where later log
     * calls go.
     */
    public static void init(LogAccessor logAccessorImpl) {
        logAccessor = logAccessorImpl;
        inited = true;
    }

    public void log(EventContext eventContext) {
        logAccessor.log(eventContext);
    }
}
