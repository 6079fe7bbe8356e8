package com.valdetix.model3.wellinterp;

import com.valdetix.model3.scheme.Boundary;

/**
 * compareTo casts its argument, so comparing with anything other than a LOCNode throws
 * ClassCastException.
 */
public class LOCNode implements Comparable {
	private double depth;
	private double age;
	private int bnd;
	
	private String databaseKey = null;
	
	public LOCNode(double depth, double age, int bnd) {
		this.depth = depth;
		this.age = age;
		this.bnd = bnd;
	}

	/**
	 * The database key is not copied, so getDeletionKey on the copy falls back to the depth/age
	 * key.
	 */
	public LOCNode(LOCNode rhs) {
		this.depth = rhs.depth; 
		this.age = rhs.age;
		this.bnd = rhs.bnd;
	}
	
	public double getDepth() {
		return depth;
	}

	public double getAge() {
		return age;
	}
	
	public String getKey() {
		return LOCNode.getNodeKey(depth, age);
	}
	
	public int getBnd() {
		return bnd;
	}

	public void setDatabaseKey(String key){
		databaseKey = key;
	}

	/**
	 * An unset or empty database key falls back to the depth/age key.
	 */
	public String getDeletionKey() {
		if(databaseKey != null && (databaseKey.isEmpty() == false))
			return databaseKey;
		return getKey();
	}
	
	public String getBoundaryType() {
		return Boundary.getBnd(bnd).getDescription();
	}
	
    @Override
    public int compareTo(Object o) {
        LOCNode node = (LOCNode) o;
        if (depth < node.depth)
            return -1;
        if (depth > node.depth)
            return 1;
        if (node.getKey().equals(this.getKey()))
            return 0;
        
        // the depths are equal, but the objects aren't equal. that means they differ
        // by age. if both boundary types are alike then use the age to sort them,
        // otherwise the node with the disconformable boundary is sorted first
        if ((int)(node.getDepth()*1000.0) == (int)(this.depth*1000.0)) {
        	// At equal depth, a disconformable node sorts before a conformable one.
        	if (Boundary.getBnd(bnd).isDisconformable() != Boundary.getBnd(node.bnd).isDisconformable()) {
        		if (Boundary.getBnd(node.bnd).isDisconformable() == true)
        			return 1;
        		else
        			return -1;
        	}
        		
        	// Two nodes of the same kind at the same depth sort by age, younger first.
        	return this.age > node.getAge() ? 1 : -1;
        }
        
        return -1;
    }

    /**
     * For example, depth 12.3456 and age 5.4321 give "22346-005432". The +10000 keeps the depth
     * part non-negative for depths above -10.
     */
    public static String getNodeKey(double depth, double age) {
        String ageSuffix = String.format("%06d", Math.round(1000.0 * age));
        return (Math.round(1000 * depth + 10000.0)) + "-" + ageSuffix;        
    }
	       
    /**
     * Changing depth or age changes the key and the sort position. A curve holding this node is
     * not re-sorted automatically.
     */
    public void setDepth(double depth) {
		this.depth = depth;
	}

	public void setAge(double age) {
		this.age = age;
	}

	/**
	 * Package-private, so only code in this package can change the boundary type.
	 */
	void setBnd(int bnd) {
		this.bnd = bnd;
	}
}
