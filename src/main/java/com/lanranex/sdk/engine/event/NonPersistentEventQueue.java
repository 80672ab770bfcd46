/*
 * Keeps events in memory, with two queues per worker. enqueue maps an event's segment to a worker
 * through SegmentAccessController and picks that worker's queue. Each worker calls dequeue with
 * its own id. An AtomicLong shared by both paths tracks how many events are waiting.
 */
package com.lanranex.sdk.engine.event;

import com.lanranex.engine.properties.EngineProperties;
import com.lanranex.utils.model.domain.event.Event;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import net.openhft.lang.io.Bytes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Non persistent implementation of event queue
 * Generated events go to a per-worker high priority queue, others to a per-worker low priority queue
 */
public class NonPersistentEventQueue implements EventQueue {
    private static Logger logger = LoggerFactory.getLogger(NonPersistentEventQueue.class);
    /**
     * Raised after each put, and lowered only when dequeue actually returns an event.
     */
    private final AtomicLong currentQueueSize;
    private ConcurrentHashMap<Integer, LinkedTransferQueue<Event>> lowPCQueue = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, LinkedTransferQueue<Event>> highPCQueue = new ConcurrentHashMap<>();
    /**
     * Built during class initialization, so numWorkers is read once. For example, 4 workers gives
     * queue keys 0 to 3, and a later change to the property adds no queues.
     */
    private static final NonPersistentEventQueue instance = new NonPersistentEventQueue();

    private NonPersistentEventQueue() {
        Integer numWorkers = EngineProperties.numWorkers.get();
        for (int i = 0; i < numWorkers; i++) {
            lowPCQueue.put(i, new LinkedTransferQueue<>());
            highPCQueue.put(i, new LinkedTransferQueue<>());
        }
        currentQueueSize = new AtomicLong(0L);
    }

    public static NonPersistentEventQueue getInstance() {
        return instance;
    }

    public void enqueue(Event event) {
        short segmentId = event.getSegmentId();
        Integer workerId = SegmentAccessController.getInstance().getWorkerId(segmentId);
        if (event.isGenerated()) {
            // LinkedTransferQueue is unbounded, so put never blocks the caller.
            highPCQueue.get(workerId).put(event);
        } else {
            lowPCQueue.get(workerId).put(event);
        }
        currentQueueSize.incrementAndGet();
    }

    public void enqueue(Bytes eventBytes) {
        Event event = new Event(eventBytes);
        enqueue(event);
    }

    @Override
    public Event dequeue(int workerId) {
        try {
            // This waits at most 1 ms on the high queue and then at most 10 ms on the low queue,
            // so a call returns within about 11 ms, with null if both stay empty.
            Event event = highPCQueue.get(workerId).poll(1, TimeUnit.MILLISECONDS);
            if (event == null) {
                event = lowPCQueue.get(workerId).poll(10, TimeUnit.MILLISECONDS);
            }
            if (event != null) {
                currentQueueSize.decrementAndGet();
            }
            return event;
        } catch (InterruptedException ex) {
            /**
             * switching back interrupted flag
             */
            Thread.currentThread().interrupt();
            // Returning null makes an interrupted poll look like an empty one, so the caller must
            // check the interrupt status to tell the two apart.
            logger.error("Queue interrupted during poll", ex);
            return null;
        }
    }

    @Override
    public void resetTailer(int id) {
        logger.warn("Non persistent implementation is used reset procedure is not available");
    }

    public long getQueueSize() {
        // Reads the shared counter, a single atomic read, rather than summing every worker's
        // queues.
        return currentQueueSize.get();
    }

}
