/*
 * Sends a synchronous event's response back over the Netty channel carried inside that response;
 * init and release do nothing.
 */
package com.lanranex.sdk.engine.event;

import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;

import org.jboss.netty.channel.Channel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSynchronousEventResponseSender implements SynchronousEventResponseSender {

    private static final Logger logger = LoggerFactory.getLogger(DefaultSynchronousEventResponseSender.class);

    @Override
    public void init() {
        //SynchronousEventResponseSender interface
    }

    @Override
    public void execute(SynchronousEventResponse synchronousEventResponse) {

        Channel channel = synchronousEventResponse.getChannel();

        // Without a channel there is nowhere to reply, so the response is dropped after a warning.
        if(channel == null){
            logger.warn("Response channel is null. Cannot return response for event.");
            return;
        }

        // Netty queues the write asynchronously, and the returned future is not awaited, so
        // execute can return before the response is sent.
        channel.write(synchronousEventResponse);

    }

    @Override
    public void releaseResourcesAndCloseGracefully() {
        //SynchronousEventResponseSender interface
    }

}
