package com.lanranex.stateworks;

/**
 * The named values the state machine keeps for one event.
 */
public interface EventContext {

    void setParameter(String name, Object value);

    Object getParameter(String name);
}
