/*
 * Immutable pair of species-type ID and description; toString shows only the description.
 */
package com.valdetix.model3.well.analysis;

public record SpeciesType(int specTypeID, String description) {

    @Override
    public String toString() {
        return description;
    }

}
