package com.lanranex.sdk.outputaction.resource;

/**
 * The interface ParameterFormatter class.
 */
public interface ParameterFormatter {
    /**
     * The <b>formatParameter</b> method is used to process an action parameter before it is used in an action execution method.
     * <p>
     * The parameter specified in scenario designer will be processed by this method prior to execution.  The purpose of this is to allow the action to
     * convert the parameter into the correct format.  For example, converting a day of the week date parameter to the actual date it represents.
     *
     * @param parameterName       the parameter name
     * @param userEnteredString   the user entered string
     * @return the formatted parameter
     */
    String formatParameter(String parameterName, String userEnteredString);
}
