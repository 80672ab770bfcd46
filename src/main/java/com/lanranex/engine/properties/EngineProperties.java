package com.lanranex.engine.properties;

import java.io.File;

/**
 * The engine properties the SDK reads; each can be set with a JVM system property of its name.
 */
public final class EngineProperties {

    public static final Property<Integer> numWorkers = new Property<>("numWorkers", 4, Integer::valueOf);
    /** Folder prefix of the persistent queue, ending in a separator. */
    public static final Property<String> chronicleDest = new Property<>("chronicleDest", "chronicle" + File.separator, String::valueOf);
    /** Cycle length of the persistent queue in hours. */
    public static final Property<Integer> chronicleCycleLength = new Property<>("chronicleCycleLength", 1, Integer::valueOf);
    public static final Property<String> charSet = new Property<>("charSet", "UTF-8", String::valueOf);
    public static final Property<String> endOfResponseDelimiter = new Property<>("endOfResponseDelimiter", "\n", String::valueOf);
    public static final Property<Boolean> responseOnAsyncEvents = new Property<>("responseOnAsyncEvents", false, Boolean::valueOf);

    private EngineProperties() {
    }
}
