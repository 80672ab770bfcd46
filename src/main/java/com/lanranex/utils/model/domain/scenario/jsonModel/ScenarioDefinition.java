package com.lanranex.utils.model.domain.scenario.jsonModel;

/**
 * Engine model type that the SDK only passes along.
 */
public class ScenarioDefinition {
}
