/*
 * A mutable depth with its float shift, ordered by depth at millimetre resolution so CoreShift can
 * sort its entries.
 */
package com.valdetix.model3.well;

public class CoreShiftDepth implements Comparable {

    private double depth;
    private float shift;

    public CoreShiftDepth(double depth, float shift) {
        this.depth = depth;
        this.shift = shift;
    }

    @Override
    public String toString() {
        return depth + "/" + shift;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof CoreShiftDepth) {
            // Use 0.001 m precision
            int val1 = (int) (depth * 1000);
            int val2 = (int) (((CoreShiftDepth) o).depth * 1000);
            return val1 - val2;
        } else {
            return 0;
        }
    }

    public double getDepth() {
        return depth;
    }

    public float getShift() {
        return shift;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    public void setShift(float shift) {
        this.shift = shift;
    }
}
