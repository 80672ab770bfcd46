package com.lanranex.stateworks;

/**
 * The engine's processor of an event context; the SDK only passes it along.
 */
public interface EventProcessor {
}
