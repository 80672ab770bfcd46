package com.lanranex.sdk.outputaction.model;

/**
 * The enum Return type class.
 * <p>
 * Every output action must have a return type. See {@link com.lanranex.sdk.outputaction.AbstractOutputAction#getActionReturnType()}.
 * <p>The enum params are:
 * <ul>
 * 	  <li>Numeric</li>
 * 	  <li>String</li>
 * </ul>
 */
public enum ReturnType {
    /**
     * Numeric return type.
     */
    Numeric, /**
     * String return type.
     */
    String
}
