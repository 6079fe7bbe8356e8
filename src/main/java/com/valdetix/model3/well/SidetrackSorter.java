/*
 * Orders well headers so that each root well is followed by its sidetracks, using a lookup from
 * parent well ID to header to climb the parent chain. Headers are grouped under their root, and
 * each group is ordered by parent and kickoff depth. The groups are then emitted in the root
 * headers' own order.
 */
package com.valdetix.model3.well;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SidetrackSorter {

    private final Function<Integer, WellHeader> wells;

    public SidetrackSorter(Function<Integer, WellHeader> wells) {
        this.wells = wells;
    }

    private WellHeader getRootHeader(WellHeader h) {
        WellHeader root = h;
        while (root.getParentWellID() != null)
            root = wells.apply(root.getParentWellID());
        return root;
    }

    /**
     * Climbs to the header on h's chain whose parent is the root, so all sidetracks on one branch
     * share that branch's kickoff. A root returns its own kickoff, and a missing kickoff counts as
     * 0.
     */
    private double getKickoffFromRoot(WellHeader h) {
        WellHeader root = getRootHeader(h);
        while (h.getParentWellID() != null && h.getParentWellID() != root.getWellID())
            h = wells.apply(h.getParentWellID());
        return h.getKickOff() != null ? h.getKickOff() : 0;
    }

    private double getKickoff(WellHeader h) {
        return h.getKickOff() != null ? h.getKickOff() : 0;
    }

    public Stream<WellHeader> sort(Stream<WellHeader> items) {
        // A missing parent ID sorts as 0. Headers that tie on all three keys are kept only once,
        // since the TreeSet treats them as the same element.
        Map<WellHeader, TreeSet<WellHeader>> collection = items.collect(Collectors.groupingBy(h -> getRootHeader(h), Collectors.toCollection(() -> new TreeSet<>(Comparator
                // compare by parent ID
                .comparing((WellHeader h) -> Objects.requireNonNullElse(h.getParentWellID(), 0))
                // compare by kickoff depth from root
                .thenComparing(this::getKickoffFromRoot)
                // compare by kickoff depth from the nearest parent
                .thenComparing(this::getKickoff))))
        );

        // sort all keys: root well headers
        TreeMap<WellHeader, TreeSet<WellHeader>> sorted = new TreeMap<>(WellHeader::compareTo);
        sorted.putAll(collection);
        return sorted.sequencedValues().stream().flatMap(col -> col.stream());
    }
}
