/*
 * Checked exception for parsing failures, with a message and optionally the exception that caused
 * it.
 */
package com.lanranex.sdk.parsing;

public class ParsingException extends Exception {
	
	private static final long serialVersionUID = 4339418265105648172L;

	public ParsingException(String msg) {
		super(msg);
	}
	
	public ParsingException(String msg, Exception ex) {
		super(msg, ex);
	}
}
