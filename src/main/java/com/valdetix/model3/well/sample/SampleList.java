/*
 * Holds one well's samples in a TreeSet ordered by SampleComparator, so samples that compare equal
 * are stored once. Lookups scan in that order, shallowest first, and return the first match.
 */
package com.valdetix.model3.well.sample;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.SystemPreferences;

import java.util.Optional;
import java.util.TreeSet;

public class SampleList implements WellSampleService {
    private final long wellID;
    private final TreeSet<Sample> samples = new TreeSet<>();

    public SampleList(long wellID) {
        this.wellID = wellID;
    }

    public void addSample(Sample sample) {
        if (sample.getWellID() != wellID) {
            throw new IllegalArgumentException();
        }
        samples.add(sample);
    }

    @Override
    public Optional<Sample> findSample(double depth, SampleType type) {
        final boolean useSampleTops = SystemPreferences.getInstance().useSampleTops();
        // A null type matches any type; only the preferred end is compared within Sample.SMALL, so
        // a sample lacking that end never matches.
        return samples.stream().filter(sample -> type == null || sample.getType() == type)
                .filter(sample -> (useSampleTops && sample.getTopDepth() != null && Math.abs(depth - sample.getTopDepth()) < Sample.SMALL)
                        || (!useSampleTops && sample.getBaseDepth() != null && Math.abs(depth - sample.getBaseDepth()) < Sample.SMALL)
                ).findFirst();
    }

    @Override
    public Optional<Sample> findSampleNearestBelow(double depth, Discipline withAnalysisInDiscipline, DepthCorrectionService depthCorrection) {
        //NB: Doesn't take into accounts samples without depth at all!!
        for (Sample sample : samples) {
            // Returns the first sample in set order whose corrected depth is at or below the given
            // depth.
            if (depth <= depthCorrection.getDepth(sample)) {
                return Optional.of(sample);
            }
        }
        return Optional.empty();
    }
}
