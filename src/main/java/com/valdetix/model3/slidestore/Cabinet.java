/*
 * Immutable cabinet record whose constructor turns null name or comments into empty text and trims
 * both; toString shows only the name.
 */
package com.valdetix.model3.slidestore;

import java.util.Objects;

public record Cabinet(int cabinetID, String name, String comments) {

    public Cabinet {
        name = Objects.requireNonNullElse(name, "").trim();
        comments = Objects.requireNonNullElse(comments, "").trim();
    }

    @Override
    public String toString() {
        return name;
    }
}
