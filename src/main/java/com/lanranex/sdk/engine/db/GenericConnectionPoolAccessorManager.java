/*
 * Static holder for the single generic connection pool: init stores a ConnectionPoolAccessor,
 * getInstance throws until init has run, and the connection, start-time and uptime calls forward
 * to it.
 */
package com.lanranex.sdk.engine.db;

import java.sql.Connection;
import java.sql.SQLException;

public class GenericConnectionPoolAccessorManager {
    private static ConnectionPoolAccessor connectionPoolAccessor;
    private static boolean inited = false;
    private static GenericConnectionPoolAccessorManager instance = new GenericConnectionPoolAccessorManager();

    private GenericConnectionPoolAccessorManager() {
    }

    public static GenericConnectionPoolAccessorManager getInstance() throws Exception {
        if (!inited) {
            throw new Exception("GenericConnectionPoolAccessorManager is not inited.");
        }

        return instance;
    }

    /**
     * Calling init again swaps the pool for every caller, since the accessor is a static field.
     */
    public static void init(ConnectionPoolAccessor connectionPoolAccessorImpl) {
        connectionPoolAccessor = connectionPoolAccessorImpl;
        inited = true;
    }

    /**
     * Any checked Exception from the pool propagates unchanged.
     */
    public Connection getConnection() throws Exception {
        return connectionPoolAccessor.getConnection();
    }

    public long getStartTime() throws SQLException {
        return connectionPoolAccessor.getStartTime();
    }

    public long getUpTime() throws SQLException {
        return connectionPoolAccessor.getUpTime();
    }
}
