package com.lanranex.utils.model.domain.event;

import com.lanranex.engine.properties.TopologyProperties;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.openhft.lang.io.Bytes;
import net.openhft.lang.io.serialization.BytesMarshallable;

import org.apache.commons.lang.StringUtils;

/**
 * An event sent to the engine. Marshalled layout: short segment id at offset 0, int claim flag at 2
 * (0 until a worker takes it), boolean synchronous flag at 6, a reserved byte at 7, boolean
 * generated flag at 8, then the event id, name, actor id, scenario name and the parameter pairs as
 * stop-bit length-prefixed UTF-8 strings (length -1 for null).
 */
public class Event implements BytesMarshallable {

    private static final int FIXED_PART_SIZE = 9;

    private short segmentId;
    private String eventId;
    private String name;
    private String actorId;
    private String scenarioName;
    private boolean generated;
    private boolean synchronous;
    private HashMap<String, String> parameterMap = new HashMap<>();

    public Event(String name, String actorId, String scenarioName) {
        this.eventId = UUID.randomUUID().toString();
        this.name = name;
        this.actorId = actorId;
        this.scenarioName = scenarioName;
        Short numberOfSegments = TopologyProperties.numberOfSegments.get();
        this.segmentId = (short) Math.floorMod(actorId == null ? 0 : actorId.hashCode(), numberOfSegments);
    }

    public Event(Bytes bytes) {
        readMarshallable(bytes);
    }

    /**
     * Reads the comma separated text that EventContainer prints: flag, actorId, scenario, event
     * name, then name/value pairs. Missing fields are left empty, so isValid() tells the result.
     */
    public static Event fromString(String text) {
        String[] fields = (text == null ? "" : text.trim()).split(",", -1);
        Event event = new Event(field(fields, 3), field(fields, 1), field(fields, 2));
        if (field(fields, 0).contains("s")) {
            event.setSynchronous();
        }
        for (int i = 4; i < fields.length; i += 2) {
            event.setParameter(fields[i], field(fields, i + 1));
        }
        return event;
    }

    private static String field(String[] fields, int index) {
        return index < fields.length ? fields[index] : "";
    }

    public boolean isValid() {
        return StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(actorId) && StringUtils.isNotEmpty(scenarioName);
    }

    @Override
    public void readMarshallable(Bytes in) throws IllegalStateException {
        segmentId = in.readShort();
        in.readInt();
        synchronous = in.readBoolean();
        in.readByte();
        generated = in.readBoolean();
        eventId = readString(in);
        name = readString(in);
        actorId = readString(in);
        scenarioName = readString(in);
        long count = in.readStopBit();
        parameterMap = new HashMap<>();
        for (long i = 0; i < count; i++) {
            parameterMap.put(readString(in), readString(in));
        }
    }

    @Override
    public void writeMarshallable(Bytes out) {
        out.writeShort(segmentId);
        out.writeInt(0);
        out.writeBoolean(synchronous);
        out.writeByte(0);
        out.writeBoolean(generated);
        writeString(out, eventId);
        writeString(out, name);
        writeString(out, actorId);
        writeString(out, scenarioName);
        out.writeStopBit(parameterMap.size());
        for (Map.Entry<String, String> parameter : parameterMap.entrySet()) {
            writeString(out, parameter.getKey());
            writeString(out, parameter.getValue());
        }
    }

    /**
     * The exact number of bytes writeMarshallable writes.
     */
    public int size() {
        int size = FIXED_PART_SIZE + stringSize(eventId) + stringSize(name) + stringSize(actorId)
                + stringSize(scenarioName) + stopBitSize(parameterMap.size());
        for (Map.Entry<String, String> parameter : parameterMap.entrySet()) {
            size += stringSize(parameter.getKey()) + stringSize(parameter.getValue());
        }
        return size;
    }

    public static void writeString(Bytes out, String value) {
        if (value == null) {
            out.writeStopBit(-1);
            return;
        }
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        out.writeStopBit(utf8.length);
        out.write(utf8);
    }

    private static String readString(Bytes in) {
        long length = in.readStopBit();
        if (length < 0) {
            return null;
        }
        byte[] utf8 = new byte[(int) length];
        in.readFully(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }

    public static int stringSize(String value) {
        if (value == null) {
            return stopBitSize(-1);
        }
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return stopBitSize(length) + length;
    }

    public static int stopBitSize(long n) {
        if (n < 0) {
            // a negative n is written as ~n's seven-bit groups and a closing zero byte
            return stopBitSize(~n) + 1;
        }
        int size = 1;
        while ((n >>>= 7) != 0) {
            size++;
        }
        return size;
    }

    public short getSegmentId() {
        return segmentId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getCorrelationId() {
        return synchronous ? eventId : null;
    }

    public String getName() {
        return name;
    }

    public String getActorId() {
        return actorId;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
    }

    public boolean isSynchronous() {
        return synchronous;
    }

    /**
     * Marks the event synchronous; its event id becomes the correlation id of its response.
     */
    public void setSynchronous() {
        this.synchronous = true;
    }

    public Map<String, String> getParameterMap() {
        return parameterMap;
    }

    public void setParameter(String name, String value) {
        parameterMap.put(name, value);
    }

    @Override
    public String toString() {
        return (synchronous ? "s" : "a") + "," + actorId + "," + scenarioName + "," + name + "," + parameterMap;
    }
}
