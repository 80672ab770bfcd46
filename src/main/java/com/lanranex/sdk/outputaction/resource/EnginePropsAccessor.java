package com.lanranex.sdk.outputaction.resource;

import java.util.Properties;

/**
 * The type Engine props accessor.
 */
public class EnginePropsAccessor {
    private static PropsAccessor propsAccessor;
    private static boolean isInited = false;
    private static EnginePropsAccessor instance = new EnginePropsAccessor();

    private EnginePropsAccessor() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     * @throws Exception the exception
     */
    public static EnginePropsAccessor getInstance() throws Exception {
        // Fails until init has run. A later init replaces the accessor for every caller, because
        // all state is static.
        if (!isInited) {
            throw new Exception("EnginePropsAccessor is not inited");
        }
        return instance;
    }

    /**
     * Init.
     *
     * @param propsAccessorImpl the props accessor impl
     */
    public static void init(PropsAccessor propsAccessorImpl) {
        EnginePropsAccessor.propsAccessor = propsAccessorImpl;
        isInited = true;
    }

    /**
     * Gets engine props.
     *
     * @return the engine props
     */
    public Properties getEngineProps() {
        // Every call delegates to the accessor, so whether properties are reread each time is up
        // to the implementation.
        return propsAccessor.getProps();
    }
}
