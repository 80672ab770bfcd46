package com.lanranex.utils.model.domain.scenario;

/**
 * Engine model type that the SDK only passes along.
 */
public class GlobalVariableDefinition {
}
