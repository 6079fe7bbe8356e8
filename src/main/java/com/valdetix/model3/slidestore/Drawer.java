/*
 * Drawer that belongs to a cabinet by ID. Its drawer and cabinet IDs are fixed at construction,
 * while its drawer number can be changed later through the setter.
 */
package com.valdetix.model3.slidestore;

public class Drawer {

    private final int cabinetID;
    private final int drawerID;
    private int drawerNumber;

    public Drawer(int drawerID, int cabinetID, int drawerNumber) {
        this.cabinetID = cabinetID;
        this.drawerID = drawerID;
        this.drawerNumber = drawerNumber;
    }

    public int getCabinetID() {
        return cabinetID;
    }

    public int getDrawerID() {
        return drawerID;
    }

    public int getDrawerNumber() {
        return drawerNumber;
    }

    public void setDrawerNumber(int drawerNumber) {
        this.drawerNumber = drawerNumber;
    }

    @Override
    public String toString() {
        // The display text is just the number, so drawer 3 shows as "3".
        return "" + drawerNumber;
    }
}
