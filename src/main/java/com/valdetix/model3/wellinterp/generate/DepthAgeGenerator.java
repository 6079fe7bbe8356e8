/*
 * Builds a depth-age curve from interpreted stratigraphic intervals by looking up each interval's
 * upper and lower zones in a scheme and pairing depths with unit ages. setIntervals must be called
 * with a non-empty list, and the unit service must be non-null, before deriveCurve. Otherwise, or
 * when no interval yields ages, an empty Optional is returned. Each usable interval adds two
 * nodes, which are then added to a fresh curve in interval order.
 */
package com.valdetix.model3.wellinterp.generate;

import com.valdetix.model3.scheme.Boundary;
import com.valdetix.model3.scheme.StratigraphicUnit;
import com.valdetix.model3.scheme.StratigraphicUnitService;
import com.valdetix.model3.wellinterp.DepthAgeCurve;
import com.valdetix.model3.wellinterp.DuplicateNodeException;
import com.valdetix.model3.wellinterp.StratigraphicInterval;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

public class DepthAgeGenerator {
    private final static Logger LOGGER = Logger.getLogger(DepthAgeGenerator.class.getName());
    private final StratigraphicUnitService unitService;
    /**
     * Supplied through setIntervals; null or empty makes deriveCurve log a warning and return
     * empty.
     */
    private List<StratigraphicInterval> intervals;

    public DepthAgeGenerator(StratigraphicUnitService unitService) {
        this.unitService = unitService;
    }

    public void setIntervals(List<StratigraphicInterval> intervals) {
        this.intervals = intervals;
    }

    private boolean isValid() {
        if (unitService == null) {
            return false;
        }

        if (intervals == null || intervals.isEmpty()) {
            return false;
        }
        return true;
    }

    public Optional<DepthAgeCurve> deriveCurve() {
        if (!isValid()) {
            LOGGER.warning("DepthAgeGenerator is not valid - could not derive curve");
            return Optional.empty();
        }

        record Node(double depth, double age) {
        }

        List<Node> nodeList = new LinkedList<>();
        for (StratigraphicInterval zone : intervals) {
            StratigraphicUnit uppUnit = unitService.findUnit(zone.getSchID(), zone.getUppZone())
                            .orElse(null);

            // An interval is used only when its upper zone resolves to a unit with ages spanning a
            // non-zero range.
            if (uppUnit != null && uppUnit.hasAges()
                            && Math.abs(uppUnit.getuAge() - uppUnit.getlAge()) > 0.0) {
                // The lower zone falls back to the upper unit when it is not found or has a zero
                // age span.
                StratigraphicUnit lowUnit = unitService
                                .findUnit(zone.getSchID(), zone.getLowZone()).orElse(uppUnit);
                if (!(Math.abs(lowUnit.getuAge() - lowUnit.getlAge()) > 0.0)) {
                    lowUnit = uppUnit;
                }

                // The top depth takes the upper unit's upper age and the base depth the lower
                // unit's lower age; for example, a top at 1200 in a unit aged 10 to 20 over a
                // missing lower zone with base 1350 gives nodes (1200, 10) and (1350, 20).
                nodeList.add(new Node(zone.getTopDepth(), uppUnit.getuAge()));
                nodeList.add(new Node(zone.getBaseDepth(), lowUnit.getlAge()));
            }
        }
        if (nodeList.isEmpty()) {
            return Optional.empty();
        }

        DepthAgeCurve depthAgeCurve = new DepthAgeCurve();
        for (Node node : nodeList) {
            // A DuplicateNodeException only drops that one node, and the remaining nodes are still
            // added.
            try {
                depthAgeCurve.addNode(node.depth, node.age, Boundary.CONF.getBndInt(), false);
            } catch (DuplicateNodeException e) {
                // ignore
            }
        }

        // Runs once, after every node is in the curve.
        depthAgeCurve.validateBoundaries();
        return Optional.of(depthAgeCurve);
    }
}
