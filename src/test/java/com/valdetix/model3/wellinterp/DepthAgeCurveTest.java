/*
 * Checks a depth–age curve built from nodes, each holding a depth, an age and a boundary code. The
 * checks cover interpolation and extrapolation in both directions, ranges, boundary lookups and
 * sedimentation rates. They also cover node uniqueness, boundary clean-up, and the answers on
 * empty or one-node curves. Two nodes may share a depth when their ages differ, which is how a
 * hiatus is modelled.
 */
package com.valdetix.model3.wellinterp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.scheme.Boundary;

import java.util.List;

import org.junit.jupiter.api.Test;

class DepthAgeCurveTest {

	/**
	 * Boundary codes are handled as ints, so the nodes and the expected values use these two.
	 */
	private static final int CONF = Boundary.CONF.getBndInt();
	private static final int UNCF = Boundary.UNCF.getBndInt();

	/** 1000 m at 23 Ma to 2500 m at 66 Ma, with a hiatus at 2000 m. */
	private static DepthAgeCurve curve() throws DuplicateNodeException {
		// Nodes may be added out of depth order. The two nodes at 2000 are kept apart by age, with
		// 40 as the unconformity and 56 as the conformable node.
		DepthAgeCurve curve = new DepthAgeCurve();
		curve.addNode(2500, 66.0, CONF);
		curve.addNode(1000, 23.0, CONF);
		curve.addNode(1500, 33.9, CONF);
		curve.addNode(2000, 40.0, UNCF);
		curve.addNode(2000, 56.0, CONF);
		return curve;
	}

	@Test
	void readsAgesAndDepths() throws DuplicateNodeException {
		DepthAgeCurve curve = curve();
		// 1250 lies halfway between 1000/23 and 1500/33.9, so its age is 23 + 0.5 × 10.9 = 28.45.
		// At 2000 the last flag chooses the unconformable age 40 or the conformable 56.
		assertEquals(28.45, curve.getAge(1250, false, false), 1e-9);
		assertEquals(40.0, curve.getAge(2000, false, true), 1e-9);
		assertEquals(56.0, curve.getAge(2000, false, false), 1e-9);
		assertEquals(1250.0, curve.getDepthOfAge(28.45, true), 1e-9);
		// 2250 lies halfway between 2000/56 and 2500/66, so its age is 61. The depth range maps
		// 33.9 back to 1500 and 61 back to 2250.
		assertArrayEquals(new float[] {28.45f, 61.0f}, curve.getAgeLimits(1250, 2250), 1e-4f);
		assertArrayEquals(new double[] {28.45, 61.0}, curve.getAgeRange(1250, 2250), 1e-9);
		assertArrayEquals(new double[] {1500.0, 2250.0}, curve.getDepthRange(33.9, 61.0), 1e-9);
		assertTrue(curve.isAgeIncreasing(1250));
		// 2000.001 is expected to report the unconformity, while 1700 reports a conformable
		// boundary. A depth above the first node gives -1.
		assertEquals(UNCF, curve.getBoundary(2000.001));
		assertEquals(CONF, curve.getBoundary(1700));
		assertEquals(-1, curve.getBoundary(900));
		// 500 m over 10.9 Myr between the 1000 and 1500 nodes gives about 45.87. The size counts
		// both 2000 nodes.
		assertEquals(500f / 10.9f, curve.getSedimentationRate(1250), 1e-3f);
		assertEquals(5, curve.getSize());
	}

	@Test
	void nodesAreUniqueByRoundedDepthAndAge() throws DuplicateNodeException {
		DepthAgeCurve curve = curve();
		// 1500.0004 with the same age rounds to an existing key. In addNodes the duplicate throws
		// after 3000/70 has already been stored, and that earlier node stays.
		assertThrows(DuplicateNodeException.class, () -> curve.addNode(1500.0004, 33.9, CONF));
		assertThrows(RuntimeException.class, () -> curve.addNodes(List.of(new LOCNode(3000, 70, CONF), new LOCNode(1000, 23, CONF))));
		assertTrue(curve.containsKey(LOCNode.getNodeKey(3000, 70)));
		// Nodes are matched by depth and age only. The stored CONF node is removed through a UNCF
		// probe, and a second attempt finds nothing.
		assertTrue(curve.removeNode(new LOCNode(3000, 70, UNCF)));
		assertFalse(curve.removeNode(new LOCNode(3000, 70, UNCF)));
		assertEquals(1, curve.getIndexOfNode(new LOCNode(1500, 33.9, 0)));
		assertEquals("Unconformable", curve.getNode(2).getBoundaryType());
		LOCNode younger = new LOCNode(2000, 40, UNCF);
		LOCNode older = new LOCNode(2000, 56, UNCF);
		// At equal depth the younger node sorts first.
		assertEquals(-1, younger.compareTo(older));
		assertEquals(1, older.compareTo(younger));
	}

