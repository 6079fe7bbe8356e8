package com.valdetix.model3.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ConstrainedNumber {
    // If minVal not provided, set it to the lowest possible double 
    double minVal() default -Double.MAX_VALUE;
    // Bounds are inclusive, so a value equal to minVal or maxVal passes.
    double maxVal() default Double.MAX_VALUE;
    // When false, a null value is reported as an error.
    boolean nullable() default false;
    String fieldName() default "";
}
