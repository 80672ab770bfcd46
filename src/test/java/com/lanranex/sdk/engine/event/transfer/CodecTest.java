package com.lanranex.sdk.engine.event.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanranex.engine.properties.EngineProperties;
import com.lanranex.sdk.engine.event.DefaultSynchronousEventResponseSender;
import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;
import com.lanranex.utils.model.domain.event.Event;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.openhft.lang.io.Bytes;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.embedder.CodecEmbedderException;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.junit.jupiter.api.Test;

class CodecTest {

    static final String D = EngineProperties.endOfResponseDelimiter.get();

    static ChannelBuffer text(String s) {
        return ChannelBuffers.copiedBuffer(s, StandardCharsets.UTF_8);
    }

    static SynchronousEventResponse response(String correlationId, String... responses) {
        SynchronousEventResponse response = new SynchronousEventResponse(correlationId);
        for (String r : responses) {
            response.addResponse(r);
        }
        return response;
    }

    @Test
    void textLineBecomesEventBytes() {
        DecoderEmbedder<Bytes> decoder = new DecoderEmbedder<>(
                new DelimiterBasedFrameDecoder(1024, Delimiters.lineDelimiter()), new AsciiEventDecoder());
        decoder.offer(text("s,actor1,scenarioA,login,channel,wéb\n"));
        Bytes bytes = decoder.poll();
        assertFalse(bytes.isFinished());
        Event event = new Event(bytes);
        assertEquals("login", event.getName());
        assertEquals("actor1", event.getActorId());
        assertEquals("scenarioA", event.getScenarioName());
        assertEquals("wéb", event.getParameterMap().get("channel"));
        assertTrue(event.isSynchronous());
        assertEquals(event.getEventId(), event.getCorrelationId());

        decoder.offer(text("a,actor2,scenarioA,logout\n"));
        assertFalse(new Event(decoder.poll()).isSynchronous());
    }

    @Test
    void textLineOfAnInvalidEventIsRefused() {
        DecoderEmbedder<Bytes> decoder = new DecoderEmbedder<>(new AsciiEventDecoder());
        for (String line : new String[]{"s,,scenarioA,login", "s,actor1,,login", "s,actor1,scenarioA"}) {
            CodecEmbedderException e = assertThrows(CodecEmbedderException.class, () -> decoder.offer(text(line)));
            assertTrue(e.getCause().getMessage().startsWith("Invalid event"), e.getCause().getMessage());
        }
    }

    @Test
    void binaryEventCrossesEncoderAndDecoder() {
        Event sent = new Event("login", "actor1", "scenarioA");
        sent.setParameter("channel", "web");
        sent.setParameter("empty", null);
        sent.setGenerated(true);
        EncoderEmbedder<ChannelBuffer> encoder = new EncoderEmbedder<>(new EventEncoder());
        encoder.offer(sent);
        ChannelBuffer frame = encoder.poll();
        assertEquals(sent.size() + 4, frame.readableBytes());

        // two frames in one read, as they come off a socket
        ChannelBuffer stream = ChannelBuffers.wrappedBuffer(frame.copy(), frame.copy());
        DecoderEmbedder<Bytes> decoder = new DecoderEmbedder<>(
                new LengthFieldBasedFrameDecoder(1 << 16, 0, 4), new EventDecoder());
        decoder.offer(stream);
        for (int i = 0; i < 2; i++) {
            Bytes bytes = decoder.poll();
            assertFalse(bytes.isFinished());
            Event received = new Event(bytes);
            assertEquals(sent.getEventId(), received.getEventId());
            assertEquals(sent.getName(), received.getName());
            assertEquals(sent.getActorId(), received.getActorId());
            assertEquals(sent.getScenarioName(), received.getScenarioName());
            assertEquals(sent.getSegmentId(), received.getSegmentId());
            assertEquals(sent.getParameterMap(), received.getParameterMap());
            assertTrue(received.isGenerated());
        }
        assertNull(decoder.poll());
    }

