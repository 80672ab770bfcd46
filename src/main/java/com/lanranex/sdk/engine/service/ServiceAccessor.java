/*
 * Defines how a ServiceRequest is handed off to be queued.
 */
package com.lanranex.sdk.engine.service;

import com.lanranex.utils.model.domain.service.ServiceRequest;

public interface ServiceAccessor {

    void enqueue(ServiceRequest serviceRequest);
}
