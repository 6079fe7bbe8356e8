/*
 * Checked exception thrown when a log sample precision outside 1 to 3 is set.
 */
package com.valdetix.model3.well.sample;

public class SampleTypePrecisionException extends Exception {
    public SampleTypePrecisionException(String msg) {
        super(msg);
    }
}
