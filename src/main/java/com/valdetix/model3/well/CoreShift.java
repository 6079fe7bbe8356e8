/*
 * Holds depth/shift pairs and turns a measured depth into a corrected one by adding a shift looked
 * up from them. Entries stay in insertion order until sort() orders them through
 * CoreShiftDepth.compareTo. getCorrectedDepth walks the list front to back and relies on that
 * order to find the pair around a depth. getShift, the min/max helpers and the duplicate check all
 * read the same list.
 */
package com.valdetix.model3.well;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CoreShift {

    private final List<CoreShiftDepth> list = new LinkedList<>();

    public CoreShift() {
    }

    /**
     * Copies each entry into a new CoreShiftDepth, so a later setDepth or setShift on one instance
     * leaves the other unchanged.
     */
    public CoreShift(final CoreShift rhs) {
        rhs.list.forEach(csd -> list.add(new CoreShiftDepth(csd.getDepth(), csd.getShift())));
    }

    public void add(CoreShiftDepth csd) {
        list.add(csd);
    }

    public void add(int index, CoreShiftDepth csd) {
        list.add(index, csd);
    }

    public void sort() {
        Collections.sort(list);
    }

    public int size() {
        return list.size();
    }

    public List<CoreShiftDepth> getListCopy() {
        return new LinkedList<>(list);
    }

    public Iterator<CoreShiftDepth> iterator() {
        return list.iterator();
    }

    public CoreShiftDepth get(int index) {
        return list.get(index);
    }

    public void remove(CoreShiftDepth csd) {
        list.remove(csd);
    }

    /**
     * Above the first entry, or at and below the last, the nearest entry's shift is added
     * unchanged; between two entries the shift is interpolated linearly. Example: with entries
     * 100/1 and 200/3, depth 120 gives proportion (120-200)/(100-200) = 0.8 and shift 3 +
     * 0.8*(1-3) = 1.4, so the result is 121.4.
     */
    public double getCorrectedDepth(double depth) {
        if (list.isEmpty())
            return depth;

        CoreShiftDepth lower = null;
        CoreShiftDepth upper = null;
        for (CoreShiftDepth csd : list) {
            if (lower == null || depth >= csd.getDepth()) {
                lower = csd;
            } else {
                upper = csd;
                break;
            }
        }

        if (upper == null)
            upper = lower;
        if (upper.getDepth() < lower.getDepth())
            upper = lower;

        if (lower == upper)
            return depth + lower.getShift();

        if (depth < lower.getDepth())
            return depth + lower.getShift();

        if (depth > upper.getDepth())
            return depth + upper.getShift();

        // interpolate between apriori defined values
        double proportion = (depth - upper.getDepth()) / (lower.getDepth() - upper.getDepth());
        double deltaSample = upper.getShift() + proportion * (lower.getShift() - upper.getShift());
        depth += deltaSample;
        return depth;
    }

    public double getShift(double depth) {
        double correctedDepth = getCorrectedDepth(depth);
        return correctedDepth - depth;
    }

    /**
     * An empty list yields 0 here and in getMaxShift.
     */
    public float getMinShift() {
        double min = list.stream().mapToDouble(CoreShiftDepth::getShift).min().orElse(0);
        return (float) min;
    }

    public float getMaxShift() {
        double max = list.stream().mapToDouble(CoreShiftDepth::getShift).max().orElse(0);
        return (float) max;
    }

    /**
     * An entry always matches itself, so a count above one means another entry lies within 0.0029
     * of its depth; every pair is compared.
     */
    public boolean hasDuplicateDepths() {
        for (CoreShiftDepth csd : list) {
            double depth = csd.getDepth();
            int nMatches = 0;
            for (CoreShiftDepth csd2 : list) {
                final double depth2 = csd2.getDepth();
                if (Math.abs(depth2 - depth) < 0.0029) {
                    nMatches++;
                }
            }
            if (nMatches > 1) {
                return true;
            }
        }
        return false;
    }
}
