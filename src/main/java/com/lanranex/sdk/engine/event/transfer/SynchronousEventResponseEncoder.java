/*
 * Writes a SynchronousEventResponse as a length-prefixed binary frame. The frame is a four-byte
 * size, taken from the response itself, followed by the response's marshalled bytes, which are
 * written into the buffer region after the prefix. Messages of any other type pass through
 * unchanged.
 */
package com.lanranex.sdk.engine.event.transfer;

import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;

import net.openhft.lang.io.ByteBufferBytes;
import net.openhft.lang.io.Bytes;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class SynchronousEventResponseEncoder extends OneToOneEncoder {
    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        if (!(msg instanceof SynchronousEventResponse)) {
            return msg;
        }

        SynchronousEventResponse synchronousEventResponse = (SynchronousEventResponse) msg;

        int size = synchronousEventResponse.size();
        // The buffer is sized for the body plus the four-byte int prefix.
        ChannelBuffer buffer = ChannelBuffers.dynamicBuffer(size + 4);
        buffer.writeInt(size);

        // The ByteBuffer view starts after the prefix, so marshalling cannot overwrite the size.
        // It leaves the Netty writer index at 4.
        Bytes byteBufferBytes = ByteBufferBytes.wrap(buffer.toByteBuffer(4, buffer.capacity() - 4));
        synchronousEventResponse.writeMarshallable(byteBufferBytes);

        // Advancing the writer index to capacity is what makes the marshalled body readable
        // downstream. For example, a size-30 response gives a 34-byte frame.
        buffer.writerIndex(buffer.capacity());

        return buffer;
    }
}
