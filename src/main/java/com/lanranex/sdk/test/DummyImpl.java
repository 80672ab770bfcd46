/*
 * A sample output action that declares two named parameters, logs whatever values a context holds
 * under those same keys, and reports success; main runs it once with a hand-filled context.
 */
package com.lanranex.sdk.test;

import com.lanranex.sdk.outputaction.AbstractOutputAction;
import com.lanranex.sdk.outputaction.IOMParameter;
import com.lanranex.sdk.outputaction.OutputActionContext;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DummyImpl extends AbstractOutputAction {
	private static final Logger logger = LoggerFactory.getLogger(DummyImpl.class);
	private static final String AGE_STR = "age";
	private static final String EMAIL_STR = "email";
	
	@Override
	public int execute(OutputActionContext outputActionContext) throws Exception {
		// Each value is cast to String, so a non-String stored under either key makes execute
		// throw ClassCastException.
		logger.info((String)outputActionContext.getParameter(AGE_STR));
		logger.info((String)outputActionContext.getParameter(EMAIL_STR));
		return SUCCESS;
	}
	
	@Override
	public String getVersion() {
		return "v1.0";
	}

	@Override
	public ArrayList<IOMParameter> getParameters() {
		ArrayList<IOMParameter> paramList = new ArrayList<>();
		// These names are the keys execute reads, so the two must stay in step.
		paramList.add(new IOMParameter(AGE_STR, "age of customer"));
		paramList.add(new IOMParameter(EMAIL_STR, "email of customer"));
		return paramList;
	}
	
	@Override
	public boolean actionInputStringShouldBeEvaluated() {
		return false;
	}
	
	public static void main(String[] args) {
		DummyImpl dummyImpl = new DummyImpl();
		
		try {
			// Both keys execute reads are set, so a run logs "25" and the email.
			OutputActionContext outputActionContext = new OutputActionContext();
			outputActionContext.setParameter(AGE_STR, "25");
			outputActionContext.setParameter(EMAIL_STR, "customer@company.example");
			int returnCode = dummyImpl.execute(outputActionContext);
			logger.info("Function returned " + returnCode);
		} catch (Exception e) {
			logger.error("error while executing dummyImpl", e);
		}
	}
}
