/*
 * Defines the single callback through which an event context is logged.
 */
package com.lanranex.sdk.engine.log;

import com.lanranex.stateworks.EventContext;

public interface LogAccessor {

    void log(EventContext eventContext);

}
