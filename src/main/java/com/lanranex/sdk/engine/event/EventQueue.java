package com.lanranex.sdk.engine.event;

import com.lanranex.utils.model.domain.event.Event;

/**
 * Interface for engine event queue
 */
public interface EventQueue {
    /**
     * Takes the next event for one worker. The in-memory implementation returns null when its
     * polls time out.
     */
    Event dequeue(int workerId);

    void resetTailer(int id);
}
