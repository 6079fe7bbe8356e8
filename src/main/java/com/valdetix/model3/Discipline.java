package com.valdetix.model3;

import java.awt.Color;
import java.util.Locale;

/**
 * Each constant has a one-letter code, a noun, an adjective, an abbreviation and a colour. The
 * lookups return the first match in declaration order, so a code or name shared by two constants
 * always resolves to the earlier one.
 */
public enum Discipline {
    MICRO ('M', "Micropalaeontology", "Microfaunal", "Micro", Color.BLACK),
    PALY ('P', "Palynology", "Palynofloral", "Paly", Color.RED),
    NANNO ('N', "Nannopalaeontology", "Nannofloral", "Nanno", Color.BLUE),
    /**
     * MACRO's code is 'A'. The char lookup is case-sensitive, so 'a' finds nothing.
     */
    MACRO ('A', "Macropalaeontology", "Macrofaunal", "Macro", Color.GREEN);
    
    private final char charType;
    private final String noun;
    private final String adjective;
    private final String abr;
    private final Color defaultColor;
    
    private Discipline(char charType, String noun, String adj, String abr, Color defaultColor) {
        this.charType = charType;
        this.noun = noun;
        this.adjective = adj;
        this.abr = abr;
        this.defaultColor = defaultColor;
    }
    
    public char getChar() {
        return charType;
    }

    public String getNoun() {
        return noun;
    }

    public String getAdj() {
        return adjective;
    }
    
    public String getAbr(boolean withPeriod) {
        return abr + (withPeriod ? "." : "");
    }
    
    /**
     * @return the discipline identified by the character in each case. Returns
     * null if no matching discipline could be found
     */
    public static Discipline getDisc(char discID) {
        // Exact match on the code, so 'm' returns null.
        for (Discipline d : Discipline.values()) {
            if (d.getChar() == discID) {
                return d;
            }
        }
        return null;
    }
    
    /**
     * Matches noun, adjective or abbreviation ignoring case. A single character is upper-cased
     * before it is compared with the code, so "p" gives PALY. Null or unmatched input returns
     * null.
     */
    public static Discipline getDisc(String s) {
        if (s != null) {
            for (Discipline d : Discipline.values()) {
                if (d.getNoun().equalsIgnoreCase(s) ||
                        d.getAdj().equalsIgnoreCase(s) ||
                        d.getAbr(false).equalsIgnoreCase(s) ||
                        (s.length() == 1 && d.getChar() == s.toUpperCase(Locale.UK).charAt(0))) {
                    return d;
                }
            }
        }
        return null;
    }
    
    /**
     * Finds the Discipline for the string provided. If a match cannot be found, respectively on Noun, Adj, Abr,
     * or Char type, then a search will be carried out to see if the string contains any of the disciplines Abr.
     * @return the Discipline object matching the string provided, or null if no suitable match could be found.
     */
    public static Discipline parseDisc(String s) {
        // Tried in order: the constant name (trimmed, upper-cased), then getDisc, then the first
        // constant whose abbreviation appears anywhere in the text. For example, "MICROFOSSIL"
        // gives MICRO.
        try {
            return Discipline.valueOf(s.toUpperCase(Locale.UK).trim());
        } catch (IllegalArgumentException e) {
            Discipline disc = getDisc(s);
            if (disc != null) {
                return disc;
            } else {
                s = s.toUpperCase(Locale.UK);
                for (Discipline d : Discipline.values()) {
                    if (s.contains(d.getAbr(false).toUpperCase(Locale.UK))) {
                        return d;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the char 0 when there is no discipline.
     */
    public static char getChar(Discipline d) {
        if (d == null) {
            return 0;
        } else {
            return d.getChar();
        }
    }
    
    /**
     * Returns an empty string for null, so callers can print the result directly.
     */
    public static String getNoun(Discipline d) {
        if (d == null) {
            return "";
        } else {
            return d.getNoun();
        }
    }
    
    @Override
    public String toString() {
        return getNoun();
    }
    
    /**
     * Nouns are in declaration order, matching the indices of values().
     */
    public static String[] getNouns() {
        String[] nouns = new String[Discipline.values().length];
        for (int i = 0; i < Discipline.values().length; i++) {
            nouns[i] = Discipline.values()[i].getNoun();
        }
        return nouns;
    }
    
    public Color getColour() {
        return defaultColor;
    }
}
