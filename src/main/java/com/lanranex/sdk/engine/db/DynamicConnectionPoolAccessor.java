/*
 * Manages several JDBC pools keyed by PhysicalConnection: pools are registered, checked and
 * unregistered per connection, and each pool's start time and uptime are reported separately.
 */
package com.lanranex.sdk.engine.db;

import com.lanranex.utils.model.domain.physicalconnection.PhysicalConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public interface DynamicConnectionPoolAccessor {

    void registerNewConnectionPool(PhysicalConnection physicalConnection) throws Exception;

    Connection getConnection(PhysicalConnection physicalConnection) throws Exception;

    void unregisterConnectionPool(PhysicalConnection physicalConnection);

    boolean isPhysicalConnectionRegistered(PhysicalConnection physicalConnection);

    List<PhysicalConnection> getRegisteredConnectionPoolNames() throws Exception;

    /**
     * Paired switches that turn physical connection synchronization off and back on.
     */
    void physicalConnectionSynchronizationOff();

    void physicalConnectionSynchronizationOn();

    long getStartTime(PhysicalConnection physicalConnection) throws SQLException;

    long getUpTime(PhysicalConnection physicalConnection) throws SQLException;
}
