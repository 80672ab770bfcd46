package com.lanranex.sdk.parsing.rule;

import com.lanranex.sdk.parsing.Constants;
import com.lanranex.sdk.parsing.ParsingException;

import java.util.ArrayList;

/**
 * Class with static methods to handle rule parsing 
 *
 */
public class RuleParser {

	/**
	 * Parses a given rule parameter string, splitting it additionally to comma
	 * separated options, subrules are parsed as a whole, ie 'field1,[field2],1,fieldEquals(field3,abc),length(field5)' 
	 * would be separated as field1, [field2], 1, and fieldEquals(field3,abc), length(field5)
	 *
	 * @param ruleParamsStr input rule parameters to be parsed into tokens
	 * @return resulting tokens
	 * @throws ParsingException 
	 */
	public static String[] getParamTokens(String ruleParamsStr) throws ParsingException {
		final char PARAM_SEPERATOR_CHAR = ',';
		final char PARAM_START_CHAR = '(';
		final char PARAM_END_CHAR = ')';
		final char ESCAPE_CHAR = '\'';
		
		boolean escaped = false;
		int paramStartCharCount = 0;
		StringBuilder sb = new StringBuilder();
		ArrayList<String> tokens = new ArrayList<String>();

		// Commas split only outside quotes and parentheses, e.g. a,'b,c',f(x,y) gives a, then b,c,
		// then f(x,y).
		for (int i=0; i<ruleParamsStr.length(); i++) {
			if (ruleParamsStr.charAt(i) == PARAM_SEPERATOR_CHAR) {
				if ((paramStartCharCount == 0) && (!escaped)) { // if ok to seperate it, then seperate
					tokens.add(sb.toString());
					sb = new StringBuilder();
				}
				else
					sb.append(ruleParamsStr.charAt(i));
			}
			else if (ruleParamsStr.charAt(i) == ESCAPE_CHAR) {
				// Outside parentheses a quote only toggles escaping and is dropped; inside them it
				// is kept so the nested rule's own parse still sees it.
				if (paramStartCharCount == 0) 
					escaped = !escaped;
				else 
					sb.append(ruleParamsStr.charAt(i)); 
			}
			else if (ruleParamsStr.charAt(i) == PARAM_START_CHAR) {
				if (!escaped)
					paramStartCharCount++;
				sb.append(ruleParamsStr.charAt(i));
			}
			else if (ruleParamsStr.charAt(i) == PARAM_END_CHAR) {
				if (!escaped)
					paramStartCharCount--;
				sb.append(ruleParamsStr.charAt(i));
				
				// Checked after appending, so more ')' than '(' fails at the first surplus one and
				// reports its index.
				if (paramStartCharCount < 0)
					throw new ParsingException("unexpected char at [" + i + "]" +
							", unexpected PARAM_END_CHAR ['" + PARAM_END_CHAR + "'] found");
			}
			else 
				sb.append(ruleParamsStr.charAt(i));
		}
		
		if (escaped)
			throw new ParsingException("[" + ruleParamsStr + "]" + " is not parsable" + 
					", escaping sequence does not terminated");
		
		// The last token is always added, so empty input gives one empty token and a trailing
		// comma gives an empty last token.
		tokens.add(sb.toString());
		return tokens.toArray(new String[0]);
	}
	
	/**
	 * Parses a rule definition as string and returns an object containing its 
	 * parsed elements i.e. rule name and comma seperated parameters
	 * rule shall start with a char and shall end with ')' char, parameter list can not be empty 
	 * 
	 * @param ruleDefStr rule definition as a string
	 * @return Rule definition object containing rule name and comma seperated parameters
	 */
	public static RuleDefinition getRuleDefinition(String ruleDefStr) {
		// First '(' and last ')' keep nested rules whole: fieldEquals(field3,abc) gives
		// fieldEquals and field3,abc. A missing '(' or ')' makes substring throw.
		int paramStartIndex = ruleDefStr.indexOf(Constants.PARAM_START_CHAR);
		int paramEndIndex = ruleDefStr.lastIndexOf(Constants.PARAM_END_CHAR);
		String ruleName = ruleDefStr.substring(0, paramStartIndex);
		String ruleParams = ruleDefStr.substring(paramStartIndex + 1, paramEndIndex);
		return new RuleDefinition(ruleName, ruleParams);
	}
	
	/**
	 * Parses a parsing rule as string and returns an object containing its 
	 * parsed elements i.e. match rule and reformat rule
	 * rule shall start shall be in form matchRuleString:reformatRuleString
	 * 
	 * @param parseRuleDefStr parsing rule definition as a string
	 * @return Parsing rule definition object containing match and reformat rule definitions 
	 */
	public static ParsingRuleDefinition getParsingRuleDefinition(String parseRuleDefStr) {
		// Splits at the last ':', so the match rule may contain ':'; input without ':' makes
		// substring throw StringIndexOutOfBoundsException.
		int seperatorIndex = parseRuleDefStr.lastIndexOf(Constants.PARSE_RULE_SEPERATOR_CHAR);
		String matchRuleString = parseRuleDefStr.substring(0, seperatorIndex);
		String reformatRuleName = parseRuleDefStr.substring(seperatorIndex + 1);
		return new ParsingRuleDefinition(matchRuleString, reformatRuleName);
	}

	/**
	 * Returns true if the token text is a rule definition. Does not check syntax of the parameters
	 * of the rule definition, assumes syntax is correct in CONFIGURATION file
	 * 
	 * Rule definition shall start with a char and shall end with ')' char, parameter
	 * list can not be empty, moreover the char after identifier shall be param start char '('
	 * 
	 * @param token text to be tested if it is a rule definition
	 * @return whether or not the text is a rule definition
	 * 
	 */
	public static boolean isRuleDefinition(String token) {
		// Empty input throws StringIndexOutOfBoundsException. A leading letter already keeps '('
		// off index 0, so the index test only requires some '('.
		int paramStartCharIndex = token.indexOf(Constants.PARAM_START_CHAR);
		if ((Character.isLetter(token.charAt(0))) // first char is an identifier char
			&& (paramStartCharIndex > 0) // first param start char shall be present and shall not be the first char
			&& (token.charAt(token.length() - 1) == Constants.PARAM_END_CHAR))
			return true;
		return false;
	}
}
