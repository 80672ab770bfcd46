package com.lanranex.engine.properties;

/**
 * The cluster topology properties the SDK reads; each can be set with a JVM system property of its
 * name.
 */
public final class TopologyProperties {

    public static final Property<Short> numberOfSegments = new Property<>("numberOfSegments", (short) 64, Short::valueOf);

    private TopologyProperties() {
    }
}
