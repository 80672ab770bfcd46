/*
 * Lifecycle contract for sending SynchronousEventResponse objects: set up, send each response,
 * then release resources.
 */
package com.lanranex.sdk.engine.event;

import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;

public interface SynchronousEventResponseSender {
	
	void init();
	
	void execute(SynchronousEventResponse event);

	void releaseResourcesAndCloseGracefully();
	
}
