/*
 * Supplies JDBC connections from one pool and reports that pool's start time and uptime.
 */
package com.lanranex.sdk.engine.db;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionPoolAccessor {
    Connection getConnection() throws Exception;

    long getStartTime() throws SQLException;

    long getUpTime() throws SQLException;
}
