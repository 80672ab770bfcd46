package com.lanranex.utils.model.domain.action;

/**
 * Engine model type that the SDK only passes along.
 */
public class ActorManagerResponse {
}
