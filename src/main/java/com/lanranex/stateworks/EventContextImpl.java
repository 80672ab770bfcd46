package com.lanranex.stateworks;

import java.util.HashMap;
import java.util.Map;

/**
 * Event context backed by a map.
 */
public class EventContextImpl implements EventContext {

    private final Map<String, Object> parameters = new HashMap<>();

    @Override
    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    @Override
    public Object getParameter(String name) {
        return parameters.get(name);
    }
}
