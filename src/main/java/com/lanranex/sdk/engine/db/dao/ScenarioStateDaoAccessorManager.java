/*
 * Exposes scenario-state record counts through a shared singleton that forwards to an
 * implementation supplied at startup. init fills the static accessor field and sets the flag, and
 * getInstance throws until that has happened. Both count methods pass their arguments and results
 * through to that accessor unchanged.
 */
package com.lanranex.sdk.engine.db.dao;

import java.util.Map;

public class ScenarioStateDaoAccessorManager{

	private static ScenarioStateDaoAccessor scenarioStateDaoAccessor;
	private static boolean inited = false;
	
	private static ScenarioStateDaoAccessorManager instance = new ScenarioStateDaoAccessorManager();
	
	private ScenarioStateDaoAccessorManager() {
	}
	
	public static ScenarioStateDaoAccessorManager getInstance() throws Exception {
		if(!inited){
			throw new Exception("ScenarioStateDaoAccessorManager is not inited.");
		}
		return instance;
	}
	
	public static void init(ScenarioStateDaoAccessor scenarioStateDaoAccessorImpl) {
		scenarioStateDaoAccessor = scenarioStateDaoAccessorImpl;
		inited = true;
	}

	public long getScenarioStateRecordCount(String scenarioName, String stateName) {
		return scenarioStateDaoAccessor.getScenarioStateRecordCount(scenarioName, stateName);
	}

	public Map<String, Long> getScenarioAllStatesRecordCount(String scenarioName) {
		return scenarioStateDaoAccessor.getScenarioAllStatesRecordCount(scenarioName);
	}
}
