package com.valdetix.model3.taxon;

import java.util.Collection;

/**
 * An interface for receiving notifications on Taxon events
 *
 */
public interface TaxonServiceListener 
{
	/**
	 * Notification that a single Taxon was updated
	 * 
	 * @param updatedTaxon The updated Taxon
	 */
	default void taxonUpdated(Taxon updatedTaxon)
	{
		// default implementation does nothing
	}
	
	/**
	 * Notification that zero or more Taxa have been deleted
	 * 
	 * @param deletedTaxa A Collection of specIDs corresponding to deleted Taxa
	 */
	default void taxaDeleted(Collection<Integer> deletedTaxa)
	{
		// default implementation does nothing
	}
}
