package com.valdetix.model3.slidestore;

import java.util.List;

public interface SlideStoreService {

    List<Cabinet> getCabinets();

    /**
     * Each finder lists the children of one storage level by the parent's ID.
     */
    List<Drawer> findDrawers(int cabinetID);

    List<SlideBox> findSlideBoxes(int drawerID);

    List<SlideCell> findSlideCells(int slideBoxID);

    List<SpecimenSlide> findSpecimenSlides(int slideBoxID);

    List<Integer> getAllSlideStoreSpecies();

    /**
     * Return a list of the slide cells and associated specimens for the given
     * <code>Cabinet</code>, each combination forming a new <code>SpecimenSlide</code>
     * record.
     *
     * @param cab the cabinet whose specimens are sought (if 'cab' is null, all
     *            cabinets are considered); if 'cab' is not null, but 'drw' is null,
     *            all drawers are considered; if 'cab' and 'drw' are not null,
     *            but 'box' is null, all slide boxes are considered
     * @return A list of specimen slides
     */
    List<SpecimenSlide> findSlideCellSpecimens(Cabinet cab, Drawer drw, SlideBox box);

    List<SpecimenSlide> findSlideCellSpecimens(String taxonQuery);

    /**
     * One row per slide cell and its specimen, together with the cabinet, drawer and slide box
     * that hold it.
     */
    record SpecimenSlide(Cabinet cabinet, Drawer drawer, SlideBox slideBox, SlideCell slideCell,
                         Specimen specimen, int nImages) {}
}
