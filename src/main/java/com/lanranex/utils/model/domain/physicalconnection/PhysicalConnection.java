package com.lanranex.utils.model.domain.physicalconnection;

import com.lanranex.utils.model.database.driver.DatabaseDriver;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A named database connection definition; equal by value, as connection pools are keyed by it.
 */
@Data
@AllArgsConstructor
public class PhysicalConnection {
    private String name;
    private DatabaseDriver driver;
    private String url;
    private String user;
    private String pass;
}
