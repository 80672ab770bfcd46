/*
 * Shared parsing constants: key prefixes for reformat and parsing rules, the key for the rule
 * count, the delimiters of the event syntax and a date-format factory.
 */
package com.lanranex.sdk.parsing;

import java.text.SimpleDateFormat;

/**
 * The class that defines all parsing-related constants. This
 * is a utility class; all members are static.
 */
public class Constants {
    public static final String REFORMAT_RULE_PREFIX = "reformatRule.";
    public static final String PARSING_RULE_PREFIX = "parsingRule.";
    public static final String NUM_PARSING_RULES_STR = "numEventRules";

    public static final char PARAM_START_CHAR = '(';
    public static final char PARAM_END_CHAR = ')';
    public static final char PARAM_DELIMITER_CHAR = ',';
    public static final char ESCAPE_CHAR = '\'';
    public static final char EVENT_END_CHAR = '~';
    public static final char PARSE_RULE_SEPERATOR_CHAR = ':';

    public static final String CLIENT_SPECIFIC_REFORMAT_RULE_PREFIX = "reformatRulePackage";
    public static final String CLIENT_SPECIFIC_MATCH_RULE_PREFIX = "matchRulePackage";
    
    /**
     * Throwing here makes even reflective construction fail, so only the static members are used.
     */
    private Constants() {
    	throw new IllegalStateException("Constants is an utility class");
    }

    /**
     * Each call returns a new SimpleDateFormat, so callers never share one; the class is not
     * thread-safe.
     */
    public static SimpleDateFormat getEvamDateFormat() {
        return new SimpleDateFormat("yyyyMMddHHmm");
    }
}
