package com.valdetix.model3.wellinterp;

import com.valdetix.model3.scheme.Boundary;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Holds the depth/age nodes of one curve. Every lookup below walks the list from top to base and
 * assumes it is sorted by LOCNode.compareTo. Nodes are identified by getKey(), which rounds depth
 * and age to thousandths.
 */
public class DepthAgeCurve {
	
	private final List<LOCNode> nodes = new LinkedList<>();
	
	/**
	 * Returns a clone of the list of LOCNodes
	 * 
	 * @return a list of all nodes in this LOC
	 */
	public List<LOCNode> getNodes() {
		// Copies the list but not the nodes, so setters called on the returned nodes still change
		// this curve.
		return new LinkedList<>(nodes);
	}
	
	public Iterator<LOCNode> getNodeIterator() {
		// This is the live iterator. Removing through it changes the curve, and adding nodes while
		// it is in use makes the next call to next() throw ConcurrentModificationException.
		return nodes.iterator();
	}

	/**
	 * Add a node to the LOC
	 * @param node the node to add
	 * @return the added node
	 * @throws DuplicateNodeException if a node already exists with the same depth and age
	 */
	public LOCNode addNode(LOCNode node) throws DuplicateNodeException {
		return addNode(node.getDepth(), node.getAge(), node.getBnd());
	}

	public LOCNode addNode(double depth, double age, int bnd) throws DuplicateNodeException {
		return addNode(depth, age, bnd, true);
	}

	/**
	 * With sort false the list stays unsorted until addNodes or validateBoundaries sorts it.
	 * Queries run before that may return wrong results.
	 */
	public LOCNode addNode(double depth, double age, int bnd, boolean sort) throws DuplicateNodeException {
		checkNewNode(depth, age);
		LOCNode node = new LOCNode(depth, age, bnd);
		nodes.add(node);

		if (sort) {
			// not really efficient - see if this lags too much with large inserts
			Collections.sort(nodes);
		}

		return node;
	}

	/**
	 * Each node is checked against the nodes already stored, including those added earlier in this
	 * loop. A duplicate inside the collection is therefore rejected too. If that happens, the
	 * nodes added before it stay in the list and are not sorted.
	 */
	public void addNodes(Collection<LOCNode> nodesToAdd) {
		nodesToAdd.forEach(nodeToAdd -> {
			try {
				this.checkNewNode(nodeToAdd.getDepth(), nodeToAdd.getAge());
			} catch (DuplicateNodeException ex) {
				throw new RuntimeException("Unexpected duplicate node in stream", ex);
			}
			// Stores a copy, so later changes to the caller's node do not reach the curve. The
			// copy has no database key.
			LOCNode node = new LOCNode(nodeToAdd);
			nodes.add(node);
		});
		Collections.sort(nodes);
	}
	
	/**
	 * Check if a new node (by depth and age) is valid. This can be used to check in advance (and thus avoid DuplicateNodeException).
	 * @param depth the depth of the new node
	 * @param age the age of the new node
	 * @throws DuplicateNodeException if a node is found at identical depth and age
	 */
	public void checkNewNode(double depth, double age) throws DuplicateNodeException {
		// Depth and age are compared at thousandth precision. For example, depths 5.0001 and
		// 5.0004 at the same age give the same key and count as duplicates.
		String key = LOCNode.getNodeKey(depth, age);
		
		for (LOCNode node : nodes)
			if (node.getKey().equals(key))
				throw new DuplicateNodeException(node);
	}
	
	/**
	 * In two situations the boundary type of a node must be adjusted:
	 *  (a) if two nodes are within 3 mm of each other, but bnd not disconformable, then it is made UNCF
	 *  (b) if two nodes are farther than 3 mm apart but bnd is disconformable, then it is made CONF
	 */
	public void validateBoundaries() {

		// Sorting first makes each node's neighbour the next node by depth. Each node is judged
		// only against the next deeper one, so the last node is never changed.
		Collections.sort(nodes);
		
		for (int i=0; i<nodes.size()-1; i++) {
			LOCNode node = nodes.get(i);
			LOCNode next = nodes.get(i+1);
			Boundary bnd = Boundary.getBnd(node.getBnd());
			
			if (Math.abs(next.getDepth() - node.getDepth()) < 0.0029) {
				if (bnd.isDisconformable() == false) {
					node.setBnd(Boundary.UNCF.getBndInt());	
				}				
			}
			else {
				if (bnd.isDisconformable() == true) {
					node.setBnd(Boundary.CONF.getBndInt());	
				}								
			}
		}
	}
	
