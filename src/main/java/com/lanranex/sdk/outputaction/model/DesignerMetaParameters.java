package com.lanranex.sdk.outputaction.model;

import com.lanranex.sdk.outputaction.IOMParameter;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Designer meta parameters.
 * <p>
 * An instance of this class is returned by the
 * {@link com.lanranex.sdk.outputaction.AbstractOutputAction#getInitialDesignerMetaParameters()} method.  This provides the baseline meta parameter data that will be presented to the scenario designer.
 * Please see {@link #parameters}.
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class DesignerMetaParameters implements Serializable {

    /**
     * The literal with the action input placeholder.  Such as "@input". Or "Combine the values from @input and ..."
     */
    @Getter @Setter String actionInputString;

    /**
     * The <em>parameter</em> objects are provided by the class implementation.
     */
    @Getter @Setter List<IOMParameter> parameters;

}
