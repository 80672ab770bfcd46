package com.lanranex.sdk.parsing.rule;

/**
 * This class represents a single rule definition, which is made up of the rule name
 * and comma separated list of parameters, which again are rule definition strings themselves
 * Sample rule definition:
 * ruleName(param1, ruleName2(param2), ...)
 * Note that parameters can be nested rule definitions
 *
 */
public class RuleDefinition {
	
	String ruleName;
	/**
	 * Text between the first '(' and the last ')', not yet split; 'f(a,g(b))' gives name 'f' and
	 * params 'a,g(b)'.
	 */
	String ruleParams;

	/**
	 * Constructor with rule name, and rule params as a string as the parameters
	 * @param ruleName rule name
	 * @param params rule params as a string
	 */
	public RuleDefinition(String ruleName, String params) {
		this.ruleName = ruleName;
		this.ruleParams = params;
	}

	/**
	 * Returns rule name
	 * @return rule name which is a string
	 */
	public String getRuleName() {
		return ruleName;
	}

	/**
	 * Returns rule params a string
	 * @return rule params as a string
	 */
	public String getRuleParams() {
		return ruleParams;
	}
}
