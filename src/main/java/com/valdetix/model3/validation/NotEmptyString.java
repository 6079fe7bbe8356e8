package com.valdetix.model3.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Ensures a non-null string that is not made up only of whitespace.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NotEmptyString {
    // When non-empty, messages use this instead of the Java field name.
    String fieldName() default "";
}
