package com.lanranex.sdk.parsing.tokenizer;

import com.lanranex.sdk.parsing.ParsingException;

import java.util.Properties;

/**
 * Subclasses implement both getTokens overloads. Java picks the overload by the argument's static
 * type, so a String held in an Object reference goes to getTokens(Object).
 */
public abstract class AgentDataTokenizer {

	/**
	 * Default constructor
	 */
	public AgentDataTokenizer() {
	}

	/**
	 * Constructor with configuration properties map
	 * 
	 * @param properties
	 *            configuration parameters that may be relevant to the 
	 *            tokenizer
	 */
	public AgentDataTokenizer(Properties properties) {
	}

	/**
	 * Splits a received data string and returns its tokens. 
	 * 
	 * @param data
	 *            data received
	 * @return array of fields
	 * @throws ParsingException if tokenizing fails due to 
	 * any reason e.g. wrong data type, all possible exceptions that can happen 
	 * during the tokenizing process are wrapped to be a ParsingException
	 */
	public abstract String[] getTokens(Object data) throws ParsingException;

	/**
	 * Splits a received data string and returns its tokens. 
	 * 
	 * @param data
	 *            data received
	 * @return array of fields
	 * @throws ParsingException if tokenizing fails due to 
	 * any reason, all possible exceptions that can happen 
	 * during the tokenizing process are wrapped to be a ParsingException
	 */
	public abstract String[] getTokens(String data) throws ParsingException;

}
