package com.valdetix.model3.wellinterp.generate;

import com.valdetix.model3.scheme.Boundary;
import com.valdetix.model3.scheme.IgdType;
import com.valdetix.model3.scheme.StratigraphicUnit;
import com.valdetix.model3.scheme.StratigraphicUnitService;
import com.valdetix.model3.well.sample.DepthCorrectionService;
import com.valdetix.model3.well.sample.Sample;
import com.valdetix.model3.well.sample.SampleType;
import com.valdetix.model3.well.sample.WellSampleService;
import com.valdetix.model3.wellinterp.DepthAgeCurve;
import com.valdetix.model3.wellinterp.LOCNode;
import com.valdetix.model3.wellinterp.StratigraphicInterval;
import com.valdetix.util.depth.DepthUnits;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Generates stratigraphic intervals for a well from a {@link DepthAgeCurve} and a scheme.
 * <p>
 *     "Scheme" in this implementation is the set of {@link StratigraphicUnitService#getUnits(int)}
 *     that have ages, particularly the data in {@link StratigraphicUnit#getuAge()} and
 *     {@link StratigraphicUnit#getlAge()}.
 * </p>
 * <p>
 *     Each selected unit is placed between the depths at which the {@link DepthAgeCurve}
 *     reaches its upper and lower ages. The depths are then tied to samples, either by
 *     snapping to existing samples or by creating log picks.
 * </p>
 * <p>
 *     The boundary types between the intervals are derived from the discrete boundaries
 *     ({@link com.valdetix.model3.wellinterp.LOCNode#getBnd()}) characterising
 *     the {@link DepthAgeCurve}.
 * </p>
 */
public class IntervalGenerator {
    Logger LOGGER = Logger.getLogger(IntervalGenerator.class.getName());

    boolean useSampleTops = false;

    private int schID;
    private StratigraphicUnitService scheme;
    private IgdType igdType;
    private long wellID;
    private DepthAgeCurve depthAgeCurve;
    private WellSampleService samples;
    private DepthCorrectionService depthCorrection;
    private SampleOption sampleOption;

    /**
     *
     * @param schID ID of correlation scheme {@link StratigraphicUnitService#getUnits(int)}
     * @param scheme the input data source
     * @param igdType item type for storing intervals
     * @param depthAgeCurve the depth-age curve - used to find the depths of unit ages
     *                     and the boundary types
     * @param samples well samples to search and use for the interval boundaries
     * @param depthCorrection depth correction to apply when searching
     */
    public IntervalGenerator(int schID, StratigraphicUnitService scheme, IgdType igdType,
                    DepthAgeCurve depthAgeCurve,
                    WellSampleService samples, DepthCorrectionService depthCorrection) {
        this.schID = schID;
        this.scheme = scheme;
        this.igdType = igdType;
        this.depthAgeCurve = depthAgeCurve;
        this.samples = samples;
        this.depthCorrection = depthCorrection;
    }

    private boolean restrictToSamplesInDiscipline = false;
    // hierarchy levels selected for generation, indexed by hier - 1
    private final boolean[] selectedHiers = new boolean[8];

    /**
     * hier must be 1 to 8, otherwise ArrayIndexOutOfBoundsException.
     */
    public void selectHier(int hier) {
        selectedHiers[hier-1] = true;
    }

    public enum SampleOption {
        SNAP_TO_NEAREST, CREATE_LOG_PICKS;

    }

    public void setSampleOption(SampleOption sampleOption) {
        this.sampleOption = sampleOption;
    }

    /**
     * The well that generated intervals and new log picks belong to.
     */
    public void setWellID(long wellID) {
        this.wellID = wellID;
    }


    /**
     * Only schID and the sample option are checked. A null scheme, curve or sample service fails
     * later instead.
     */
    private boolean isValid() {
        if (schID < 0) {
            return false;
        }

        if (sampleOption == null) {
            return false;
        }
        return true;
    }

    private static class AgeNode {
        final double age;
        double depth;
        Boundary bnd;
        Sample newSample;

        AgeNode(double age) {
            this.age = age;
        }

        @Override
        public String toString() {
            return "AgeNode{" +
                            "age=" + age +
                            ", depth=" + depth +
                            ", bnd=" + bnd +
                            '}';
        }

        /**
         * Scales age by 1e7 and truncates, so ages equal to seven decimals share a key. For
         * example 66.0 gives 660000000, while 65.99999999 gives 659999999 and stays separate.
         */
        static long getKey(double age) {
            return (long) (age * 10000000.0);
        }
    }

    public List<StratigraphicInterval> deriveIntervals() {
        if (!isValid()) {
            throw new IllegalStateException("Interval generator not fully initialised");
        }

        // Keyed by age, so a boundary shared by two units, one's lower age and the next one's
        // upper age, becomes a single node.
        HashMap<Long, AgeNode> ageNodes = new HashMap<>();
        for (StratigraphicUnit unit : scheme.getUnits(schID)) {
            if (!unit.hasAges()) {
                continue;
            }

            ageNodes.computeIfAbsent(AgeNode.getKey(unit.getuAge()),
                            k -> new AgeNode(unit.getuAge()));
            ageNodes.computeIfAbsent(AgeNode.getKey(unit.getlAge()),
                            k -> new AgeNode(unit.getlAge()));
        }

        // Ages the curve cannot place at a depth are dropped. Units using them are skipped below
        // unless clamped to an end of the curve.
        Iterator<AgeNode> ageNodeIterator = ageNodes.values().iterator();
        while (ageNodeIterator.hasNext()) {
            AgeNode ageNode = ageNodeIterator.next();
            Double depth = depthAgeCurve.getDepthOfAge(ageNode.age, null, null, true);
            if (depth == null) {
                ageNodeIterator.remove();
                continue;
            }
            ageNode.depth = depth;
        }

        // The curve's first and last nodes become the youngest and oldest nodes. The curve must
        // hold at least one node. They replace any node with the same key.
        LOCNode firstLocNode = depthAgeCurve.getNode(0);
        AgeNode youngestAgeNode = new AgeNode(firstLocNode.getAge());
        youngestAgeNode.depth = firstLocNode.getDepth();
        youngestAgeNode.bnd = Boundary.getBnd(firstLocNode.getBnd());
        ageNodes.put(AgeNode.getKey(youngestAgeNode.age), youngestAgeNode);

        LOCNode lastLocNode = depthAgeCurve.getNode(depthAgeCurve.getSize() - 1);
        AgeNode oldestAgeNode = new AgeNode(lastLocNode.getAge());
        oldestAgeNode.depth = lastLocNode.getDepth();
        oldestAgeNode.bnd = Boundary.getBnd(lastLocNode.getBnd());
        ageNodes.put(AgeNode.getKey(oldestAgeNode.age), oldestAgeNode);

        // Boundaries are read from the curve at each node's depth. This also overwrites the end
        // nodes' boundaries set above.
        for (AgeNode a : ageNodes.values()) {
            a.bnd = Boundary.getBnd(depthAgeCurve.getBoundary(a.depth));
        }

        List<StratigraphicInterval> intervals = new LinkedList<>();
        for (StratigraphicUnit unit : scheme.getUnits(schID)) {
            // A unit with hier outside 1 to 8 throws here.
            if (!selectedHiers[unit.getHier() - 1] || !unit.hasAges()) {
                continue; // skip units that is not selected or does not have age specified
            }

            long uppAgeKey = AgeNode.getKey(unit.getuAge());
            AgeNode nodeForUppAge;

            // A unit starting above the curve top is clamped to the top node.
            if (unit.getuAge() < youngestAgeNode.age) { // above the curve - clamp to its top
                nodeForUppAge = youngestAgeNode;
            } else {
                nodeForUppAge = ageNodes.get(uppAgeKey);
            }

            // The upper age is not on the curve, so the unit is skipped.
            if (nodeForUppAge == null) {
                continue;
            }

            long lowAgeKey = AgeNode.getKey(unit.getlAge());
            AgeNode nodeForLowAge;
            if (unit.getlAge() > oldestAgeNode.age) { // below the curve - clamp to its base
                nodeForLowAge = oldestAgeNode;
            } else {
                nodeForLowAge = ageNodes.get(lowAgeKey);
            }

            // A unit whose top and base fall on the same node, e.g. one clamped onto an end of
            // the curve, has no extent on the curve.
            if (nodeForLowAge == null || nodeForLowAge == nodeForUppAge) {
                continue;
            }

            Sample topSample;
            Sample baseSample;

            switch (sampleOption) {
                case CREATE_LOG_PICKS:
                    topSample = findOrCreateSampleAt(nodeForUppAge);
                    baseSample = findOrCreateSampleAt(nodeForLowAge);
                    break;
                case SNAP_TO_NEAREST:
                default:
                    topSample = getNearestExistingSample(nodeForUppAge);
                    baseSample = getNearestExistingSample(nodeForLowAge);

                    if (topSample == null || baseSample == null) {
                        continue; // no samples at this boundaries - ignore
                    }

                    // Snapping may move a boundary outside the unit. Reject when the top sample is
                    // older than the unit's lower age or the base sample is younger than its upper
                    // age.
                    double ageTop = depthAgeCurve.getAge(topSample.getDepth(), false, true);
                    if (ageTop > unit.getlAge()) {
                        continue;
                    }

                    double ageBase = depthAgeCurve.getAge(baseSample.getDepth(), false, true);
                    if (ageBase < unit.getuAge()) {
                        continue;
                    }

                    // With both boundaries disconformable and one shared sample, the interval
                    // would have zero thickness.
                    boolean isTiny =
                                    nodeForUppAge.bnd.isDisconformable()
                                                    && nodeForLowAge.bnd.isDisconformable()
                                                    && topSample == baseSample;
                    if (isTiny) {
                        continue;
                    }

                    break;
            }

            StratigraphicInterval interval = new StratigraphicInterval(igdType, schID, wellID, 0);
            interval.setTopSample(topSample);
            interval.setBaseSample(baseSample);
            interval.setHier(unit.getHier());
            interval.setTopBoundary(nodeForUppAge.bnd);
            interval.setUppZone(unit.getUnitID());
            interval.setUppInf(unit.getName());
            interval.setBaseBoundary(nodeForLowAge.bnd);

            // May replace or drop an interval of the same hierarchy, see addInterval.
            addInterval(interval, intervals);
        }

        // Replacements are appended at the end, so this sort restores the natural order.
        Collections.sort(intervals);
        return intervals;
    }

    /**
     * A sample created earlier for this node is reused. Adjacent units then share the same Sample
     * object, which the identity checks in isTiny and addInterval rely on. A new sample is held
     * only on the node.
     */
    private Sample findOrCreateSampleAt(AgeNode node) {
        if (node.newSample != null) {
            return node.newSample;
        }

        return samples.findSample(node.depth, null).orElseGet(() -> {
            Sample s = new Sample(wellID, 0);
            s.setType(SampleType.LOG);
            // New log picks are in metres. The depth goes in the second setDepth slot unless
            // useSampleTops is set.
            s.setDepth(useSampleTops ? node.depth : null, useSampleTops ? null : node.depth,
                            DepthUnits.M);
            node.newSample = s;
            return s;
        });
    }

    private Sample getNearestExistingSample(AgeNode node) {
        Sample sample;
        // A disconformable boundary keeps its exact depth. Otherwise the nearest sample below,
        // after depth correction, is used.
        if (node.bnd.isDisconformable()) {
            sample = findOrCreateSampleAt(node);
        } else {
            sample = samples.findSampleNearestBelow(node.depth, null, depthCorrection)
                            .orElse(null);
            if (sample != null) {
                int b = depthAgeCurve.getBoundary(sample.getDepth());
                // A boundary code above 0 at the snapped depth replaces the node's boundary. This
                // also affects later units sharing this node.
                if (b > 0) {
                    node.bnd = Boundary.getBnd(b);
                }
            }
        }
        return sample;
    }


    /**
     * Adds the interval, replacing an existing interval of the same hierarchy with the same
     * top sample; skipped if one of the same hierarchy already has the same base sample.
     *
     * @param newInterval the generated interval
     * @param intervalList intervals generated so far
     */
    private static void addInterval(StratigraphicInterval newInterval,
                    List<StratigraphicInterval> intervalList) {
        // Samples are compared by identity. Removing during the loop is safe only because the
        // method returns straight after.
        for (StratigraphicInterval existing : intervalList) {
            if (newInterval.getHier() != existing.getHier()) {
                continue;
            }

            if (newInterval.getTopSample() == existing.getTopSample()) {
                intervalList.remove(existing);
                intervalList.add(newInterval);
                return;
            } else if (newInterval.getBaseSample() == existing.getBaseSample()) {
                return;
            }
        }

        intervalList.add(newInterval);
    }
}
