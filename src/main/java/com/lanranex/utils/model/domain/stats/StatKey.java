package com.lanranex.utils.model.domain.stats;

/**
 * Engine model type that the SDK only passes along.
 */
public class StatKey {
}
