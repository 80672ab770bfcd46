package com.lanranex.utils.utility;

/**
 * General helpers.
 */
public final class EvamUtils {

    private EvamUtils() {
    }

    /**
     * Sleeps for the given milliseconds; an interrupt ends the sleep and restores the thread's flag.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
