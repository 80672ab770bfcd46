package com.lanranex.sdk.engine.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanranex.utils.model.domain.event.Event;
import com.lanranex.utils.util.property.FileDefinitions;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.openhft.lang.io.DirectBytes;
import net.openhft.lang.io.DirectStore;

import org.junit.jupiter.api.Test;

class EventQueueTest {

    static final File DEST;

    static {
        try {
            DEST = Files.createTempDirectory("queue").toFile();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("chronicleDest", DEST.getPath() + File.separator);
        System.setProperty("numWorkers", "2");
        System.setProperty("numberOfSegments", "4");
    }

    static Event eventOn(int workerId, String name) {
        for (int i = 0; ; i++) {
            Event event = new Event(name, "actor" + i, "scenario");
            if (SegmentAccessController.getInstance().getWorkerId(event.getSegmentId()) == workerId) {
                return event;
            }
        }
    }

    static DirectBytes bytesOf(Event event) {
        DirectBytes bytes = new DirectStore(event.size()).bytes();
        event.writeMarshallable(bytes);
        bytes.flip();
        return bytes;
    }

    @Test
    void segmentsGoToWorkersByModulo() {
        SegmentAccessController controller = SegmentAccessController.getInstance();
        assertTrue(controller.hasSegment((short) 0, 0));
        assertTrue(controller.hasSegment((short) 2, 0));
        assertTrue(controller.hasSegment((short) 3, 1));
        assertFalse(controller.hasSegment((short) 1, 0));
        assertEquals(1, controller.getWorkerId((short) 1));
        assertNull(controller.getWorkerId((short) 4));
    }

    @Test
    void inMemoryQueueServesTheOwningWorkerGeneratedFirst() {
        NonPersistentEventQueue queue = NonPersistentEventQueue.getInstance();
        Event plain = eventOn(0, "plain");
        Event generated = eventOn(0, "generated");
        generated.setGenerated(true);
        queue.enqueue(plain);
        queue.enqueue(generated);
        queue.enqueue(bytesOf(eventOn(1, "fromBytes")));
        assertEquals(3, queue.getQueueSize());

        assertEquals("fromBytes", queue.dequeue(1).getName());
        assertNull(queue.dequeue(1));
        assertEquals("generated", queue.dequeue(0).getName());
        assertEquals("plain", queue.dequeue(0).getName());
        assertNull(queue.dequeue(0));
        assertEquals(0, queue.getQueueSize());
    }

    @Test
    void persistentQueueHandsOutEachEventOnceAndOnlyUntakenOnesAfterARestart() throws Exception {
        PersistentEventQueue queue = PersistentEventQueue.getInstance();
        Event generated = eventOn(0, "generated");
        generated.setGenerated(true);
        generated.setParameter("p", "v");
        queue.enqueue(eventOn(0, "plain"));
        queue.enqueue(bytesOf(generated));
        assertEquals(2, queue.getQueueSize());

        Event first = queue.dequeue(0);
        assertEquals("generated", first.getName());
        assertEquals("v", first.getParameterMap().get("p"));
        assertTrue(first.isGenerated());
        assertEquals("plain", queue.dequeue(0).getName());
        assertEquals(0, queue.getQueueSize());

        queue.resetTailer(0);
        queue.enqueue(eventOn(0, "afterReset"));
        assertEquals("afterReset", queue.dequeue(0).getName());

        queue.enqueue(eventOn(0, "left0"));
        queue.enqueue(eventOn(1, "left1"));
        queue.close();

        // Moves the written cycle an hour back, so the restarted queue reads past it.
        File lowOfWorker0 = new File(DEST, "0" + File.separator + FileDefinitions.LOW_PRIORITY_CHRONICLE_PATH);
        File cycle = lowOfWorker0.listFiles(File::isDirectory)[0];
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        String previous = format.format(format.parse(cycle.getName()).getTime() - 3_600_000L);
        File previousCycle = new File(lowOfWorker0, previous);
        assertTrue(cycle.renameTo(previousCycle));

        List<String> lines = runInNewJvm(RestartedQueue.class);
        assertEquals(Arrays.asList("2", "left0", "new0", "left1", "[" + previousCycle.getPath() + "]", "[]"), lines);
    }

    /**
     * Runs in a new JVM on the same folder.
     */
    public static class RestartedQueue {
        public static void main(String[] args) {
            PersistentEventQueue queue = PersistentEventQueue.getInstance();
            System.out.println(queue.getQueueSize());
            queue.enqueue(eventOn(0, "new0"));
            System.out.println(queue.dequeue(0).getName());
            System.out.println(queue.dequeue(0).getName());
            System.out.println(queue.dequeue(1).getName());
            System.out.println(queue.getDeletionPaths());
            System.out.println(queue.getDeletionPaths());
            System.exit(0);
        }
    }

    static List<String> runInNewJvm(Class<?> main) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        for (String name : new String[]{"chronicleDest", "numWorkers", "numberOfSegments"}) {
            command.add("-D" + name + "=" + System.getProperty(name));
        }
        command.addAll(Arrays.asList("-Dorg.slf4j.simpleLogger.logFile=System.err", "-cp",
                System.getProperty("java.class.path"), main.getName()));
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return Arrays.asList(output.trim().split("\\R"));
    }
}
