/*
 * Holds one user's fixed numeric ID with an abbreviation, name, discipline and colour. The setters
 * normalise their input so no field is ever null: name and abbreviation become trimmed strings, a
 * null discipline is ignored and a null colour becomes black. SbugsValidator reads the field
 * annotations reflectively, so a user built without an abbreviation fails the not-empty check
 * until setAbr gives it one. Equality and hashing use only the ID, while ordering uses only the
 * abbreviation.
 */
package com.valdetix.model3.user;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.validation.Ident;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotEmptyString;
import com.valdetix.model3.validation.Validatable;

import java.awt.Color;
import java.util.Objects;

/**
 * This class associates a user or supervisor with a discipline and a colour.
 */
@Validatable
public class User implements Comparable<User> {

    /**
     * Final, so giving a user another ID means building a new object and copying the other fields
     * across, as copy does.
     */
    private final int userID;

    @NotEmptyString
    @LimitedLengthString
    private String abr = "";

    @LimitedLengthString
    private String name = "";

    private Discipline discipline = Discipline.MICRO;
    private Color colour = Color.BLACK;
    
    public User() {
        this.userID = 0;
    }
    
    public User(int userID) {
        this.userID = userID;
    }
    
    public User(int userID, String abr) {
        this.userID = userID;
        setAbr(abr);
    }

    @Ident
    public int getUserID() {
        return userID;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = Objects.requireNonNullElse(name, "").trim();
    }
    
    public String getAbr() {
        return abr;
    }
    
    /**
     * Stores the abbreviation trimmed, upper-cased and stripped of unsupported characters.
     */
    public void setAbr(String abr) {
        this.abr = Objects.requireNonNullElse(abr, "").trim().toUpperCase();
        // Keeps only A to Z, digits 1 to 9, slash, hyphen and underscore; for example " ab c-1 "
        // becomes "AB C-1" and then "ABC-1".
        this.abr = this.abr.replaceAll("[^A-Z1-9/\\-_]", "");
    }

    public Discipline getDiscipline() {
        return discipline;
    }
    
    public void setDiscipline(Discipline discipline) {
        // A null discipline leaves the current one unchanged, whereas setColour resets a null
        // colour to black.
        this.discipline = Objects.requireNonNullElse(discipline, this.discipline);
    }
    
    public Color getColour() {
        return colour;
    }
    
    public void setColour(Color colour) {
        this.colour = Objects.requireNonNullElse(colour, Color.BLACK);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        return userID == user.userID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userID);
    }
    
    public static User copy(User source) {
        User target = new User(source.getUserID());
        copyFields(target, source);
        return target;
    }
    
    /**
     * Goes through the setters, so copied values are normalised again; the ID is left alone
     * because it is final.
     */
    public static void copyFields(User target, User source) {
        target.setName(source.getName());
        target.setAbr(source.getAbr());
        target.setDiscipline(source.getDiscipline());
        target.setColour(source.getColour());
    }

    @Override
    public int compareTo(User o) {
        return User.compare(this, o);
    }

    /**
     * Sorts on abr
     */
    public static int compare(User o1, User o2) {
        if (o1 != null && o2 != null) {
            return o1.getAbr().compareTo(o2.getAbr());
        } else if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) { // sort nulls to bottom
            return 1;
        } else {
            return -1;
        }
    }
    
}
