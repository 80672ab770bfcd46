package com.lanranex.utils.model.domain.action;

/**
 * Checks a value given for an output action parameter.
 */
public interface ParameterValidator {

    ValidationResponse isValid(String value);
}
