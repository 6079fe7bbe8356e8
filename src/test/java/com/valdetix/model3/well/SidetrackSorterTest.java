/*
 * Tests SidetrackSorter, which orders well headers so that each root well is followed by its
 * sidetracks. A lookup function passed to the constructor turns a parent well ID into the parent
 * header.
 */
package com.valdetix.model3.well;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SidetrackSorterTest {

    private static WellHeader header(int wellID, String name, Integer parentID, Double kickOff) {
        WellHeader header = new WellHeader(wellID);
        header.setWellName(name);
        header.setWellCode(name);
        header.setParentWellID(parentID);
        header.setKickOff(kickOff);
        return header;
    }

    @Test
    void sidetracksFollowTheirRoot() {
        // The input is shuffled so that the order can come only from the sorter.
        List<WellHeader> headers = List.of(
                header(5, "B-1 ST2", 4, 1500.0),
                header(1, "A-1", null, null),
                header(3, "A-1 ST2", 1, 2000.0),
                header(2, "A-1 ST1", 1, 1000.0),
                header(6, "A-1 ST1A", 2, 1200.0),
                header(4, "B-1", null, null),
                header(7, "B-1 ST1", 4, 800.0));
        Map<Integer, WellHeader> byID = headers.stream().collect(Collectors.toMap(WellHeader::getWellID, Function.identity()));
        // byID::get resolves each parentWellID to its header.
        List<String> sorted = new SidetrackSorter(byID::get).sort(headers.stream()).map(WellHeader::getWellName).toList();
        // Under each root the direct sidetracks come in kick-off order (ST1 at 1000 before ST2 at
        // 2000). A-1 ST1A, a sidetrack of ST1, follows A-1 ST2 even though its kick-off at 1200 is
        // shallower.
        assertEquals(List.of("A-1", "A-1 ST1", "A-1 ST2", "A-1 ST1A", "B-1", "B-1 ST1", "B-1 ST2"), sorted);
    }
}
