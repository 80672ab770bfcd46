package com.lanranex.engine.properties;

import java.util.function.Function;

/**
 * A typed engine property: the JVM system property of the same name when it is set, else the
 * default.
 */
public class Property<T> {

    private final String name;
    private final T defaultValue;
    private final Function<String, T> parser;

    public Property(String name, T defaultValue, Function<String, T> parser) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.parser = parser;
    }

    public T get() {
        String value = System.getProperty(name);
        return value == null ? defaultValue : parser.apply(value);
    }
}
