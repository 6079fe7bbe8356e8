/*
 * Orders samples by depth, compared as integers in thousandths. The preferred end, chosen by
 * useSampleTops, is compared first, then the other end, then the type name, then the sample ID. A
 * missing end falls back to the other end.
 */
package com.valdetix.model3.well.sample;

import com.valdetix.model3.SystemPreferences;

import java.util.Comparator;

public class SampleComparator implements Comparator<SampleProperties> {
    @Override
    public int compare(SampleProperties s1, SampleProperties s2) {
        return compareSamples(s1, s2);
    }

    public static int compareSamples(SampleProperties s1, SampleProperties s2) {
        if (s1 == s2) return 0;
        final boolean useTops = SystemPreferences.getInstance().useSampleTops();
        int preferred1 = useTops ? getIntegerTopDepthForComparison(s1) : getIntegerBaseDepthForComparison(s1);
        int preferred2 = useTops ? getIntegerTopDepthForComparison(s2) : getIntegerBaseDepthForComparison(s2);
        if (preferred1 != preferred2) {
            return Integer.compare(preferred1, preferred2);
        }
        int secondary1 = useTops ? getIntegerBaseDepthForComparison(s1) : getIntegerTopDepthForComparison(s1);
        int secondary2 = useTops ? getIntegerBaseDepthForComparison(s2) : getIntegerTopDepthForComparison(s2);
        if (secondary1 != secondary2) {
            return Integer.compare(secondary1, secondary2);
        }

        if (s1.getType() != s2.getType()) {
            return s1.getType().name().compareTo(s2.getType().name());
        }

        // A zero result here means equal depths, type and ID, so a TreeSet keeps only one of such
        // samples.
        return s1.getSampID() - s2.getSampID();
    }

    private static int getIntegerTopDepthForComparison(SampleProperties s) {
        // Falls back to the other end when one is null. A sample with neither end counts as 0.
        return getRoundedDepth(s.getTopDepth() != null ? s.getTopDepth() : s.getBaseDepth());
    }

    private static int getIntegerBaseDepthForComparison(SampleProperties s) {
        return getRoundedDepth(s.getBaseDepth() != null ? s.getBaseDepth() : s.getTopDepth());
    }

    private static int getRoundedDepth(final Double depth) {
        // Rounds to the nearest thousandth, e.g. 1234.5678 becomes 1234568; a null depth counts as
        // 0.
        return depth == null ? 0 : (int) Math.round(depth * 1000);
    }
}
