/*
 * Keeps one static ServiceAccessor and passes each enqueued ServiceRequest to it unchanged. init
 * must come first, because before it getInstance throws a checked Exception.
 */
package com.lanranex.sdk.engine.service;

import com.lanranex.utils.model.domain.service.ServiceRequest;

/**
 * This is a manager class which accesses the underlying {@link ServiceAccessor} implementation to enqueue a {@link ServiceRequest}.
 */
public class ServiceAccessorManager {


    private static ServiceAccessor serviceAccessor;
    private static boolean inited = false;
    private static ServiceAccessorManager instance = new ServiceAccessorManager();

    private ServiceAccessorManager() {
    }

    public static ServiceAccessorManager getInstance() throws Exception{
        if (!inited) {
            throw new Exception("ServiceAccessorManager is not inited.");
        }

        return instance;
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment. A later call
     * replaces the earlier accessor.
     */
    public static void init( ServiceAccessor serviceAccessor) {
        ServiceAccessorManager.serviceAccessor = serviceAccessor;
        inited = true;
    }

    public void enqueue(ServiceRequest serviceRequest) {
        serviceAccessor.enqueue(serviceRequest);
    }
}