	@Test
	void validateBoundariesWithinThreeMillimetres() throws DuplicateNodeException {
		DepthAgeCurve curve = new DepthAgeCurve();
		// After validation, the first node's unconformity becomes conformable. Of the 1500 and
		// 1500.002 pair, which lie within 3 mm, the upper node becomes an unconformity. The last
		// node keeps its UNCF.
		curve.addNode(1000, 20, UNCF);
		curve.addNode(1500, 30, CONF);
		curve.addNode(1500.002, 35, CONF);
		curve.addNode(2000, 40, UNCF);
		curve.validateBoundaries();
		assertEquals(List.of(CONF, UNCF, CONF, UNCF), curve.getNodes().stream().map(LOCNode::getBnd).toList());
	}

	@Test
	void updateBndChangesTheStoredNode() throws DuplicateNodeException {
		DepthAgeCurve curve = new DepthAgeCurve();
		curve.addNodes(List.of(new LOCNode(1000, 20, CONF), new LOCNode(1500, 30, CONF)));
		// The change is made to the stored node, so both getNode and getBoundary see the fault
		// code.
		curve.updateBnd(new LOCNode(1500, 30, CONF), Boundary.FAULT.getBndInt());
		assertEquals(Boundary.FAULT.getBndInt(), curve.getNode(1).getBnd());
		assertEquals(Boundary.FAULT.getBndInt(), curve.getBoundary(1500));
	}

	@Test
	void minAgeBelowADepthIncludesTheBase() throws DuplicateNodeException {
		DepthAgeCurve curve = new DepthAgeCurve();
		// An empty curve gives 0.0 for its minimum age.
		assertEquals(0.0, curve.getMinAge(100));
		curve.addNode(1000, 30, CONF);
		curve.addNode(1500, 50, CONF);
		// A reverse fault at 2000 makes ages drop from 60 to 40 and then to 35 at 2500. The
		// minimum below 1200 is therefore the base node's 35. The maximum above 1800 is the 1500
		// node's 50, not the 56 that interpolation at 1800 would give.
		curve.addNode(2000, 60, Boundary.RFAULT.getBndInt());
		curve.addNode(2000.001, 40, CONF);
		curve.addNode(2500, 35, CONF);
		assertEquals(35.0, curve.getMinAge(1200), 1e-9);
		assertEquals(30.0, curve.getMinAge(), 1e-9);
		assertEquals(60.0, curve.getMaxAge(), 1e-9);
		assertEquals(50.0, curve.getMaxAge(1800.0), 1e-9);
	}

	@Test
	void extrapolationAndEmptyCurves() throws DuplicateNodeException {
		DepthAgeCurve curve = curve();
		// Without extrapolation, a depth outside the nodes gives -1. With it, the end segments are
		// extended. At 950: 23 − 50 × 10.9/500 = 21.91. At 2525: 66 + 25 × 10/500 = 66.5.
		assertEquals(-1.0, curve.getAge(900, false, false));
		assertEquals(21.91, curve.getAge(950, true, false), 1e-9);
		assertEquals(66.5, curve.getAge(2525, true, false), 1e-9);
		assertEquals(2000.0, curve.getDepthOfAge(56.0, false), 1e-9);
		// An age past the last node gives null even with extrapolation on. The four-argument
		// overload rejects these arguments.
		assertNull(curve.getDepthOfAge(80.0, true));
		assertThrows(IllegalArgumentException.class, () -> curve.getDepthOfAge(30, 1000.0, null, true));
		assertArrayEquals(new double[] {1250.0}, curve.getDepths(28.45), 1e-9);
		// Age 56 is expected to return the depth 2000 twice. An age beyond the curve gives null.
		assertArrayEquals(new double[] {2000.0, 2000.0}, curve.getDepths(56.0), 1e-9);
		assertNull(curve.getDepths(80));

		DepthAgeCurve empty = new DepthAgeCurve();
		// An empty curve answers each query with -1, null or 0.0 instead of throwing.
		assertEquals(-1.0, empty.getAge(10, true, true));
		assertNull(empty.isAgeIncreasing(10));
		assertEquals(-1f, empty.getSedimentationRate(10));
		assertNull(empty.getDepthOfAge(10, true));
		assertEquals(0.0, empty.getMaxDepth());

		DepthAgeCurve single = new DepthAgeCurve();
		single.addNode(1000, 23.0, CONF);
		// One node gives its own age back exactly, but a rate needs two nodes. Below the last node
		// the trend is reported as null.
		assertEquals(23.0, single.getAge(1000, true, false), 1e-9);
		assertEquals(-1f, single.getSedimentationRate(1000));
		single.addNode(2000, 40.0, UNCF);
		assertNull(single.isAgeIncreasing(2000.001));
	}
}
