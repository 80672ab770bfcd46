/*
 * Routes external-data queries through a singleton whose backing ExternalDataAccessor is set by
 * init. getInstance throws until init has stored the accessor and set the flag, so startup code
 * must call init before any query runs. getQueryResults passes its arguments straight through.
 */
package com.lanranex.sdk.engine.db.external;

import com.lanranex.utils.model.domain.engine.ExternalDataDefinition;

import java.util.List;
import java.util.Map;

public class ExternalDataAccessorManager{

	private static ExternalDataAccessor externalDataAccessor;
	private static boolean inited = false;
	
	private static ExternalDataAccessorManager instance = new ExternalDataAccessorManager();
	
	private ExternalDataAccessorManager() {
	}
	
	public static ExternalDataAccessorManager getInstance() throws Exception {
		if(!inited){
			throw new Exception("ExternalDataAccessorManager is not inited.");
		}
		return instance;
	}
	
	public static void init(ExternalDataAccessor externalDataAccessorImpl) {
		externalDataAccessor = externalDataAccessorImpl;
		inited = true;
	}
	
	/**
	 * Both lists are handed over unchanged, and exceptions from the query reach the caller.
	 */
	public Map<String, String> getQueryResults(String query, ExternalDataDefinition extDataDef, List<Integer> queryParameterDataTypes,
			List<String> queryParameterValues) throws Exception{
		// The accessor returns a HashMap, and it is handed back as a plain Map, so callers are not
		// tied to that concrete type.
		return externalDataAccessor.getQueryResults(query, extDataDef, queryParameterDataTypes, queryParameterValues);
	}
}
