package com.valdetix.model3.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods annotated with this interface should be of return type 
 * List<String> and return human readable fault messages relating to 
 * failed business or cross field business rules.  Fault messages should
 * include name of the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Validation {}
