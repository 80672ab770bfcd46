package com.lanranex.utils.model.domain.engine;

import com.lanranex.utils.model.domain.event.Event;

import java.util.ArrayList;
import java.util.List;

import net.openhft.lang.io.Bytes;

import org.jboss.netty.channel.Channel;

/**
 * The responses of the scenarios to one synchronous event, in order, and the channel the event came
 * on.
 */
public class SynchronousEventResponse {

    private final String correlationId;
    private final List<Object> scenarioResponses = new ArrayList<>();
    private Channel channel;

    public SynchronousEventResponse(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void addResponse(String response) {
        scenarioResponses.add(response);
    }

    public List<Object> getScenarioResponses() {
        return scenarioResponses;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Writes the correlation id, the number of responses, then each response as text.
     */
    public void writeMarshallable(Bytes out) {
        Event.writeString(out, correlationId);
        out.writeStopBit(scenarioResponses.size());
        for (Object response : scenarioResponses) {
            Event.writeString(out, response == null ? null : response.toString());
        }
    }

    /**
     * The exact number of bytes writeMarshallable writes.
     */
    public int size() {
        int size = Event.stringSize(correlationId) + Event.stopBitSize(scenarioResponses.size());
        for (Object response : scenarioResponses) {
            size += Event.stringSize(response == null ? null : response.toString());
        }
        return size;
    }
}
