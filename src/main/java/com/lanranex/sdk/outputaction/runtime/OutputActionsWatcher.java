/*
 * Loads output action jars from one folder and reloads them when files appear or change there. The
 * single instance loads every file in the folder while it is being built. Any failure during that
 * first load aborts class initialisation, so one bad file stops startup. The constructor then
 * wires a Commons IO monitor that polls the folder every second and sends created or changed files
 * to OutputActionsClassLoader.loadJar. Polling begins only when start is called. pauseAutoWatch
 * and continueAutoWatch switch the reloading off and on, and stopGracefully shuts the monitor down
 * with retries.
 */
package com.lanranex.sdk.outputaction.runtime;

import com.lanranex.utils.util.property.FileDefinitions;
import com.lanranex.utils.utility.EvamUtils;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationListenerAdaptor;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Output actions watcher class.
 * <p>
 * The OutputActionsWatcher object watches the outputActionFolder for the creation or modification of output action files.
 * Output actions must be distributed within a jar file.  The OutputActionWatcher discovers output actions (classes) by scanning the jar files
 * placed in the <em>outputActionFolder</em>.
 */
public class OutputActionsWatcher {

    private static final Logger logger = LoggerFactory.getLogger(OutputActionsWatcher.class);
    private static final int STOP_FAIL_WAIT_TIME = 250;
    private static final int RETRY_COUNT = 5;

    private static final File outputActionsFolder = new File(FileDefinitions.OUTPUT_ACTIONS_FOLDER);
    private static OutputActionsWatcher instance = new OutputActionsWatcher();

    private final FileAlterationMonitor fileAlterationMonitor;
    /**
     * Volatile because the listener reads it on the monitor's polling thread while other threads
     * set it.
     */
    private volatile boolean isAutoWatchingPaused = false;

    private boolean stopped = false;

    private OutputActionsWatcher() {
        try {
            // loadJars rethrows the first failure, so the error below is thrown and the watcher
            // singleton cannot be created.
            loadJars();
        } catch (Exception | NoClassDefFoundError e) {
            logger.error("Please FIX or REMOVE the corrupted action file and try to restart!!");
            throw new ExceptionInInitializerError();
        }
        FileAlterationObserver observer = new FileAlterationObserver(outputActionsFolder);
        fileAlterationMonitor = new FileAlterationMonitor(1000);

        FileAlterationListener listener = new FileAlterationListenerAdaptor() {
            @Override
            public void onFileCreate(File file) {
                // While paused, the event is dropped. The observer has already taken its new
                // snapshot, so the file is reported again only if it changes again.
                if (isAutoWatchingPaused) {
                    logger.warn("Auto class loading paused!");
                    return;
                }
                logger.info("File [" + file.getName() + "] added to [" + outputActionsFolder.getAbsolutePath() + "] folder.");
                try {
                    // Errors are logged rather than rethrown, so one bad jar does not end the
                    // monitor's polling thread.
                    OutputActionsClassLoader.getInstance().loadJar(file);
                } catch (Exception | NoClassDefFoundError e) {
                    logger.error("Unexpected error while trying to load output actions from file [" + file + "]: ", e);
                }
            }

            @Override
            public void onFileChange(File file) {
                if (isAutoWatchingPaused) {
                    logger.warn("Auto class loading paused!");
                    return;
                }
                logger.info("File [" + file.getName() + "] modified in [" + outputActionsFolder.getAbsolutePath() + "] folder.");
                try {
                    OutputActionsClassLoader.getInstance().loadJar(file);
                } catch (Exception | NoClassDefFoundError e) {
                    logger.error("Unexpected error while trying to load output actions from file [" + file + "]: ", e);
                }
            }
        };
        observer.addListener(listener);
        fileAlterationMonitor.addObserver(observer);
        logger.info("Output Actions Watcher has started.");
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static OutputActionsWatcher getInstance() {
        return instance;
    }

    /**
     * Start.
     *
     * @throws Exception the exception
     */
    public void start() throws Exception {
        // Polling begins here; the constructor only wires the observer. Commons IO refuses a
        // second start on a monitor that is already running.
        this.fileAlterationMonitor.start();
    }

    /**
     * Load jars.
     *
     * @throws Exception the exception
     */
    public void loadJars() throws Exception {
        logger.info("Output actions will be loaded from [" + outputActionsFolder.getName() + "] folder.");
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // loaded. Files that are not jars are skipped inside loadJar.
        File[] files = outputActionsFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    OutputActionsClassLoader.getInstance().loadJar(file);
                } catch (Exception | NoClassDefFoundError e) {
                    logger.error("Unexpected error while trying to load output actions from file [" + file + "]: ", e);
                    throw e;
                }
            }
        }
    }

    /**
     * Stop gracefully.
     */
    public void stopGracefully() {
        int stopRetryCount = 0;

        // Makes up to 5 attempts, sleeping 250 ms after each failure, so about 1.25 s at most. If
        // every attempt fails, the method returns with stopped still false, for example when the
        // monitor was never started.
        while (stopRetryCount < RETRY_COUNT) {
            try {
                fileAlterationMonitor.stop();
                stopped = true;
                logger.info("Output action watcher stopped gracefully.");
                return;
            } catch (IllegalStateException e) {
                logger.trace("Unable to stop output action watcher, unexpected exception while closing outputActionFolder watcher, will retry", e);
                stopRetryCount++;
            } catch (Exception e) {
                logger.error("Unable to stop output action watcher, unexpected exception while closing outputActionFolder watcher, will retry", e);
                stopRetryCount++;
            }
            EvamUtils.sleep(STOP_FAIL_WAIT_TIME);
        }
    }

    /**
     * Is stopped boolean.
     *
     * @return the boolean
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * Pause auto watch.
     */
    public void pauseAutoWatch() {
        this.isAutoWatchingPaused = true;
    }

    /**
     * Continue auto watch.
     */
    public void continueAutoWatch() {
        this.isAutoWatchingPaused = false;
    }
}
