package com.lanranex.utils.model.domain.action;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One parameter of a catalog action.
 */
@Getter
@AllArgsConstructor
public class ActionParamDefinition {
    private String name;
    private String description;
    private String value;
}
