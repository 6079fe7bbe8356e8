/*
 * Gives the depths used for a sample; these defaults apply no correction and return the sample's
 * own values.
 */
package com.valdetix.model3.well.sample;

public interface DepthCorrectionService {
    default double getDepth(Sample sample) {
        return sample.getDepth();
    }

    default Double getTopDepth(Sample sample) {
        return sample.getTopDepth();
    }

    default Double getBaseDepth(Sample sample) {
        return sample.getBaseDepth();
    }
}
