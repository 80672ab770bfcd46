/*
 * Renders a synchronous event response as text for a Netty pipeline. Each scenario response is
 * written in its string form, followed by the configured end-of-response delimiter. An optional
 * correlation id is then added in square brackets, and the inherited string encoding turns the
 * text into bytes. Messages of any other type pass through untouched.
 */
package com.lanranex.sdk.engine.event.transfer;

import com.lanranex.engine.properties.EngineProperties;
import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;

import java.util.List;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.string.StringEncoder;

public class AsciiSynchronousEventResponseEncoder extends StringEncoder {
    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg)
            throws Exception {
        if (!(msg instanceof SynchronousEventResponse)) {
            return msg;
        }

        SynchronousEventResponse synchronousEventResponse = (SynchronousEventResponse) msg;

        List<Object> responses = synchronousEventResponse.getScenarioResponses();

        StringBuilder sb = new StringBuilder();
        // Example: responses "a" and "b" with delimiter "|" and correlation id "7" give "a|b|[7]".
        // An empty list with a null id gives an empty string.
        for (Object response : responses) {
            sb.append(response);
            sb.append(EngineProperties.endOfResponseDelimiter.get());
        }

        // The brackets are written only when an id is present, so responses without one end with
        // the last delimiter.
        if (synchronousEventResponse.getCorrelationId() != null) {
            sb.append('[');
            sb.append(synchronousEventResponse.getCorrelationId());
            sb.append(']');
        }

        return super.encode(ctx, channel, sb.toString());
    }
}
