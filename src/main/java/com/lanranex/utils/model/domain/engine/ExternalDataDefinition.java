package com.lanranex.utils.model.domain.engine;

/**
 * Engine model type that the SDK only passes along.
 */
public class ExternalDataDefinition {
}
