/*
 * Declares how the engine runs a parameterized query against an external data source and gets its
 * results back as string-to-string pairs.
 */
package com.lanranex.sdk.engine.db.external;

import com.lanranex.utils.model.domain.engine.ExternalDataDefinition;

import java.util.HashMap;
import java.util.List;

public interface ExternalDataAccessor {

	HashMap<String, String> getQueryResults(String sql, ExternalDataDefinition externalDataDefinition,
            List<Integer> queryParameterDataTypes, List<String> queryParameterValues) throws Exception;
	
}
