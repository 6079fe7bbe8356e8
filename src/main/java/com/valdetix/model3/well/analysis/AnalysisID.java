/*
 * Immutable composite key of well, sample and analysis IDs. Equality and hashing cover all three
 * fields, so two keys match only when every part matches. This lets the key take part in
 * Occurrence equality and serve as a map key.
 */
package com.valdetix.model3.well.analysis;

import java.io.Serializable;
import java.util.Objects;

public final class AnalysisID implements Serializable {

    private final long wellID;
    private final int sampID;
    private final int analyID;

    public AnalysisID(final long wellID, final int sampID, final int analyID) {
        this.wellID = wellID;
        this.sampID = sampID;
        this.analyID = analyID;
    }

    @Deprecated
    AnalysisID() {
        wellID = 0;
        sampID = 0;
        analyID = 0;
    }

    public long wellID() {
        return wellID;
    }

    public int sampID() {
        return sampID;
    }

    public int analyID() {
        return analyID;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        // Compares exact classes; the class is final, so this agrees with instanceof, and null
        // fails here.
        if (obj == null || obj.getClass() != this.getClass())
            return false;
        var that = (AnalysisID) obj;
        return this.wellID == that.wellID &&
                this.sampID == that.sampID &&
                this.analyID == that.analyID;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal keys hash alike.
        return Objects.hash(wellID, sampID, analyID);
    }

    @Override
    public String toString() {
        return "AnalysisID[" +
                "wellID=" + wellID +
                ", sampID=" + sampID +
                ", analyID=" + analyID +
                ']';
    }

}
