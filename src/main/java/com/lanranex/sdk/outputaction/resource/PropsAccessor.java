package com.lanranex.sdk.outputaction.resource;

import java.util.Properties;

/**
 * The interface PropsAccessor class.
 *
 * An implementation of this class can be used to read one or more properties files.
 *
 */
public interface PropsAccessor {
    /**
     * The <b>getProps</b> method loads and returns the properties.
     *
     * @return the properties
     */
    Properties getProps();
}
