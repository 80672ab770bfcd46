/*
 * Turns text frames in a Netty pipeline into serialized events. The inherited string decoding uses
 * the engine's configured charset. The text is then parsed into an Event and validated, and the
 * event is rewritten into a direct byte store sized to that event, which is passed to the next
 * handler.
 */
package com.lanranex.sdk.engine.event.transfer;

import com.lanranex.engine.properties.EngineProperties;
import com.lanranex.utils.model.domain.event.Event;

import java.nio.charset.Charset;

import net.openhft.lang.io.DirectBytes;
import net.openhft.lang.io.DirectStore;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.string.StringDecoder;

public class AsciiEventDecoder extends StringDecoder {

    public AsciiEventDecoder() {
        // The charset name is read from EngineProperties once, at construction, so each decoder
        // keeps the charset that was configured when it was built.
        super(Charset.forName(EngineProperties.charSet.get()));
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        String decoded = (String) super.decode(ctx, channel, msg);
        Event event = Event.fromString(decoded);

        // Rejecting here stops an invalid event before any off-heap store is allocated for it.
        if (!event.isValid()) {
            throw new IllegalArgumentException("Invalid event: " + event);
        }

        DirectBytes eventBytes = new DirectStore(event.size()).bytes();
        event.writeMarshallable(eventBytes);
        // Flipping sets the limit to the bytes just written and rewinds the position, so the next
        // handler reads the event from its start.
        eventBytes.flip();

        return eventBytes;
    }
}
