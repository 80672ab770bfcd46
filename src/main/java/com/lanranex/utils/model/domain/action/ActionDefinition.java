package com.lanranex.utils.model.domain.action;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One entry of the action catalog.
 */
@Getter
@AllArgsConstructor
public class ActionDefinition {
    private List<ActionParamDefinition> params;
    private String name;
    private String displayName;
    private String className;
    private String description;
    private String version;
    private String category;
}
