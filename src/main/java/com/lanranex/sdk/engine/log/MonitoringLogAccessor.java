package com.lanranex.sdk.engine.log;

/**
 * This abstraction allows the engine to log state snapshots, scenario entities and engine information.
 * It can be implemented to target any data storage or messaging channel.
 */
public interface MonitoringLogAccessor {

    /**
     * Three separate channels, each taking one string that the manager forwards unchanged.
     */
    void logStates(String toLog);
    void logScenarioEntities(String toLog);
    void logEngineInformation(String toLog);
}
