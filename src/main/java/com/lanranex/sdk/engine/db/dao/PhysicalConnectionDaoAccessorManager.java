/*
 * Gives engine code one shared facade for looking up physical connections by name. init stores the
 * chosen implementation in a static field and sets the flag that getInstance checks, so
 * getInstance throws until init has run. getPhysicalConnection then forwards to that
 * implementation.
 */
package com.lanranex.sdk.engine.db.dao;

import com.lanranex.utils.model.domain.physicalconnection.PhysicalConnection;

public class PhysicalConnectionDaoAccessorManager{

	private static PhysicalConnectionDaoAccessor physicalConnectionDaoAccessor;
	private static boolean inited = false;
	
	private static PhysicalConnectionDaoAccessorManager instance = new PhysicalConnectionDaoAccessorManager();
	
	private PhysicalConnectionDaoAccessorManager() {
	}
	
	public static PhysicalConnectionDaoAccessorManager getInstance() throws Exception {
		if(!inited){
			throw new Exception("PhysicalConnectionDaoAccessorManager is not inited.");
		}
		return instance;
	}
	
	/**
	 * Because the field is static, calling this again swaps the implementation for every caller
	 * already holding the instance.
	 */
	public static void init(PhysicalConnectionDaoAccessor physicalConnectionDaoAccessorImpl) {
		physicalConnectionDaoAccessor = physicalConnectionDaoAccessorImpl;
		inited = true;
	}

	public PhysicalConnection getPhysicalConnection(String physicalConnectionName) {
		return physicalConnectionDaoAccessor.getPhysicalConnection(physicalConnectionName);
	}
}
