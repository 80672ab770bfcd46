package com.lanranex.utils.model.domain.action;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Whether a value is valid and, when it is not, why.
 */
@Getter
@AllArgsConstructor
public class ValidationResponse {
    private final boolean valid;
    private final String reason;

    public static ValidationResponse validResponse() {
        return new ValidationResponse(true, null);
    }

    public static ValidationResponse invalidResponse(String reason) {
        return new ValidationResponse(false, reason);
    }
}
