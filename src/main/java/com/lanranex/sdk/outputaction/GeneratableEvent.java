package com.lanranex.sdk.outputaction;

/**
 * An event that an output action can generate; the SDK only passes it along.
 */
public class GeneratableEvent {
}
