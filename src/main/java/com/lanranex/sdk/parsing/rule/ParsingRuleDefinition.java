package com.lanranex.sdk.parsing.rule;

/**
 * This class represents a single parsing rule, which is made up of a match rule,
 * and a reformat rule. It does not hold actual rule classes, but rather name (ie 'fieldEquals'),
 * and parameters
 */
public class ParsingRuleDefinition {
	
	/**
	 * RuleParser.getParsingRuleDefinition splits at the last ':', so the match string may contain
	 * ':' while the reformat name never does.
	 */
	String matchRuleString;
	String reformatRuleName;
	
	/**
	 * Constructor with match and reformat rule definitions as parameters. 
	 * @param matchRuleString match rule definition
	 * @param reformatRuleName reformat rule definition
	 */
	public ParsingRuleDefinition(String matchRuleString, String reformatRuleName)
	{
		this.matchRuleString  = matchRuleString;
		this.reformatRuleName = reformatRuleName; 
	}

	/**
	 * Returns match rule as a string
	 * 
	 * @return match rule as a string
	 */
	public String getMatchRuleString() {
		return matchRuleString;
	}
	
	/**
	 * Returns reformat rule as a string
	 * 
	 * @return reformat rule as a string 
	 */
	public String getReformatRuleName() {
		return reformatRuleName;
	}

}
