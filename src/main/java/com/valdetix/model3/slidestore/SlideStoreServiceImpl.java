package com.valdetix.model3.slidestore;

import com.valdetix.model3.taxon.CategoryService;
import com.valdetix.model3.taxon.SearchMode;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.taxon.TaxonFactory;
import com.valdetix.model3.taxon.TaxonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * In-memory store of the storage levels, each keyed by its ID, so adding an item with an existing
 * ID replaces it. Lists come back in ID order. Taxon queries go through the taxon services.
 */
public class SlideStoreServiceImpl implements SlideStoreService {

    private final TaxonService taxonService;
    private final CategoryService categoryService;

    private final TreeMap<Integer, Cabinet> cabinets = new TreeMap<>();
    private final TreeMap<Integer, Drawer> drawers = new TreeMap<>();
    private final TreeMap<Integer, SlideBox> slideBoxes = new TreeMap<>();
    private final TreeMap<Integer, SlideCell> slideCells = new TreeMap<>();
    private final TreeMap<Integer, Specimen> specimens = new TreeMap<>();
    /**
     * Number of images of each specimen, keyed by specimen ID.
     */
    private final Map<Integer, Integer> imageCounts = new HashMap<>();

    public SlideStoreServiceImpl(TaxonService taxonService, CategoryService categoryService) {
        this.taxonService = taxonService;
        this.categoryService = categoryService;
    }

    public void addCabinet(Cabinet cabinet) {
        cabinets.put(cabinet.cabinetID(), cabinet);
    }

    public void addDrawer(Drawer drawer) {
        drawers.put(drawer.getDrawerID(), drawer);
    }

    public void addSlideBox(SlideBox slideBox) {
        slideBoxes.put(slideBox.getSlideBoxID(), slideBox);
    }

    public void addSlideCell(SlideCell slideCell) {
        slideCells.put(slideCell.slideCellID(), slideCell);
    }

    public void addSpecimen(Specimen specimen, int nImages) {
        specimens.put(specimen.getSpecimenID(), specimen);
        imageCounts.put(specimen.getSpecimenID(), nImages);
    }

    @Override
    public List<Cabinet> getCabinets() {
        return new ArrayList<>(cabinets.values());
    }

    @Override
    public List<Drawer> findDrawers(int cabinetID) {
        return drawers.values().stream().filter(d -> d.getCabinetID() == cabinetID).toList();
    }

    @Override
    public List<SlideBox> findSlideBoxes(int drawerID) {
        return slideBoxes.values().stream().filter(b -> b.getDrawerID() == drawerID).toList();
    }

    @Override
    public List<SlideCell> findSlideCells(int slideBoxID) {
        return slideCells.values().stream().filter(c -> c.slideBoxID() == slideBoxID).toList();
    }

    @Override
    public List<SpecimenSlide> findSpecimenSlides(int slideBoxID) {
        return findSpecimenSlides(s -> s.slideBox().getSlideBoxID() == slideBoxID);
    }

    @Override
    public List<Integer> getAllSlideStoreSpecies() {
        return specimens.values().stream().map(Specimen::getSpecID).distinct().toList();
    }

    @Override
    public List<SpecimenSlide> findSlideCellSpecimens(Cabinet cab, Drawer drw, SlideBox box) {
        // A null level takes in everything below the levels given.
        return findSpecimenSlides(s -> cab == null || s.cabinet().cabinetID() == cab.cabinetID()
                && (drw == null || s.drawer().getDrawerID() == drw.getDrawerID()
                && (box == null || s.slideBox().getSlideBoxID() == box.getSlideBoxID())));
    }

    /**
     * The query is read as a typed partial name, e.g. "Glob" or "FOR G. bull"; a blank query finds
     * nothing.
     */
    @Override
    public List<SpecimenSlide> findSlideCellSpecimens(String taxonQuery) {
        Taxon lookup = StringUtils.isBlank(taxonQuery) ? null : TaxonFactory.parseForSearch(taxonQuery, categoryService);
        if (lookup == null) {
            return List.of();
        }
        Set<Integer> specIDs = taxonService.findMatchingTaxa(lookup, null, SearchMode.SEARCH).stream()
                .map(Taxon::getSpecID).collect(Collectors.toSet());
        return findSpecimenSlides(s -> specIDs.contains(s.specimen().getSpecID()));
    }

    /**
     * One row for each stored specimen, in specimen ID order, with the cell, box, drawer and
     * cabinet that hold it.
     */
    private List<SpecimenSlide> findSpecimenSlides(Predicate<SpecimenSlide> filter) {
        List<SpecimenSlide> result = new ArrayList<>();
        for (Specimen specimen : specimens.values()) {
            SlideCell cell = slideCells.get(specimen.getSlideCellID());
            SlideBox box = slideBoxes.get(cell.slideBoxID());
            Drawer drawer = drawers.get(box.getDrawerID());
            SpecimenSlide slide = new SpecimenSlide(cabinets.get(drawer.getCabinetID()), drawer, box, cell, specimen,
                    imageCounts.get(specimen.getSpecimenID()));
            if (filter.test(slide)) {
                result.add(slide);
            }
        }
        return result;
    }
}
