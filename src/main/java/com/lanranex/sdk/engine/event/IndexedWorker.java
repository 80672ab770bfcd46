/*
 * Declares a worker's numeric id and its count of processed items.
 */
package com.lanranex.sdk.engine.event;

public interface IndexedWorker {

    int getWorkerId();

    long getProcessedCount();

}