    @Test
    void binaryFrameWithABadLengthIsRefusedAndOtherMessagesPass() {
        DecoderEmbedder<Object> decoder = new DecoderEmbedder<>(new EventDecoder());
        ChannelBuffer negative = ChannelBuffers.buffer(8);
        negative.writeInt(-1);
        negative.writeInt(0);
        assertThrows(CodecEmbedderException.class, () -> decoder.offer(negative));
        ChannelBuffer tooLong = ChannelBuffers.buffer(8);
        tooLong.writeInt(5);
        tooLong.writeInt(0);
        assertThrows(CodecEmbedderException.class, () -> decoder.offer(tooLong));

        decoder.offer("text");
        assertEquals("text", decoder.poll());
        EncoderEmbedder<Object> encoder = new EncoderEmbedder<>(new EventEncoder());
        encoder.offer("text");
        assertEquals("text", encoder.poll());
    }

    @Test
    void synchronousResponseAsText() {
        EncoderEmbedder<ChannelBuffer> encoder = new EncoderEmbedder<>(new AsciiSynchronousEventResponseEncoder());
        encoder.offer(response("7", "a", "b"));
        assertEquals("a" + D + "b" + D + "[7]", encoder.poll().toString(StandardCharsets.UTF_8));
        encoder.offer(response(null, "a"));
        assertEquals("a" + D, encoder.poll().toString(StandardCharsets.UTF_8));

        EncoderEmbedder<Object> passing = new EncoderEmbedder<>(new AsciiSynchronousEventResponseEncoder());
        Integer other = 5;
        passing.offer(other);
        assertSame(other, passing.poll());
    }

    @Test
    void synchronousResponseAsBinaryHasItsSizeFirst() {
        EncoderEmbedder<ChannelBuffer> encoder = new EncoderEmbedder<>(new SynchronousEventResponseEncoder());
        encoder.offer(response("7", "a", "bé"));
        ChannelBuffer frame = encoder.poll();
        assertEquals(frame.readableBytes() - 4, frame.readInt());
        // correlation id, then the count and each response, each string with its length first
        byte[] body = new byte[frame.readableBytes()];
        frame.readBytes(body);
        assertEquals("\u00017\u0002\u0001a\u0003bé", new String(body, StandardCharsets.UTF_8));
    }

    @Test
    void senderWritesTheResponseToTheClient() throws Exception {
        BlockingQueue<Channel> accepted = new ArrayBlockingQueue<>(1);
        BlockingQueue<String> received = new ArrayBlockingQueue<>(10);
        ServerBootstrap server = new ServerBootstrap(new NioServerSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        server.setPipelineFactory(() -> Channels.pipeline(new AsciiSynchronousEventResponseEncoder(),
                new SimpleChannelUpstreamHandler() {
                    @Override
                    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
                        accepted.add(e.getChannel());
                    }
                }));
        ClientBootstrap client = new ClientBootstrap(new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        client.setPipelineFactory(() -> Channels.pipeline(new SimpleChannelUpstreamHandler() {
            @Override
            public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
                received.add(((ChannelBuffer) e.getMessage()).toString(StandardCharsets.UTF_8));
            }
        }));
        Channel serverChannel = server.bind(new InetSocketAddress("127.0.0.1", 0));
        try {
            Channel clientChannel = client.connect(serverChannel.getLocalAddress()).awaitUninterruptibly().getChannel();
            SynchronousEventResponse response = response("7", "a", "b");
            response.setChannel(accepted.poll(5, TimeUnit.SECONDS));

            DefaultSynchronousEventResponseSender sender = new DefaultSynchronousEventResponseSender();
            sender.execute(response);
            StringBuilder text = new StringBuilder();
            String expected = "a" + D + "b" + D + "[7]";
            while (text.length() < expected.length()) {
                text.append(received.poll(5, TimeUnit.SECONDS));
            }
            assertEquals(expected, text.toString());

            sender.execute(response("8", "dropped"));
            clientChannel.close().awaitUninterruptibly();
        } finally {
            serverChannel.close().awaitUninterruptibly();
            client.releaseExternalResources();
            server.releaseExternalResources();
        }
    }
}
