package com.lanranex.utils.model.database.driver;

import lombok.Value;

/**
 * A JDBC driver, named by its class.
 */
@Value
public class DatabaseDriver {
    String driverClassName;
}
