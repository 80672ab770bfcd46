/*
 * Process-wide entry point to the dynamic connection pools: init stores one
 * DynamicConnectionPoolAccessor, getInstance throws until init has run, and methods forward to the
 * stored accessor. Callers can name a pool by a PhysicalConnection object, by a name resolved
 * through the physical connection DAO manager, or, in the deprecated overloads, by raw driver, URL
 * and credentials assembled into a new PhysicalConnection.
 */
package com.lanranex.sdk.engine.db;

import com.lanranex.sdk.engine.db.dao.PhysicalConnectionDaoAccessorManager;
import com.lanranex.utils.model.database.driver.DatabaseDriverFactory;
import com.lanranex.utils.model.domain.physicalconnection.PhysicalConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class DynamicConnectionPoolAccessorManager {
	private static DynamicConnectionPoolAccessor dynamicConnectionPoolAccessor;
	private static boolean inited = false;
	private static DynamicConnectionPoolAccessorManager instance = new DynamicConnectionPoolAccessorManager();

	private DynamicConnectionPoolAccessorManager() {
	}

	public static DynamicConnectionPoolAccessorManager getInstance() throws Exception {
		if (!inited) {
			throw new Exception("DynamicConnectionPoolAccessorManager is not inited.");
		}
		return instance;
	}

	public static void init(DynamicConnectionPoolAccessor dynamicConnectionPoolAccessorImpl) {
		dynamicConnectionPoolAccessor = dynamicConnectionPoolAccessorImpl;
		inited = true;
	}

	public void registerNewConnectionPool(PhysicalConnection physicalConnection) throws Exception {
		dynamicConnectionPoolAccessor.registerNewConnectionPool(physicalConnection);
	}

	/**
	 * Needs PhysicalConnectionDaoAccessorManager to be initialized as well, since its getInstance
	 * is called first; whatever PhysicalConnection it returns for the name is passed on unchanged.
	 */
	public Connection getConnection(String physicalConnectionName) throws Exception {
		PhysicalConnection physicalConnection = PhysicalConnectionDaoAccessorManager.getInstance()
				.getPhysicalConnection(physicalConnectionName);

		return dynamicConnectionPoolAccessor.getConnection(physicalConnection);
	}

	public Connection getConnection(PhysicalConnection physicalConnection) throws Exception {
		return dynamicConnectionPoolAccessor.getConnection(physicalConnection);
	}

	public void unregisterConnectionPool(PhysicalConnection physicalConnection) {
		dynamicConnectionPoolAccessor.unregisterConnectionPool(physicalConnection);
	}

	/**
	 * The driver string goes through DatabaseDriverFactory.getDriver, while url, user and pass are
	 * placed into the new PhysicalConnection as given.
	 */
	@Deprecated
	public void registerNewConnectionPool(String scenarioName, String driver, String url, String user, String pass)
			throws Exception {
		PhysicalConnection physicalConnection = new PhysicalConnection("", DatabaseDriverFactory.getDriver(driver), url,
				user, pass);
		dynamicConnectionPoolAccessor.registerNewConnectionPool(physicalConnection);
	}

	/**
	 * Builds the PhysicalConnection the same way as the deprecated registerNewConnectionPool
	 * overload, from the same driver, URL, user and password arguments.
	 */
	@Deprecated
	public Connection getConnection(String driver, String url, String user, String pass) throws Exception {
		PhysicalConnection physicalConnection = new PhysicalConnection("", DatabaseDriverFactory.getDriver(driver), url,
				user, pass);
		return dynamicConnectionPoolAccessor.getConnection(physicalConnection);
	}

	/**
	 * The manager keeps no flag of its own, so the synchronization state toggled here lives only
	 * in the accessor.
	 */
	public void physicalConnectionSynchronizationOff() {
		dynamicConnectionPoolAccessor.physicalConnectionSynchronizationOff();
	}

	public void physicalConnectionSynchronizationOn() {
		dynamicConnectionPoolAccessor.physicalConnectionSynchronizationOn();
	}

	public boolean isPhysicalConnectionRegistered(PhysicalConnection physicalConnection) {
		return dynamicConnectionPoolAccessor.isPhysicalConnectionRegistered(physicalConnection);
	}

	public long getStartTime(PhysicalConnection physicalConnection) throws SQLException {
		return dynamicConnectionPoolAccessor.getStartTime(physicalConnection);
	}

	public long getUpTime(PhysicalConnection physicalConnection) throws SQLException {
		return dynamicConnectionPoolAccessor.getUpTime(physicalConnection);
	}

	/**
	 * Returns the accessor's list of PhysicalConnection objects as is, with no copy made here.
	 */
	public List<PhysicalConnection> getRegisteredConnectionPoolNames() throws Exception {
		return dynamicConnectionPoolAccessor.getRegisteredConnectionPoolNames();
	}

}
