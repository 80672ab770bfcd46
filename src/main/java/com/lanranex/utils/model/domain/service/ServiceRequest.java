package com.lanranex.utils.model.domain.service;

/**
 * Engine model type that the SDK only passes along.
 */
public class ServiceRequest {
}
