/*
 * Writes an Event as the length-prefixed frame that EventDecoder reads. The frame is a four-byte
 * size followed by the event's marshalled bytes, which are written into the buffer region after
 * the prefix.
 */
package com.lanranex.sdk.engine.event.transfer;

import com.lanranex.utils.model.domain.event.Event;

import net.openhft.lang.io.ByteBufferBytes;
import net.openhft.lang.io.Bytes;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class EventEncoder extends OneToOneEncoder {

    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        if (!(msg instanceof Event)) {
            return msg;
        }

        Event event = (Event) msg;

        int size = event.size();
        // The four extra bytes hold the int size prefix.
        ChannelBuffer buffer = ChannelBuffers.dynamicBuffer(size + 4);
        buffer.writeInt(size);

        // Wraps the region after the prefix as a ByteBuffer so that marshalling writes into the
        // frame. Writing there does not move the Netty writer index.
        Bytes byteBufferBytes = ByteBufferBytes.wrap(buffer.toByteBuffer(4, buffer.capacity() - 4));
        event.writeMarshallable(byteBufferBytes);

        // Marks the whole capacity as written. For example, a size-20 event gives a 24-byte frame:
        // 4 bytes of prefix plus 20 bytes of body.
        buffer.writerIndex(buffer.capacity());

        return buffer;
    }
}
