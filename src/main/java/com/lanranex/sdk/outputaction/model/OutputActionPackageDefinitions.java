package com.lanranex.sdk.outputaction.model;

/**
 * The type Output action package definitions class.
 */
public class OutputActionPackageDefinitions {
    /**
     * This package is the home of public and private output actions.
     */
    public static final String BUILTIN_PACKAGE = "com.lanranex.outputActions.builtin";

    /**
     * This package is the home of private output actions.
     */
    public static final String INTERNAL_PACKAGE  = BUILTIN_PACKAGE + ".internal";
}
