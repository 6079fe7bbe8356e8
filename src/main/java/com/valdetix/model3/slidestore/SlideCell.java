package com.valdetix.model3.slidestore;

/**
 * A miniature data class to link a slide cell position (in a slide box)
 * with its unique cellID. SpecimenSlide holds further information about a
 * specimen and where it is stored.
 */
public record SlideCell(int slideBoxID, int slideCellID, int cellNumber) {

    /**
     * Bean-style getters returning the same values as the record accessors.
     */
    public int getSlideCellID() {
        return slideCellID();
    }

    public int getSlideBoxID() {
        return slideBoxID();
    }

    public int getCellNumber() {
        return cellNumber();
    }

    @Override
    public String toString() {
        // Shows only the cell number.
        return "" + cellNumber;
    }
}
