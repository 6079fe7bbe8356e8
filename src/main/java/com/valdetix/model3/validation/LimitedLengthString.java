/*
 * Marks a String field whose length SbugsValidator caps; a fieldLen.properties entry overrides
 * maxLength, and zero disables the check.
 */
package com.valdetix.model3.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface LimitedLengthString {
    int maxLength() default 0;
    String fieldName() default "";
}
