package com.lanranex.sdk.outputaction.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Parameter option class.
 * <p>
 * A <em>parameter option</em> is one of the possible choices for the value of a <em>parameter</em>.  Please see {@link com.lanranex.sdk.outputaction.IOMParameter}.
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Setter
public class ParameterOption implements Serializable {
    /**
     * Both fields stay null unless set through the builder, the all-args constructor or a setter;
     * the getters return them exactly as stored, with no defaults.
     */
    private String optionValue;
    private String optionDescription;

    /**
     * Gets option value.
     *
     * @return the option value
     */
    public String getOptionValue() {
        return optionValue;
    }

    /**
     * Gets option description.
     *
     * @return the option description
     */
    public String getOptionDescription() {
        return optionDescription;
    }
}
