/*
 * Receives genus update and deletion callbacks, both of which default to doing nothing.
 */
package com.valdetix.model3.taxon;

import java.util.Collection;

public interface GenusServiceListener {

    default void genusUpdated(Genus updatedGenus) {
    }

    default void generaDeleted(Collection<Integer> deletedGenera) {
    }

}
