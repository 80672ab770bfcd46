package com.lanranex.sdk.outputaction;

import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;

/**
 * Output action that can send responses back to the client of a synchronous event
 * through the connection object of the output action context.
 */
public abstract class AbstractSynchronousOutputAction extends AbstractOutputAction {

    /**
     * Holds the conn of the latest execute call. sendResponse uses whatever is stored here.
     */
    Object synchronousEventResponse;

    /**
     * Final, so a subclass cannot skip capturing the connection before syncExecute runs.
     */
    @Override
    public final int execute(OutputActionContext outputActionContext) throws Exception {
        synchronousEventResponse = outputActionContext.getConn();
        return syncExecute(outputActionContext);
    }

    public abstract int syncExecute(OutputActionContext outputActionContext) throws Exception;

    /**
     * Only valid after execute has stored a conn. A non-null conn that is not a
     * SynchronousEventResponse fails the cast with ClassCastException.
     */
    public void sendResponse(String contextResponse) throws Exception {
        if (synchronousEventResponse == null) {
            throw new Exception("sync output action is called for async event");
        }
        ((SynchronousEventResponse)synchronousEventResponse).addResponse(contextResponse);
    }
}
