package com.lanranex.utils.util.property;

/**
 * File and folder names the engine and the SDK share.
 */
public final class FileDefinitions {

    /** Sub-folder of a worker's persistent queue for generated events. */
    public static final String HIGH_PRIORITY_CHRONICLE_PATH = "high";
    /** Sub-folder of a worker's persistent queue for other events. */
    public static final String LOW_PRIORITY_CHRONICLE_PATH = "low";
    /** Folder of output action jars, relative to the working directory. */
    public static final String OUTPUT_ACTIONS_FOLDER = "outputActions";

    private FileDefinitions() {
    }
}
