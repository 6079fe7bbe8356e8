/*
 * Read-only sample view used by the comparator and string factory; ID defaults to 0 and section to
 * WELL.
 */
package com.valdetix.model3.well.sample;

import com.valdetix.model3.well.SectionType;

public interface SampleProperties {
    default int getSampID() {
        return 0;
    }

    Double getTopDepth();

    Double getBaseDepth();

    String getLabel();

    SampleType getType();

    boolean hasDepth();

    default SectionType getSectionType() {
        return SectionType.WELL;
    }
}
