package com.lanranex.sdk.parsing.rule;

import com.lanranex.sdk.parsing.EventContainer;

/**
 * Interface for rule evaluator classes
 */
public interface ReformatRule {
	
	/**
	 * Any exception thrown here reaches the caller unwrapped.
	 */
	public void execute(EventContainer outputEventContainer, String[] inputTokens) throws Exception;
}
