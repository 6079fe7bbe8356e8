/*
 * Unchecked exception carrying a failed SbugsValidator, whose getMessages lists the reasons behind
 * the fixed "Invalid object" message.
 */
package com.valdetix.model3.validation;

public class ValidationException extends RuntimeException {

    private final SbugsValidator validator;

    public ValidationException(SbugsValidator validator) {
        super("Invalid object");
        this.validator = validator;
    }

    public SbugsValidator getValidator() {
        return validator;
    }
}