	public void updateBnd(LOCNode node, int newBnd) {
		for (LOCNode n : nodes) {
			if (n.getKey().equals(node.getKey())) {
				n.setBnd(newBnd);
				return;
			}
		}
	}

	/**
	 * Removes the specified node from the LOC, if present.
	 * 
	 * @param node The node to remove
	 * @return True if a node was deleted, otherwise false
	 */
	public boolean removeNode(LOCNode node) {

		// Matches by key, so a different instance with the same rounded depth and age removes the
		// stored node. Returning right after remove keeps the for-each from hitting
		// ConcurrentModificationException.
		for (LOCNode n : nodes) {
			if (n.getKey().equals(node.getKey())) {
				nodes.remove(n);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Gets the number of LOCNodes in this LOC.
	 * 
	 * @return Number of LOCNodes in the LOC.
	 */
	public int getSize() {
		return nodes.size();
	}
	
	/**
	 * Gets the node at position index in the LOC.
	 * 
	 * @param index The 0-based index of the LOCNode to return
	 * @return The LOCNode at the specified position in the LOC
	 */
	public LOCNode getNode(int index) {
		return nodes.get(index);
	}
	
	/**
	 * Gets the index of a specified node in the LOC.
	 * 
	 * @param node The node to find
	 * @return The 0-based index of the node in the LOC (-1 if not found)
	 */
	public int getIndexOfNode(LOCNode node) {
		String nodeKey = node.getKey();
		
		for (int i=0; i<nodes.size(); i++) {
			LOCNode n = nodes.get(i);
			if (n.getKey().equals(nodeKey))
				return i;
		}
		
		return -1;
	}

	public boolean containsKey(String key) {
		return nodes.stream().anyMatch(n -> n.getKey().equals(key));
	}
	
	/**
	 * Gets the two nodes which bound the specified depth and thus
	 * define an interpolation region for determining the age at that depth.
	 * If the depth falls at the exact depth of the last node at or above it
	 * then the same node is returned for both n1 and n2.
	 * 
	 * @param depthNumber The depth in question
	 * @param extrapolate Indicates whether extrapolation should be done,
	 * 					  or if results outside the LOC range should be ignored
	 * @return the two user nodes that define an interpolation interval for the
	 * age at the specified depth (or null if no suitable interval exists)
	 */
	private LOCNode[] getBoundingNodes(Number depthNumber, boolean extrapolate) {
		// Depths are compared as floats, both the query and the node depths, so differences below
		// float precision count as equal.
		float depth = depthNumber.floatValue();
		LOCNode node1 = null;
		int nFirst = 0;
		int nSecond = 1;
		int nLast = nodes.size() - 1;
		int nPenultimate = nodes.size() - 2;
		
		// Handle the easy case when extrapolating for nodes outside the depth range
		if (extrapolate == true && nodes.size() > 1) {
			// This branch needs at least two nodes, because it reads the penultimate node and node
			// 1.
			if (depth >= (float) nodes.get(nLast).getDepth())
				return new LOCNode[]{nodes.get(nPenultimate), nodes.get(nLast)};
			if (depth <= (float) nodes.get(nFirst).getDepth())
				return new LOCNode[]{nodes.get(nFirst), nodes.get(nSecond)};
		}
		
		Iterator<LOCNode> it = nodes.iterator();
		
		// Step through the list of user nodes
		while (it.hasNext()) {
			LOCNode node = it.next();
			// Disconformable nodes within 3mm of the specified depth are considered at the same depth
			if (Boundary.getBnd(node.getBnd()).isDisconformable() && Math.abs(((float)node.getDepth()) - depth) < 0.0029) {
				return new LOCNode[]{node, (it.hasNext() ? it.next() : null)};
			}
			if (depth >= (float)node.getDepth() ) {
				node1 = node;
			}
			else if (depth < node.getDepth() && node1 != null) {
				return new LOCNode[]{node1, node};
			}
		}

		// A depth at or below the last node gives a result only when it lies within 0.0029 of that
		// node. The node is then returned as both ends.
		if (node1 != null && Math.abs(((float) node1.getDepth()) - depth) < 0.0029) {
			return new LOCNode[]{node1, node1};
		}
		
		return null;
	}
	
	/**
	 * Returns the age at a given depth.  If extrapolate is not set then results
	 * at depths in the gaps between disconformities within the modeled depth range
	 * can still be extrapolated.
	 * 
	 * @param depthNumber The depth
	 * @param extrapolate Specifies whether to allow extrapolation above/below top/base of the well
	 * @param minPref If disconformities exist at the same depth, specifies whether the youngest or oldest age is of interest
	 * 
	 * @return the age at this depth (or -1.0 if no age exists in disconformity-free range and extrapolation is disabled).
	 */
	public double getAge(Number depthNumber, boolean extrapolate, boolean minPref) {
		
		// Handle the easy cases
		if (nodes.isEmpty())
			return -1.0;

		LOCNode[] boundingNodes = getBoundingNodes(depthNumber, extrapolate);
		if (boundingNodes == null)
			return -1.0;

		LOCNode node1 = boundingNodes[0];
		LOCNode node2 = boundingNodes[1];
		
		if (node1 == null || node2 == null) 
			return -1.0;
		
		// Linear interpolation. Nodes (100, 10) and (200, 20) at depth 150 give 10 + 50 * 10 / 100
		// = 15. With extrapolation, depth 250 on the same pair gives 25. When both ends share a
		// depth, minPref picks the younger or the older age.
		if (node1 != node2 && !(Math.abs(node1.getDepth() - node2.getDepth()) < 0.0029)) {
			// interpolate regularly
			return node1.getAge() + (depthNumber.doubleValue()-node1.getDepth()) * (node2.getAge()-node1.getAge()) / (node2.getDepth()-node1.getDepth());
		}
		else {
			// the depth is at a node, get the min or max age as specified by minPref
			return (minPref) ? Math.min(node1.getAge(), node2.getAge()) : Math.max(node1.getAge(), node2.getAge());
		}
	}

	/**
	 * Returns the boundary of a node within 0.0029 of the depth, otherwise the boundary of the
	 * nearest node above. Returns -1 above the first node, below the last node, or on an empty
	 * curve.
	 */
	public int getBoundary(double depth) {
		if (nodes.isEmpty()) {
			return -1;
		}

		LOCNode node1 = null;

		for (LOCNode node : nodes) {
			if (Math.abs(depth - node.getDepth()) < 0.0029) {
				return node.getBnd();
			}

			if (node.getDepth() < depth) {
				node1 = node;
			}

			if (node.getDepth() > depth) {
				if (node1 != null) {
					return node1.getBnd();
				}

				break;
			}
		}

		return -1;
	}
	
	/**
	 * Gets the minimum age for the LOC
	 * @return The minimum age for the LOC
	 */
	public double getMinAge() {
		// 9999 works as a sentinel. An empty curve, or a smallest age above 9000, gives 0.0.
		double age = 9999.0;
		Iterator<LOCNode> it = nodes.iterator();
		
		while (it.hasNext()) {
			LOCNode node = it.next();
			if (node.getAge() < age)
				age = node.getAge();
		}

		if (age > 9000)
			return 0.0;
		else
			return age;
	}
	
	public double getMinAge(double minDepth) {
		// Starts from the overall maximum and lowers it while walking up from the base. The walk
		// stops at the first node shallower than minDepth.
		double age = getMaxAge();
		ListIterator<LOCNode> it = nodes.listIterator(nodes.size());
		
		while (it.hasPrevious()) {
			LOCNode node = it.previous();
			if (node.getDepth() < minDepth)
				return age;
			if (node.getAge() < age)
				age = node.getAge();
		}
		
		return age;
	}
	
	/**
	 * An empty curve gives 0, and ages below 0 are never returned.
	 */
	public double getMaxAge() {
		double age = 0.0;
		Iterator<LOCNode> it = nodes.iterator();
		
		while (it.hasNext()) {
			LOCNode node = it.next();
			if (node.getAge() > age)
				age = node.getAge();
		}

		return age;
	}
	
	/**
	 * A null maxDepth covers every node. Otherwise the early break relies on depth order.
	 */
	public double getMaxAge(Double maxDepth) {
		double age = 0.0;
		Iterator<LOCNode> it = nodes.iterator();
		
		while (it.hasNext()) {
			LOCNode node = it.next();
			if (node.getAge() > age &&
				(maxDepth == null || node.getDepth() <= maxDepth.doubleValue()))
				age = node.getAge();
			
			if (maxDepth != null && node.getDepth() > maxDepth)
				break;
		}

		return age;
	}

	/**
	 * Get the range of ages occurring between (and including) the specified depth range
	 * @param fromDepth top of the depth range
	 * @param toDepth base of the depth range
	 * @return Array of {minAge, maxAge}
	 */
	public float[] getAgeLimits(float fromDepth, float toDepth) {
		// Handle the easy cases
		if (nodes.isEmpty())
			return new float[]{-1.0f, -1.0f};
		
		float[] limits = new float[2];
		// The top depth is extrapolated but the base depth is not.
		double age1 = getAge(fromDepth, true, true);
		double age2 = getAge(toDepth, false, true);
		
		limits[0] = (float) Math.min(age1, age2);
		limits[1] = (float) Math.max(age1, age2);
		
		Iterator<LOCNode> it = nodes.iterator();
		
		while (it.hasNext()) {
			LOCNode node = it.next();
			// Skip nodes above the depth range
			if (node.getDepth() < fromDepth)
				continue;
			// Relies on depth order: no later node can fall inside the range.
			if (node.getDepth() > toDepth)
				break;
			
			if (node.getAge() < limits[0])
				limits[0] = (float) node.getAge();
			if (node.getAge() > limits[1])
				limits[1] = (float) node.getAge();
		}

		return limits;
	}
	
	public double[] getAgeRange(double minDepth, double maxDepth) {
		double age1 = getAge(minDepth, false, true);
		double age2 = getAge(maxDepth, false, true);
		
		// -1 means the depth lies outside the curve, so the top or base node's age is used
		// instead. This needs a non-empty curve.
		if (age1 < 0) // Might be outside LOC
			age1 = nodes.get(0).getAge();
		if (age2 < 0)
			age2 = nodes.get(nodes.size() - 1).getAge();
		
		double min = Math.min(age1, age2);
		double max = Math.max(age1, age2);
		
		for (LOCNode node : nodes) {
			// The range we're looking for may not have any nodes - skip this one
			if (node.getDepth() < minDepth)
				continue;
			if (node.getDepth() > maxDepth)
				break;
			
			if (node.getAge() < min)
				min = node.getAge();
			if (node.getAge() > max)
				max = node.getAge();
		}
		assert min >= 0 && max >= 0;
		return new double[]{min, max};
	}
	
	/**
	 * Checks whether age increases with depth at the given depth.
	 * 
	 * @param depth The depth
	 * @return True If the age is increasing
	 */
	public Boolean isAgeIncreasing(double depth) {
		// Handle the easy cases
		if (nodes.isEmpty())
			return null;

		LOCNode[] boundingNodes = getBoundingNodes(depth, false);
		// A disconformable last node has no node below it.
		if (boundingNodes == null || boundingNodes[1] == null)
			return null;
		
		LOCNode node1 = boundingNodes[0];
		LOCNode node2 = boundingNodes[1];
		
		// Equal ages count as increasing.
		return node2.getAge() >= node1.getAge();
	}

	/**
	 * Get the range of depths of rocks having age in the specified age range
	 * @param minAge the youngest age of the range
	 * @param maxAge the oldest age of the range
	 * @return Array of {topDepth, baseDepth}
	 */
	public double[] getDepthRange(double minAge, double maxAge) {
		assert minAge < maxAge;
		
		// The youngest age is searched from the top and the oldest from the base, so the range
		// spans every occurrence between them.
		Double depth1 = getDepthOfAge(minAge, null, null, true); 
		Double depth2 = getDepthOfAge(maxAge, null, null, false);
		
		if (depth1 == null) // Might be outside LOC
			depth1 = nodes.get(0).getDepth();
		if (depth2 == null)
			depth2 = nodes.get(nodes.size() - 1).getDepth();
		
		double min = Math.min(depth1, depth2);
		double max = Math.max(depth1, depth2);
		
		// Now include nodes which occur at ages within the age range
		for (LOCNode node : nodes) {
			if (node.getAge() < minAge || node.getAge() > maxAge)
				continue;
			
			if (node.getDepth() < min)
				min = node.getDepth();
			if (node.getDepth() > max)
				max = node.getDepth();
		}
		assert min >= 0 && max >= 0;
		return new double[]{min, max};
	}
	
	public double getMaxDepth() {
		if (nodes.isEmpty())
			return 0;
		else
			return nodes.get(nodes.size() - 1).getDepth();
	}

	public double getMinDepth() {
		if (nodes.isEmpty())
			return 0;
		else
			return nodes.get(0).getDepth();
	}
	
    /**
     * Get the depth of the first (or last) occurrence of the given age in the LOC
     * 
     * @param age The age
     * @param first True if we want the first occurrence
     * 
     * @return The depth
     */
    public Double getDepthOfAge(double age, boolean first) {
    	return getDepthOfAge(age, null, null, first);
    }
    
    /**
     * As for getDepthOfAge(age, first) except that interpolated depths may be limited
     * to a specified depth range.
     */
    public Double getDepthOfAge(double age, Double minDepth, Double maxDepth, boolean first) {
    	if (Double.isNaN(age))
    		return null;
    	
    	// Either both depth bounds are given or neither.
    	if ((minDepth == null ^ maxDepth == null) == true)
    		throw new IllegalArgumentException("Only one depth bracket specified in LOC.getDepth");
    	
    	if (nodes.isEmpty())
    		return null;

		// Walks top-down when first is true, otherwise bottom-up, and returns the first hit in
		// that direction.
		ListIterator<LOCNode> it = first ? nodes.listIterator() : nodes.listIterator(nodes.size());
		LOCNode last = null;

		while ((first && it.hasNext()) || (!first && it.hasPrevious())) {
			LOCNode node = first ? it.next() : it.previous();
			
			// Ages within 0.001 of a node count as exactly at that node.
			if (Math.abs(node.getAge() - age) < 0.001)
				return node.getDepth();
			
			// Interpolate between these two nodes?
			if (last != null &&
				age > Math.min(node.getAge(), last.getAge()) &&
				age <= Math.max(node.getAge(), last.getAge())) {
				
				double depth = getDepth(age, node, last);
				// An interpolated depth outside the bounds is skipped, and the search goes on to
				// later segments.
				if (minDepth == null || (depth >= minDepth && depth <= maxDepth)) // Skip if outside range
					return depth;
			}
			last = node;
		}
		return null;
    }
    
    /**
     * Returns -1 when a node is null or the age lies outside the pair's age range.
     */
    private static double getDepth(double age, LOCNode node1, LOCNode node2) {
		if (node1 == null || node2 == null) {
			return -1;
		}
		if (age < Math.min(node1.getAge(), node2.getAge()) ||
			age > Math.max(node1.getAge(), node2.getAge())) {
			// Called with an age outside the age range of the two specified nodes
			assert false;
			return -1;
		}
		
		// The nodes are ordered shallow to deep, and the formula handles age rising or falling
		// with depth. Nodes (100, 10) and (200, 20) at age 12 give 100 + (100 / 10) * 2 = 120.
		// Swapping the ages to (100, 20) and (200, 10) gives 100 + 10 * 8 = 180.
		if (node1 != node2 && !(Math.abs(node1.getDepth() - node2.getDepth()) < 0.0029)) {
			// the age is at one of the nodes
			if (Math.abs(age - node1.getAge()) < 0.0029)
				return node1.getDepth();
			if (Math.abs(node2.getAge() - age) < 0.0029)
				return node2.getDepth();
			
			// Sort so that node1 is always shallower and get direction of change
			boolean normal;
			if (node1.getDepth() > node2.getDepth()) {
				LOCNode temp = node1;
				node1 = node2;
				node2 = temp;
			}
			
			normal = node1.getAge() < node2.getAge();
			
			return node1.getDepth() + ((node2.getDepth() - node1.getDepth())/(normal ? node2.getAge() - node1.getAge() : node1.getAge() - node2.getAge())) * (normal ? age - node1.getAge() : node1.getAge() - age);
		}
		else {
			// both nodes are at the same depth
			return node1.getDepth();
		}
    	
    }

	/**
	 * Returns one depth for each segment whose age range contains the age. An age exactly at an
	 * inner node matches both adjacent segments and appears twice. Returns null when there is no
	 * match or the age lies outside the curve's overall age range.
	 */
	public double[] getDepths(double age)
	{
		if(nodes.isEmpty() == true) return null;
		if(age < getMinAge()) return null;
		if(age > getMaxAge()) return null;
		
		LinkedList<Double> depths = new LinkedList<>();
		LOCNode lastNode = null;
		for(Iterator<LOCNode> it = nodes.iterator(); it.hasNext();)
		{
			LOCNode node = it.next();
			if(lastNode == null)
			{
				lastNode = node;
				continue;
			}

			LOCNode younger = (lastNode.getAge() < node.getAge()) ? lastNode : node;
			LOCNode older = (younger == lastNode) ? node : lastNode;
			if(age < younger.getAge() || age > older.getAge())
			{
				lastNode = node;
				continue;
			}

			// node1 is the shallower of the two nodes
			LOCNode node1 = (lastNode.getDepth() < node.getDepth()) ? lastNode : node;
			LOCNode node2 = (node1 == lastNode) ? node : lastNode;
			boolean normal = node1.getAge() < node2.getAge();
			// Segments less than 0.01 deep are reported at their shallower depth.
			if (Math.abs(node1.getDepth() - node2.getDepth()) < .01)
				depths.add(node1.getDepth());
			else
				depths.add(node1.getDepth() + ((node2.getDepth() - node1.getDepth()) / (normal ? node2.getAge() - node1.getAge() : node1.getAge() - node2.getAge())) * (normal ? age - node1.getAge() : node1.getAge() - age));
			lastNode = node;
		}
		
		if(depths.isEmpty() == false)
		{
			double d[] = new double[depths.size()];
			for(int i = 0; i < depths.size(); i++)
				d[i] = depths.get(i);
			return d;
		}
		else return null;
	}
	
	public double getTopDepth() {
		// An empty curve gives 99999 here and -99999 from getBaseDepth. getMinDepth and
		// getMaxDepth return 0 instead and rely on sort order.
		double topDepth = 99999.;
		for (LOCNode node : nodes) {
			if (node.getDepth() < topDepth) {
				topDepth = node.getDepth();
			}
		}
		
		return topDepth;
	}
	
	public double getBaseDepth() {
		double baseDepth = -99999.;
		for (LOCNode node : nodes) {
			if (node.getDepth() > baseDepth) {
				baseDepth = node.getDepth();
			}
		}
		
		return baseDepth;
	}
	
	public float getSedimentationRate(double depth) {
		if (nodes.size() < 2) {
			return -1;
		}

		LOCNode[] boundingNodes = getBoundingNodes(depth, true);
		LOCNode node1 = boundingNodes[0];
		LOCNode node2 = boundingNodes[1];
		
		if (node1 == null || node2 == null) {
			return -1;
		}

		// Depth change per unit of age between the bounding nodes. For example, (100, 10) and
		// (200, 20) give 10.
		return (float) ((node2.getDepth() - node1.getDepth()) / (node2.getAge() - node1.getAge()));
	}
}
