package com.lanranex.sdk.outputaction.template;

import com.lanranex.sdk.outputaction.AbstractOutputAction;
import com.lanranex.sdk.outputaction.IOMParameter;
import com.lanranex.sdk.outputaction.OutputActionContext;
import com.lanranex.sdk.outputaction.OutputActionParameterContext;
import com.lanranex.sdk.outputaction.resource.ParameterFormatter;
import com.lanranex.sdk.outputaction.resource.ScenarioResourceContentAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class AbstractFileDefinedParameterOA. A class usually extends this class if
 * it needs to define dynamic parameters that are obtained from a file name mentioned
 * in the scenario file. Parameters in the file are enclosed in '|' characters, for example 
 * |ChangeCaseActedActorName|. These are then found when the actionInputString is 
 * called with a filename.
 * 
 */
public abstract class AbstractFileDefinedParameterOA extends AbstractOutputAction {
	/**
	 * This is final so subclasses cannot change the input prompt; the input itself is taken as the
	 * file name.
	 */
	@Override
	public final String getActionInputString() {
		return "enter filename, hit enter";
	}

	/**
	 * Gets the replaced content.
	 *
	 * @param context the OutputActionContext
	 * @param formatter the ParameterFormatter 
	 * @return the replaced content
	 * @throws Exception the exception
	 */
	protected String getReplacedContent(OutputActionContext context, ParameterFormatter formatter) throws Exception {
		// This uses the same marker rules as DynamicParamService.getReplacedContent; change both
		// together.
		ScenarioResourceContentAccessor scac = ScenarioResourceContentAccessor.getInstance();
		String content = scac.getContent(context.getScenarioName(), context.getActionInputString());

		StringBuilder replacedContent = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		boolean isEscaped = false;

		for(int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			if(c == '|') {
				if(isEscaped) {
					String param = sb.toString();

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

	protected String getReplacedContent(OutputActionContext context) throws Exception {
		return getReplacedContent(context, null);
	}

	@Override
	public List<IOMParameter> getParameters(OutputActionParameterContext parameterContext) {
		// Dynamic names are appended after the fixed parameters from getParameters().
		List<IOMParameter> params = getParameters();

		String fileName = parameterContext.getActionInputString();
		String scenarioName = parameterContext.getScenarioName();

		try {
			ScenarioResourceContentAccessor scac = ScenarioResourceContentAccessor.getInstance();
			String content = scac.getContent(scenarioName, fileName);

			ArrayList<String> dynamicParams = AbstractFileDefinedParameterOA.getDynamicParameters(content);
			for (String param : dynamicParams) {
				params.add(new IOMParameter(param, param));
			}
		} catch (Exception e) {
			// Errors are not thrown here. They show up as an extra parameter whose value is the
			// exception message.
			params.add(new IOMParameter("Parameters could not be parsed", e.getMessage()));
		}

		return params;
	}

	/**
	 * Gets the dynamic parameters.
	 *
	 * @param content the content
	 * @return the dynamic parameters
	 */
	private static ArrayList<String> getDynamicParameters(String content) {
		// A '|' toggles name collection. Names are unique and listed in order of first appearance,
		// and an unclosed marker is ignored.
		boolean isEscaped = false;
		StringBuilder sb = new StringBuilder();
		ArrayList<String> dynamicParameters = new ArrayList<String>();

		for(int i = 0; i < content.length(); i++) {  
			char c = content.charAt(i);
			if(c == '|') {
				// closing '|': the collected chars form a parameter name
				if(isEscaped) {
					String param = sb.toString();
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
}
