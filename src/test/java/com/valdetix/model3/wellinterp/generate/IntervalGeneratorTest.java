/*
 * Checks the reverse direction: given a depth-age curve and a well's samples, the generator
 * derives intervals for the selected hierarchy levels of a scheme. The well has four CU samples at
 * 1000, 1500, 2000 and 2500 m, and curve() gives those depths ages 23, 33.9, 56 and 66 with
 * conformable boundaries. generate() sets up a generator with a depth correction service that
 * overrides nothing, then sets the sample option and well, selects levels and derives. describe()
 * reduces each interval to its name, top-base depths and top sample type.
 */
package com.valdetix.model3.wellinterp.generate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.scheme.Boundary;
import com.valdetix.model3.scheme.IgdType;
import com.valdetix.model3.scheme.StratigraphicScheme;
import com.valdetix.model3.scheme.StratigraphicUnit;
import com.valdetix.model3.well.sample.DepthCorrectionService;
import com.valdetix.model3.well.sample.Sample;
import com.valdetix.model3.well.sample.SampleList;
import com.valdetix.model3.well.sample.SampleType;
import com.valdetix.model3.wellinterp.DepthAgeCurve;
import com.valdetix.model3.wellinterp.DuplicateNodeException;
import com.valdetix.model3.wellinterp.StratigraphicInterval;
import com.valdetix.util.depth.DepthUnits;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class IntervalGeneratorTest {

    private static final long WELL = 9;
    /**
     * Boundary code given to every node of the test curve.
     */
    private static final int CONF = Boundary.CONF.getBndInt();

    /**
     * JUnit creates a fresh instance for each test, so a log pick added here does not carry over
     * into other tests.
     */
    private final SampleList samples = new SampleList(WELL);

    IntervalGeneratorTest() {
        for (int i = 0; i < 4; i++) {
            Sample sample = new Sample(WELL, i + 1);
            // Sample i+1 lies at 1000 + 500*i m, which matches the curve's node depths.
            sample.setDepth(null, 1000.0 + 500 * i, DepthUnits.M);
            sample.setType(SampleType.CU);
            samples.addSample(sample);
        }
    }

    private static StratigraphicUnit unit(int unitID, String name, int hier, double uAge, double lAge) {
        StratigraphicUnit unit = new StratigraphicUnit(1, unitID);
        unit.setName(name);
        unit.setHier(hier);
        unit.setuAge(uAge);
        unit.setlAge(lAge);
        return unit;
    }

    /**
     * Miocene and Cretaceous lie outside the curve's 23-66 range and touch it only at 23 and 66.
     * Chattian is a level-2 unit inside the Oligocene.
     */
    private static final StratigraphicUnit MIOCENE = unit(7, "Miocene", 1, 5.3, 23);
    private static final StratigraphicUnit OLIGOCENE = unit(1, "Oligocene", 1, 23, 33.9);
    private static final StratigraphicUnit EOCENE = unit(2, "Eocene", 1, 33.9, 56);
    private static final StratigraphicUnit PALEOCENE = unit(3, "Paleocene", 1, 56, 66);
    private static final StratigraphicUnit CRETACEOUS = unit(8, "Cretaceous", 1, 66, 145);
    private static final StratigraphicUnit CHATTIAN = unit(4, "Chattian", 2, 23, 28.1);

    private static StratigraphicScheme scheme(StratigraphicUnit... units) {
        StratigraphicScheme scheme = new StratigraphicScheme(1, IgdType.IGD_CHRONOSTRAT);
        scheme.setUnits(new ArrayList<>(List.of(units)));
        return scheme;
    }

    static DepthAgeCurve curve() throws DuplicateNodeException {
        DepthAgeCurve curve = new DepthAgeCurve();
        curve.addNode(1000, 23, CONF);
        curve.addNode(1500, 33.9, CONF);
        curve.addNode(2000, 56, CONF);
        curve.addNode(2500, 66, CONF);
        return curve;
    }

    private List<StratigraphicInterval> generate(StratigraphicScheme scheme, IntervalGenerator.SampleOption option,
            int... hiers) throws DuplicateNodeException {
        IntervalGenerator generator = new IntervalGenerator(1, scheme, IgdType.IGD_CHRONOSTRAT, curve(), samples,
                new DepthCorrectionService() {});
        generator.setSampleOption(option);
        generator.setWellID(WELL);
        for (int hier : hiers) {
            // Each call adds a hierarchy level, and intervals come out for every selected level.
            generator.selectHier(hier);
        }
        return generator.deriveIntervals();
    }

    private static List<String> describe(List<StratigraphicInterval> intervals) {
        return intervals.stream().map(i -> i.getNameString() + " " + i.getTopSample().getDepth() + "-"
                + i.getBaseSample().getDepth() + " " + i.getTopSample().getType()).toList();
    }

    @Test
    void generatesIntervalsWithLogPicks() throws DuplicateNodeException {
        List<StratigraphicInterval> intervals = generate(scheme(OLIGOCENE, EOCENE, PALEOCENE, CHATTIAN),
                IntervalGenerator.SampleOption.CREATE_LOG_PICKS, 1, 2);
        // Chattian's base age of 28.1 falls between the nodes 23 at 1000 and 33.9 at 1500, so it
        // is interpolated as 1000 + 500*(28.1-23)/(33.9-23) ≈ 1233.945 m. No sample exists at that
        // depth, so CREATE_LOG_PICKS makes a LOG sample there.
        assertEquals(List.of("Oligocene 1000.0-1500.0 CU", "Chattian 1000.0-1233.945 CU",
                "Eocene 1500.0-2000.0 CU", "Paleocene 2000.0-2500.0 CU"), describe(intervals));
        assertTrue(intervals.stream().allMatch(i -> i.getWellID() == WELL));
        Sample logPick = intervals.get(1).getBaseSample();
        assertEquals(SampleType.LOG, logPick.getType());
        samples.addSample(logPick);
        // The top boundary is taken from the conformable curve node at 1000.
        assertEquals(Boundary.CONF, intervals.get(0).getTopBoundary());
    }

    @Test
    void snapsToTheNearestSampleBelow() throws DuplicateNodeException {
        List<StratigraphicInterval> intervals = generate(scheme(CHATTIAN, EOCENE),
                IntervalGenerator.SampleOption.SNAP_TO_NEAREST, 2);
        // With only level 2 selected, just Chattian comes out, and its base at about 1234 m moves
        // to the next sample below, 1500.
        assertEquals(List.of("Chattian 1000.0-1500.0 CU"), describe(intervals));
        assertEquals(WELL, intervals.get(0).getWellID());
    }

    @Test
    void unitsSharingOnlyAnEndAgeYieldNothing() throws DuplicateNodeException {
        // Units that meet the curve only at an end age (Miocene at 23, Cretaceous at 66) produce
        // no interval. Both scheme orders and both sample options give the same list, ordered by
        // depth.
        List<String> expected = List.of("Oligocene 1000.0-1500.0 CU", "Eocene 1500.0-2000.0 CU", "Paleocene 2000.0-2500.0 CU");
        assertEquals(expected, describe(generate(scheme(CRETACEOUS, PALEOCENE, EOCENE, OLIGOCENE, MIOCENE),
                IntervalGenerator.SampleOption.CREATE_LOG_PICKS, 1)));
        assertEquals(expected, describe(generate(scheme(MIOCENE, OLIGOCENE, EOCENE, PALEOCENE, CRETACEOUS),
                IntervalGenerator.SampleOption.SNAP_TO_NEAREST, 1)));
    }

    @Test
    void needsASampleOption() {
        // No sample option has been set, so deriving fails before any work is done.
        IntervalGenerator generator = new IntervalGenerator(1, scheme(), IgdType.IGD_CHRONOSTRAT, new DepthAgeCurve(),
                samples, new DepthCorrectionService() {});
        assertThrows(IllegalStateException.class, generator::deriveIntervals);
    }
}
