/*
 * Declares the lookup that returns a PhysicalConnection for a given connection name.
 */
package com.lanranex.sdk.engine.db.dao;

import com.lanranex.utils.model.domain.physicalconnection.PhysicalConnection;

public interface PhysicalConnectionDaoAccessor{

	PhysicalConnection getPhysicalConnection(String physicalConnectionName);

}
