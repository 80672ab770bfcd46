package com.lanranex.sdk.outputaction;

import com.lanranex.sdk.outputaction.model.ParameterOption;
import com.lanranex.utils.model.domain.action.ParameterValidator;
import com.lanranex.utils.model.domain.action.ValidationResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * This is the object which an output action returns to define its parameters.
 * These are usually defined as parameters for designer UI, but output actions can use them as action input string parameters for non-designer executions.
 * However, value field may not be set for this purpose. It is up to output action developer to use value or manage parameter names as a map.
 */
@NoArgsConstructor
@Getter
@Setter
@Builder
@AllArgsConstructor
public class IOMParameter implements Serializable {

    /**
     * Lombok generates getters, setters, a builder, and no-arg and all-args constructors over
     * these fields.
     */
    String name;
    String desc;
    String value;
    /**
     * Left out of JSON, so a deserialized parameter has no validator and checkValidity reports it
     * valid.
     */
    @JsonIgnore
    ParameterValidator validator;
    /**
     * Null unless a non-empty list reaches a selection constructor, the setter or the builder.
     */
    ArrayList<ParameterOption> parameterOptions;

    /**
     * This is for a parameter to be used as an input parameter.
     * @param name name of the parameter
     * @param desc description of the parameter
     */
    public IOMParameter(String name, String desc) {
        this.name = name;
        this.desc = desc;
        this.value = null;
    }

    /**
     * This is to be used for a single-choice parameter.
     * @param name name of the parameter
     * @param desc description of the parameter
     * @param value value of the parameter
     */
    public IOMParameter(String name, String desc, String value) {
        this.name = name;
        this.desc = desc;
        this.value = value;
    }
    /**
     * This is to be used for a selection parameter. First option's value will be set as the parameter's value
     * @param name name of the parameter
     * @param desc description of the parameter
     * @param parameterOptions list of optional values for UIs
     */
    public IOMParameter(String name, String desc, ArrayList<ParameterOption> parameterOptions) {
        this.name = name;
        this.desc = desc;
        // A null or empty list leaves both parameterOptions and value null. With options A and B,
        // value becomes A's option value, and the list itself is stored rather than copied.
        if(parameterOptions != null && !parameterOptions.isEmpty()){
            this.parameterOptions = parameterOptions;
            this.value = parameterOptions.get(0).getOptionValue();
        }
    }
    /**
     * This is to be used for a parameter to be used as an input parameter.
     * @param name name of the parameter
     * @param desc description of the parameter
     * @param validator pass a null for this if there is no validator
     */
    public IOMParameter(String name, String desc, ParameterValidator validator) {
        this.name = name;
        this.desc = desc;
        this.value = null;
        this.validator = validator;
    }
    /**
     * This is to be used for a single-choice parameter with validator.
     * @param name name of the parameter
     * @param desc description of the parameter
     * @param value value of the parameter
     * @param validator pass a null for this if there is no validator
     */
    public IOMParameter(String name, String desc, String value, ParameterValidator validator) {
        this.name = name;
        this.desc = desc;
        this.value = value;
        this.validator = validator;
    }

    /**
     * This is to be used for a selection parameter. First option's value will be set as the parameter's value
     * @param name name of the parameter
     * @param desc description of the parameter
     * @param parameterOptions list of optional values for UIs
     * @param validator pass a null for this if there is no validator
     */
    public IOMParameter(String name, String desc, ArrayList<ParameterOption> parameterOptions, ParameterValidator validator) {
        this.name = name;
        this.desc = desc;
        // Same rule as the three-argument selection constructor. The validator is assigned whether
        // or not options were given.
        if(parameterOptions != null && !parameterOptions.isEmpty()){
            this.parameterOptions = parameterOptions;
            this.value = parameterOptions.get(0).getOptionValue();
        }
        this.validator = validator;
    }

    public ValidationResponse checkValidity(String stringToCheckValidity) {
        // Without a validator, any string, including null, counts as valid.
        if (this.validator == null) {
            return ValidationResponse.validResponse();
        }
        return this.validator.isValid(stringToCheckValidity);
    }

    /**
     * Checks the current value, which is null for plain input parameters unless set later.
     */
    public ValidationResponse checkValidity() {
        return checkValidity(this.value);
    }
}
