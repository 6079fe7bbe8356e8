/*
 * IgdDef is a static holder of integer type codes, matching those carried by IgdType, plus tables
 * of default level names per type, indexed from 1. Only chronostratigraphy has an extended table.
 * getDefaultHierName uses that table when asked for the extended set and otherwise falls back to
 * the default table.
 */
package com.valdetix.model3.scheme;

import java.util.HashMap;

public class IgdDef {
    private IgdDef() {
        // Hide utility class constructor
    }    
    public static final int IGD_LITHOSTRAT = 2;
    public static final int IGD_CHRONOSTRAT = 3;
    public static final int IGD_BIOZONE = 4;
    public static final int IGD_SEQUENCE = 10;
    public static final int IGD_INTLITHOLOGY = 12;
    public static final int IGD_QUALLITHOLOGY = 13;
    public static final int IGD_ENVIRONMENT = 5;
    public static final int IGD_ALLBSCOMMENTS = 19;
    public static final int IGD_EVENT = 20;
    public static final int IGD_SQPICK = 21;
    public static final int IGD_INTCOMMENTS = 22;
    public static final int IGD_LOC = 23;
    public static final int IGD_FAULTS = 24;
    public static final int IGD_AGECURVE = 25;
    public static final int IGD_CHRON = 26;
 
    /**
     * Keyed by type code; array position hier - 1 holds the name of level hier.
     */
    private final static HashMap<Integer, String[]> defaultHierNames = new HashMap<>();
    private final static HashMap<Integer, String[]> defaultHierNamesExtended;
  
    static {
        defaultHierNames.put(IGD_CHRONOSTRAT, new String[]{"Period/Epoch", "Age"});
        defaultHierNames.put(IGD_LITHOSTRAT, new String[]{"Group", "Formation", "Member", "Bed"});
        defaultHierNames.put(IGD_BIOZONE, new String[]{"Super Zone", "Zone", "Sub Zone"});
        defaultHierNames.put(IGD_SEQUENCE, new String[]{"Sequence", "Sub Sequence"});
        defaultHierNames.put(IGD_CHRON, new String[]{"Series", "Chron", "Sub Chron"});
        
        // Assigned inside the static block after the default table is filled, which is why this
        // final field has no initializer.
        defaultHierNamesExtended = new HashMap<>();
        defaultHierNamesExtended.put(IGD_CHRONOSTRAT, new String[]{"Eon", "Era", "Period", "Sub Period", "Epoch", "Sub Epoch", "Age", "Sub Age"});
        
    }
  
    /**
     * Unguarded: for a type with no default table the map returns null and indexing it throws
     * NullPointerException. A hier outside 1..length throws ArrayIndexOutOfBoundsException.
     */
    public static String getHierName(int igdType, int hier) {
        return defaultHierNames.get(igdType)[hier - 1];
    }

    /**
     * Never throws. For IGD_CHRONOSTRAT with hier 5, the extended set gives "Epoch", while the
     * default set has only two names, so hier 5 gives "". Unknown types also give "".
     */
    public static String getDefaultHierName(int igdType, int hier, boolean extendedSet) {
        String[] names;
        if (extendedSet && defaultHierNamesExtended.containsKey(igdType)) {
            names = defaultHierNamesExtended.get(igdType);
        } else if (defaultHierNames.containsKey(igdType)) {
            names = defaultHierNames.get(igdType);
        } else {
            names = new String[0];
        }
        if (hier > 0 && hier <= names.length) {
            return names[hier - 1];
        }
        return "";
    }
}
