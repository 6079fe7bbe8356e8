/*
 * Slide box held in a drawer, with a cell type, a name and a collection label. The constructor
 * sends name and collection through their setters so both start as trimmed, non-null text.
 * toString combines the name, the shortened collection name and the cell type for display.
 */
package com.valdetix.model3.slidestore;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SlideBox {

    private final int slideBoxID;
    private final int drawerID;
    private String cellType;
    private String name   = "";
    private String collection = "";

    /**
     * The cell type is stored as given, with none of the null handling that the name and
     * collection get.
     */
    public SlideBox(int slideBoxID, int drawerID, String cellType, String name, String collection) {
        this.slideBoxID = slideBoxID;
        this.drawerID = drawerID;
        this.cellType = cellType;
        setName(name);
        setCollection(collection);
    }

    public int getSlideBoxID() {
        return slideBoxID;
    }

    public int getDrawerID() {
        return drawerID;
    }

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = Objects.requireNonNullElse(name, "").trim();
    }

    public String getCollection() {
        return collection;
    }

    /**
     * Derives a short collection label. Only the text before the first semicolon is kept, so
     * "Smith;Jones" gives "Smith", and then a repeated run is cut down.
     */
    public String getCollectionName() {
        String collectionName = collection;
        if (collectionName.contains(";")) collectionName = collection.substring(0, collection.indexOf(";"));
        Pattern p = Pattern.compile("(.+)\\1+"); // Check for repeating sequence
        Matcher m = p.matcher(collectionName);
        // When the whole text is a repeated run that ends with its first half, that half is kept:
        // "AbcAbc" gives "Abc".
        if (m.matches()) {
            // For odd lengths the integer division makes this half shorter than the run, so
            // "AbcAbcAbc" takes "AbcA" as its half, and that half is kept only if the matched text
            // ends with it.
            String colStart = collectionName.substring(0, collectionName.length() / 2);
            if (m.group().endsWith(colStart)) collectionName = colStart;
        }
        return collectionName;
    }

    public void setCollection(String collection) {
        this.collection = Objects.requireNonNullElse(collection, "").trim();
    }

    @Override
    public String toString() {
        // A box named "B1" with collection "AbcAbc" and cell type "X" shows as "B1: Abc (X)".
        return name + ": " + getCollectionName() + " (" + cellType + ")";
    }

}
