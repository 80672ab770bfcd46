package com.lanranex.sdk.outputaction.resource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * The type Scenario resource content accessor class.
 *
 */
public class ScenarioResourceContentAccessor {
    private static ResourceFileAccessor resourceFileAccessor;
    private static Charset charset;
    private static boolean isInited = false;
    /**
     * This single instance is thrown on every call before init, so its stack trace shows class
     * initialization rather than the caller.
     */
    private static Exception initializationException = new Exception("ScenarioResourceContentAccessor is not inited");
    private static ScenarioResourceContentAccessor instance = new ScenarioResourceContentAccessor();

    private ScenarioResourceContentAccessor() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     * @throws Exception the exception
     */
    public static ScenarioResourceContentAccessor getInstance() throws Exception {
        if (!isInited) {
            throw initializationException;
        }
        return instance;
    }

    /**
     * Init.
     *
     * @param resourceFileAccessorImpl the resource file accessor impl
     * @param encoding                 the encoding
     */
    public static void init(ResourceFileAccessor resourceFileAccessorImpl, String encoding) {
        ScenarioResourceContentAccessor.resourceFileAccessor = resourceFileAccessorImpl;
        // Charset.forName throws for an unknown or unsupported encoding name, and then isInited
        // stays false.
        ScenarioResourceContentAccessor.charset = Charset.forName(encoding);
        isInited = true;
    }

    /**
     * Gets content.
     *
     * @param scenarioName the scenario name
     * @param filename     the filename
     * @return the content
     * @throws Exception the exception
     */
    public String getContent(String scenarioName, String filename) throws Exception {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = resourceFileAccessor.getFileInputStream(scenarioName, filename);
            isr = new InputStreamReader(is, charset);
            br = new BufferedReader(isr);
            String strLine;
            // Every line, including the last, gets a trailing '\n' whatever line ending the file
            // used, so "a\r\nb" becomes "a\nb\n"; an empty file gives "".
            while ((strLine = br.readLine()) != null) {
                sb.append(strLine);
                sb.append('\n');
            }
        } finally {
            // Closing the reader also closes the wrapped stream. releaseResources runs even when
            // opening or reading failed.
            IOUtils.closeQuietly(br);
            IOUtils.closeQuietly(isr);
            resourceFileAccessor.releaseResources();
        }
        return sb.toString();
    }
}
