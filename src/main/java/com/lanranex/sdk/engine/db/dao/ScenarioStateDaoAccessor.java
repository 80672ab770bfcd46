/*
 * Declares record-count lookups for a scenario: one state's count, or a map covering all its
 * states.
 */
package com.lanranex.sdk.engine.db.dao;

import java.util.Map;

public interface ScenarioStateDaoAccessor{

	long getScenarioStateRecordCount(String scenarioName, String stateName);

	Map<String, Long> getScenarioAllStatesRecordCount(String scenarioName);
}
