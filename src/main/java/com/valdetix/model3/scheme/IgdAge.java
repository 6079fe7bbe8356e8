/*
 * IgdAge holds a nullable age together with a reference unit ID, a reference percentage and a
 * confidence level. The setters clean their input, but the four-argument constructor stores its
 * values unchecked.
 */
package com.valdetix.model3.scheme;

import java.util.Objects;

public class IgdAge {

    private Double age;
    private int refUnitID;
    private int refPercent = 100;
    private Confidence confidence = Confidence.CONFIDENT;

    public IgdAge(Double age, int refUnitID, int refPercent, Confidence confidence) {
        this.age = age;
        this.refUnitID = refUnitID;
        this.refPercent = refPercent;
        this.confidence = confidence;
    }

    /**
     * Leaves refUnitID at 0, refPercent at 100 and confidence at CONFIDENT.
     */
    public IgdAge(Double age) {
        this.age = age;
    }

    public Double getAge() {
        return age;
    }

    public void setAge(Double age) {
        // A negative age is treated as unknown and stored as null.
        if (age != null && age < 0) {
            age = null;
        }
        this.age = age;
    }

    public int getRefUnitID() {
        return refUnitID;
    }

    public void setRefUnitID(int refUnitID) {
        this.refUnitID = refUnitID;
    }

    public int getRefPercent() {
        return refPercent;
    }

    public void setRefPercent(int percent) {
        // Clamps to 0..100, so 150 is stored as 100 and -5 is stored as 0.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        } 
        refPercent = percent;
    }

    public Confidence getConfidence() {
        return confidence;
    }

    public void setConfidence(Confidence confidence) {
        // Null falls back to CONFIDENT, so confidence stays non-null after this call.
        this.confidence = Objects.requireNonNullElse(confidence, Confidence.CONFIDENT);
    }
}
