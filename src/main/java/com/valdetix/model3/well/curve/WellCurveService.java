package com.valdetix.model3.well.curve;

import java.util.List;
import java.util.stream.Stream;

public interface WellCurveService {
    interface Listener {
        void curveListUpdated();
    }

    default void addListener(Listener l) {
    }

    default void deleteListener(Listener l) {
    }

    default Stream<Listener> getListeners() {
        return Stream.empty();
    }

    int getWellID();

    int getCurveCount();

    /**
     * This and getCurves(String) built on it see active curves only.
     */
    default List<Curve> getCurves() {
        return getCurves(true);
    }

    List<Curve> getCurves(boolean activeOnly);

    default List<Curve> getCurves(String abr) {
        return getCurves().stream().filter(curve -> curve.getAbr().equals(abr)).toList();
    }

    default void setCurveActive(int curveID, boolean active) {
        // An unknown ID throws IllegalArgumentException. Listeners are told only when the flag
        // actually changes.
        final var curve = getCurves(false).stream().filter(c -> c.getID() == curveID).findFirst().orElseThrow(IllegalArgumentException::new);
        if (curve.isActive() != active) {
            curve.setActive(active);
            getListeners().forEach(Listener::curveListUpdated);
        }
    }

    /**
     * The curve must have a trace, since a null top or base fails on unboxing. Overlap means an
     * active curve with the same abbreviation has its top or base inside this curve's top..base;
     * one without a trace overlaps nothing.
     */
    default boolean checkOverlap(Curve curve) {
        boolean overlap = false;
        final double topDepth = curve.getTopDepth();
        final double baseDepth = curve.getBaseDepth();
        for (var c : getCurves(curve.getAbr())) {
            if (c.getTopDepth() != null && ((c.getTopDepth() >= topDepth && c.getTopDepth() <= baseDepth) || (c.getBaseDepth() >= topDepth && c.getBaseDepth() <= baseDepth))) {
                overlap = true;
                break;
            }
        }
        return overlap;
    }
}
