package com.lanranex.sdk.outputaction.model;

/**
 * A value that an output action returns; the SDK only passes it along.
 */
public class ReturnParameter {
}
