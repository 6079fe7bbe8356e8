/*
 * Sample lookups: an exact match at a depth, optionally by type, and the nearest sample at or
 * below a depth.
 */
package com.valdetix.model3.well.sample;

import com.valdetix.model3.Discipline;

import java.util.Optional;

public interface WellSampleService {
    Optional<Sample> findSample(double depth, SampleType type);

    Optional<Sample> findSampleNearestBelow(double depth, Discipline withAnalysisInDiscipline, DepthCorrectionService depthCorrection);
}
