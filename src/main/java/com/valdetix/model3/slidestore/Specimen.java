/*
 * Mutable holder for a specimen kept in a slide cell. Its specimen ID and slide-cell ID are fixed
 * once constructed, while comments, author and the specID link can be replaced. Its setters store
 * values exactly as given, so null or untrimmed text stays as it is.
 */
package com.valdetix.model3.slidestore;

public class Specimen {

    private final int specimenID;
    private final int slideCellID;
    private String comments;
    private String author;
    private int specID;

    public Specimen(int specimenID, int slideCellID, String comments, String author, int specID) {
        this.specimenID = specimenID;
        this.slideCellID = slideCellID;
        this.comments = comments;
        this.author = author;
        this.specID = specID;
    }

    public int getSpecimenID() {
        return specimenID;
    }

    public int getSpecID() {
        return specID;
    }

    public void setSpecID(int specID) {
        this.specID = specID;
    }

    public int getSlideCellID() {
        return slideCellID;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
