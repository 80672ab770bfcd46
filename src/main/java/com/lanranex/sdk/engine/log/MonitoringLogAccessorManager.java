/*
 * Keeps one static MonitoringLogAccessor and forwards state, scenario-entity and
 * engine-information strings to the matching method on it. Callers must run init first. After
 * that, getInstance returns the single shared instance. Before init, it throws an unchecked
 * RuntimeException rather than a checked Exception.
 */
package com.lanranex.sdk.engine.log;

public class MonitoringLogAccessorManager {

    private static MonitoringLogAccessor monitoringLogAccessor;
    private static boolean inited = false;
    private static MonitoringLogAccessorManager instance = new MonitoringLogAccessorManager();

    private MonitoringLogAccessorManager() {
    }

    public static MonitoringLogAccessorManager getInstance() {
        if (!inited) {
            throw new RuntimeException("LogAccessorManager is not inited.");
        }
        return instance;
    }

    public static void init(MonitoringLogAccessor monitoringLogAccessorImpl) {
        monitoringLogAccessor = monitoringLogAccessorImpl;
        inited = true;
    }

    public void logStates(String contentToLog) {
        monitoringLogAccessor.logStates(contentToLog);
    }

    public void logScenarioEntities(String contentToLog) {
        monitoringLogAccessor.logScenarioEntities(contentToLog);
    }

    public void logEngineInformation(String contentToLog) {
        monitoringLogAccessor.logEngineInformation(contentToLog);
    }
}
