package com.lanranex.sdk.outputaction.resource;

import java.io.InputStream;

/**
 * The interface ResourceFileAccessor class.
 * <p>
 * An implementation of this class is bound to the {@link ScenarioResourceContentAccessor}, which reads scenario resource files through it.
 */
public interface ResourceFileAccessor {
    /**
     * The <b>getFileInputStream</b> method returns an <em>input stream</em> of a resource file associated with a scenario.
     *
     * @param scenarioName the scenario name where <em>filename</em> is a resource
     * @param filename the filename of the resource file
     * @return the input stream
     * @throws Exception the exception
     */
    InputStream getFileInputStream(String scenarioName, String filename) throws Exception;

    /**
     * The <b>releaseResources</b> method is called after a resource file has been read.  It allows the implementation to release resources.
     */
    void releaseResources();
}
