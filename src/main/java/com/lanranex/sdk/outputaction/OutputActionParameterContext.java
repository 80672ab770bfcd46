package com.lanranex.sdk.outputaction;

/**
 * Holds the scenario name and the output action input string.
 * These can be used to assign the parameters extracted from the action input string to {@link IOMParameter}s.
 */
public class OutputActionParameterContext {

    String scenarioName;
    String actionInputString;

    /**
     * Both values are stored as given and may be null. There are no setters, so they cannot change
     * after construction.
     */
    public OutputActionParameterContext(String scenarioName, String actionInputString) {
        this.scenarioName = scenarioName;
        this.actionInputString = actionInputString;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public String getActionInputString() {
        return actionInputString;
    }
}
