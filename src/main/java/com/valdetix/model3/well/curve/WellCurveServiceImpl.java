/*
 * Keeps one well's curves in a HashMap keyed by curve ID, so adding a curve with an existing ID
 * replaces the earlier one and deletion is by ID. The count and the active-only list include only
 * active curves, and each list is a new ArrayList in hash order.
 */
package com.valdetix.model3.well.curve;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WellCurveServiceImpl implements WellCurveService {
    private final int wellID;

    public WellCurveServiceImpl(int wellID) {
        this.wellID = wellID;
    }


    @Override
    public int getWellID() {
        return wellID;
    }

    @Override
    public int getCurveCount() {
        return (int) curves.values().stream().filter(Curve::isActive).count();
    }

    @Override
    public List<Curve> getCurves(boolean activeOnly) {
        return curves.values().stream().filter(activeOnly ? Curve::isActive : (curve) -> true).collect(Collectors.toCollection(ArrayList::new));
    }

    private final Map<Integer, Curve> curves = new HashMap<>();

    public void deleteCurves(Collection<Curve> toDelete) {
        for (Curve curve : toDelete) {
            curves.remove(curve.getID());
        }
    }

    public void addCurve(Curve curve) {
        curves.put(curve.getID(), curve);
    }
}
