package com.lanranex.sdk.parsing.rule;

/**
 * Interface for rule evaluator classes
 */
public interface MatchRule {
	
	/**
	 * Tells whether the tokens of one input satisfy this rule.
	 */
	public boolean matches(String[] inputTokens);
}
