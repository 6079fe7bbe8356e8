package com.valdetix.model3.taxon;

/**
 * Specify the way in which a genus is searched in the database.
*/
public enum SearchMode {

    /**
     * A fully specified genus or subgenus name is searched
     * taking full account of qualifiers by which to weed
     * out unwanted entries.
     */
    LOOKUP,

    /**
     * A (possibly) incompletely specified genus or subgenus name is
     * searched taking no account of qualifiers.
     */
    SEARCH,

    /**
     * A spelling-independent hash of the genus or subgenus is searched
     * taking no account of qualifiers.
     */
    SOUNDEX

}
