package com.lanranex.utils.model.domain.engine;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An actor's place in a scenario: the state it is in.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScenarioRecord {
    private String scenario;
    private String actorId;
    private String state;
}
