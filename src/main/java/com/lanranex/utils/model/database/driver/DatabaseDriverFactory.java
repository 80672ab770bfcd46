package com.lanranex.utils.model.database.driver;

/**
 * Gives the driver for a JDBC driver class name.
 */
public final class DatabaseDriverFactory {

    private DatabaseDriverFactory() {
    }

    public static DatabaseDriver getDriver(String driverClassName) {
        return new DatabaseDriver(driverClassName);
    }
}
