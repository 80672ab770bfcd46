package com.lanranex.sdk.outputaction.service;

import com.lanranex.sdk.outputaction.IOMParameter;
import com.lanranex.sdk.outputaction.OutputActionContext;
import com.lanranex.sdk.outputaction.resource.ParameterFormatter;
import com.lanranex.sdk.outputaction.resource.ScenarioResourceContentAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The Class DynamicParamService.
 */
public class DynamicParamService {

	/*
	 * Gets the dynamic input params of the OutputAction from its comma separated
	 * action input string. The set of distinct param names is returned.
	 */
	public static String[] getDynamicParamsFromString(String actionInputString){
		if(actionInputString == null || actionInputString.isEmpty()){
			return new String[0];
		}
		// Trimming applies to the whole string only, so "a, b" yields " b" with its leading space.
		actionInputString=actionInputString.trim(); // remove surrounding whitespace
		// The HashSet drops duplicates but loses order: "a,b,a" gives two names in no fixed order.
		// A blank input like "  " trims to "" and yields one empty name.
		Set<String> dynamicParamsSet = new HashSet<String>(Arrays.asList(actionInputString.split(",")));
		return dynamicParamsSet.toArray(new String[0]);
	}
	
	/**
	 * Gets the parameters from file.
	 *
	 * @param fileName the file name
	 * @param scenarioName the scenario name, used to read file from scenario area
	 * @return the parameters from file
	 */
	public static ArrayList<IOMParameter> getParametersFromFile(String scenarioName, String fileName){
		ArrayList<IOMParameter> params = new ArrayList<IOMParameter>();
		String content;

		try{
			ScenarioResourceContentAccessor scac = ScenarioResourceContentAccessor.getInstance();
			content = scac.getContent(scenarioName, fileName);
		} catch(Exception e){
			String message= "File [" + fileName + "] could not be accessed.";
			if(e.getMessage() != null){
				message= message + " With exception message: " + e.getMessage();
			}
			// Only the message survives; the cause is not chained, so the original stack trace is
			// lost.
			throw new RuntimeException(message);
		}

		try{
			ArrayList<String> dynamicParams = getDynamicParameters(content);
			for(String param : dynamicParams) {
				params.add(new IOMParameter(param, param));
			}
		}
		catch(Exception e){
			String message= "Parameters could not be parsed.";
			if(e.getMessage() != null){
				message= message + " With exception message: " + e.getMessage();
			}

			throw new RuntimeException(message);
		}

		return params;
	}


	/**
	 * Gets the dynamic parameters and returns them in an ArrayList
	 *
	 * @param content the content
	 * @return the dynamic parameters
	 */
	private static ArrayList<String> getDynamicParameters(String content) {
		boolean isEscaped = false;
		StringBuilder sb = new StringBuilder();
		ArrayList<String> dynamicParameters = new ArrayList<String>();
		// Each '|' toggles between plain text and a name. "||" gives the empty name, and text
		// after an unmatched final '|' is dropped. A literal '|' cannot be written.
		for(int i = 0; i < content.length(); i++) {  
			char c = content.charAt(i);
			if(c == '|') {
				// closing '|': the collected chars form a parameter name
				if(isEscaped) {
					String param = sb.toString();
					// Duplicates are kept once, in order of first appearance.
					if(!dynamicParameters.contains(param)) {
						dynamicParameters.add(param);
					}

					sb = new StringBuilder();
				}
				isEscaped = !isEscaped;
			} else if(isEscaped) {
				sb.append(c);
			}
		}

		return dynamicParameters;
	}
	
	/**
	 * Gets the replaced content.
	 *
	 * @param context the OutputActionContext
	 * @param formatter the ParameterFormatter 
	 * @return the replaced content
	 * @throws Exception the exception
	 */
	public static String getReplacedContent(OutputActionContext context, ParameterFormatter formatter) throws Exception {
		ScenarioResourceContentAccessor scac = ScenarioResourceContentAccessor.getInstance();
		// The action input string is used as the resource file name.
		String content = scac.getContent(context.getScenarioName(), context.getActionInputString());

		StringBuilder replacedContent = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		boolean isEscaped = false;

		// Text outside markers is copied and each |name| is replaced, so "Hi |n|!" with n=Bob
		// gives "Hi Bob!". An unclosed marker is kept as plain text.
		for(int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			if(c == '|') {
				if(isEscaped) {
					String param = sb.toString();

					// A non-String value throws ClassCastException. An absent one appends "null"
					// unless the formatter maps it.
					String paramValue = (String) context.getParameter(param);
					if(formatter != null){
						paramValue = formatter.formatParameter(param, paramValue);
					}

					replacedContent.append(paramValue);
					sb = new StringBuilder();
				}
				isEscaped = !isEscaped;
			} else if(isEscaped) {
				sb.append(c);
			} else {
				replacedContent.append(c);
			}
		}
		if(isEscaped) {
			replacedContent.append('|').append(sb);
		}
		return replacedContent.toString();
	}
}
