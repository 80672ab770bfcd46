/*
 * Reads a length-prefixed binary event from a Netty buffer. A four-byte length is read first and
 * checked against the bytes still readable. That many following bytes are then copied into a
 * direct byte store, which is handed to the next handler. Messages that are not buffers pass
 * through unchanged.
 */
package com.lanranex.sdk.engine.event.transfer;

import net.openhft.lang.io.DirectBytes;
import net.openhft.lang.io.DirectStore;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;

public class EventDecoder extends OneToOneDecoder {

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) {
        if (!(msg instanceof ChannelBuffer)) {
            return msg;
        }

        ChannelBuffer buffer = (ChannelBuffer) msg;

        int length = buffer.readInt();
        // Example: a prefix of 20 with only 16 readable bytes is rejected, and so is any negative
        // prefix, before anything is allocated.
        if (length < 0 || length > buffer.readableBytes()) {
            throw new IllegalArgumentException("Invalid event length: " + length);
        }
        
        DirectBytes eventBytes = new DirectStore(length).bytes();
        // The copy reads the buffer's backing array, so the incoming buffer must be array-backed.
        eventBytes.write(buffer.array(), buffer.readerIndex(), length);
        eventBytes.flip();

        return eventBytes;
    }
}
