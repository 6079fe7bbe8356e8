/*
 * Checks that the generator turns stratigraphic intervals into a depth-age curve, using a scheme
 * of three dated units and one unit with no ages. Each test builds intervals whose top and base
 * samples have depths in metres, passes them to the generator, and compares the curve's nodes as
 * depth/age/boundary strings. Between them, the tests cover a continuous sequence, a missing unit
 * that causes an unconformity, one interval spanning several units, intervals with no dated unit,
 * and an empty list.
 */
package com.valdetix.model3.wellinterp.generate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.scheme.Boundary;
import com.valdetix.model3.scheme.IgdType;
import com.valdetix.model3.scheme.StratigraphicScheme;
import com.valdetix.model3.scheme.StratigraphicUnit;
import com.valdetix.model3.well.sample.Sample;
import com.valdetix.model3.wellinterp.DepthAgeCurve;
import com.valdetix.model3.wellinterp.LOCNode;
import com.valdetix.model3.wellinterp.StratigraphicInterval;
import com.valdetix.util.depth.DepthUnits;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DepthAgeGeneratorTest {

    private final StratigraphicScheme scheme = new StratigraphicScheme(1, IgdType.IGD_CHRONOSTRAT);

    DepthAgeGeneratorTest() {
        List<StratigraphicUnit> units = new ArrayList<>();
        // Four ages bound three units: unit i+1 runs from ages[i] to ages[i+1], so unit 1 is
        // 23-33.9, unit 2 is 33.9-56 and unit 3 is 56-66, and neighbouring units share an age.
        double[] ages = {23, 33.9, 56, 66};
        for (int i = 0; i < 3; i++) {
            StratigraphicUnit unit = new StratigraphicUnit(1, i + 1);
            unit.setuAge(ages[i]);
            unit.setlAge(ages[i + 1]);
            units.add(unit);
        }
        // Unit 9 has no ages, so the tests below expect intervals using it to add no nodes.
        StratigraphicUnit undated = new StratigraphicUnit(1, 9);
        units.add(undated);
        scheme.setUnits(units);
    }

    private static Sample sample(double depth) {
        // The sample ID is the depth truncated to an int.
        Sample sample = new Sample(1, (int) depth);
        sample.setDepth(null, depth, DepthUnits.M);
        return sample;
    }

    private static StratigraphicInterval interval(int uppZone, int lowZone, double top, double base) {
        // A lowZone of 0 gives an interval of the upper zone alone; a non-zero lowZone makes it
        // span from the upper zone's top age to the lower zone's base age.
        StratigraphicInterval interval = new StratigraphicInterval(IgdType.IGD_CHRONOSTRAT, 1, 1, 0);
        interval.setUppZone(uppZone);
        interval.setLowZone(lowZone);
        interval.setTopSample(sample(top));
        interval.setBaseSample(sample(base));
        return interval;
    }

    private static List<String> nodes(DepthAgeCurve curve) {
        // Flattens each node to "depth/age/boundaryType" so a whole curve can be checked with one
        // assertEquals.
        return curve.getNodes().stream().map(n -> n.getDepth() + "/" + n.getAge() + "/" + n.getBoundaryType()).toList();
    }

    @Test
    void derivesACurveFromIntervals() {
        DepthAgeGenerator generator = new DepthAgeGenerator(scheme);
        generator.setIntervals(List.of(interval(1, 0, 1000, 1500), interval(2, 0, 1500, 2000), interval(3, 0, 2000, 2500),
                interval(9, 0, 2500, 2600)));
        // Unit 1 at 1000-1500 gives 23 at 1000 and 33.9 at 1500, and unit 2's top at 1500 has the
        // same age, so only one node is kept there; the unit 9 interval adds nothing, so the curve
        // ends at 2500/66.
        assertEquals(List.of("1000.0/23.0/Confident", "1500.0/33.9/Confident", "2000.0/56.0/Confident",
                "2500.0/66.0/Confident"), nodes(generator.deriveCurve().orElseThrow()));
    }

    @Test
    void missingUnitGivesAnUnconformity() {
        DepthAgeGenerator generator = new DepthAgeGenerator(scheme);
        generator.setIntervals(List.of(interval(1, 0, 1000, 1500), interval(3, 0, 1500, 2000)));
        DepthAgeCurve curve = generator.deriveCurve().orElseThrow();
        // With unit 2 absent, the age at 1500 jumps from 33.9 (base of unit 1) to 56 (top of unit
        // 3), giving two nodes at one depth; the first is marked Unconformable.
        assertEquals(List.of("1000.0/23.0/Confident", "1500.0/33.9/Unconformable", "1500.0/56.0/Confident",
                "2000.0/66.0/Confident"), nodes(curve));
        assertEquals(Boundary.UNCF.getBndInt(), curve.getBoundary(1500));

        // An interval from unit 1 down to unit 3 gives just two nodes, 23 at its top and 66 at its
        // base.
        generator.setIntervals(List.of(interval(1, 3, 1000, 1500)));
        assertEquals(List.of(23.0, 66.0), generator.deriveCurve().orElseThrow().getNodes().stream().map(LOCNode::getAge).toList());
        generator.setIntervals(List.of(interval(9, 0, 1000, 1500)));
        assertTrue(generator.deriveCurve().isEmpty());
        generator.setIntervals(List.of());
        assertTrue(generator.deriveCurve().isEmpty());
    }
}
