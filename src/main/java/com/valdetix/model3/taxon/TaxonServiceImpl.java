/*
 * Keeps categories, genera and taxa in memory and answers lookups, searches, updates and deletes
 * on them. A taxon points to a genus, and a genus points to a category. Adding a taxon registers
 * its genus first if it is missing, and adding a genus does the same for its category, so the
 * three maps stay linked. Searches turn the non-empty fields of a lookup object into predicates
 * and AND them together. A genus cannot be deleted while any taxon still references it.
 */
package com.valdetix.model3.taxon;

import com.valdetix.model3.Discipline;
import com.valdetix.util.process.ProgressMonitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class TaxonServiceImpl implements CategoryService, GenusService, TaxonService
{
	/**
	 * Keys are mnemonics as passed in. findCategory uppercases its argument, while the put, update
	 * and delete calls use the mnemonic unchanged.
	 */
	private final TreeMap<String, Category> cats = new TreeMap<>();
	private final HashMap<Integer,Genus>    genera = new HashMap<>();
	private final HashMap<Integer,Taxon>    taxa = new HashMap<>();

	@Override
	public List<Category> getCategoryList() 
	{
		// The TreeMap already yields key order, but sorted() reorders by Category's natural
		// ordering, which Category must provide.
		return cats.values().stream().sorted().collect(Collectors.toList());
	}
	
	@Override
	public Optional<Category> findCategory(String mnemonic)
	{
		// A null mnemonic throws NullPointerException before the map is consulted.
		return Optional.ofNullable(cats.get(mnemonic.toUpperCase()));
	}
	
	@Override
	public Optional<Category> findCategoryOrSuperCategory(String mnemonic)
	{
		Category superCat;
		mnemonic = mnemonic.toUpperCase();
		superCat = cats.get(mnemonic);
		// Drops one trailing character per pass until a category is found or one character
		// remains. For example, "ABC" tries "ABC", then "AB", then "A". An empty mnemonic skips
		// the loop and returns empty.
		while(superCat == null && mnemonic.length() > 1)
		{
			mnemonic = mnemonic.substring(0, mnemonic.length()-1);
			superCat = cats.get(mnemonic);
		}
		return Optional.ofNullable(superCat);
	}
	
	@Override
	public Category addCategory(Category category) 
	{
		// The duplicate check looks up the uppercased mnemonic, but the put below stores the
		// category under the mnemonic as given.
		if (findCategory(category.getMnemonic()).isPresent()) 
			throw new IllegalArgumentException("Category already exists");
		
		this.cats.put(category.getMnemonic(), category);
		return category;
	}

	@Override
	public void updateCategory(String mnemonic, Category newCategory) 
	{
		if (!this.cats.containsKey(mnemonic)) 
			throw new IllegalArgumentException("Cannot update category: " + mnemonic);
		
		// When the mnemonic changes, the old key is dropped. If the new mnemonic already belongs
		// to another category, the put replaces that category.
		if (!mnemonic.equals(newCategory.getMnemonic()))
			this.cats.remove(mnemonic);
		
		this.cats.put(newCategory.getMnemonic(), newCategory);
	}

	@Override
	public void deleteCategory(String mnemonic) {
		if (!this.cats.containsKey(mnemonic)) 
			throw new IllegalArgumentException("Cannot update category: " + mnemonic);
		
		this.cats.remove(mnemonic);
	}
	
	@Override
	public Optional<Taxon> findTaxon(int specID)
	{
		return Optional.ofNullable(taxa.get(specID));
	}
	
	@Override
	public List<Taxon> getAllTaxa()
	{
		return new ArrayList<>(taxa.values());
	}
	
	@Override
	public Optional<Genus> findGenus(int genID)
	{
		return Optional.ofNullable(genera.get(genID));
	}

	@Override	
	public Genus addGenus(Genus toAdd)
	{
		if(toAdd.getCategory() == null)
			throw new IllegalArgumentException("Cannot add genus with null Category");
		
		// A genID below 1 means no ID has been assigned yet. Every key stored in genera is
		// therefore at least 1.
		if(toAdd.getGenID() < 1)
		{
			// The next ID is the highest existing key plus one, or 1 when the map is empty. With
			// keys {3, 7} it is 8. If the highest genus is deleted, its ID can be handed out
			// again.
			int	ID = genera.keySet().stream().max(Integer::compareTo).orElse(0)+1;
			
			Genus	target = new Genus(ID);
			// The fields are copied into a fresh Genus, so the caller's object is not the one
			// stored. Callers must use the returned genus.
			Genus.copyFields(target, toAdd);
			toAdd = target;
		}
		else
		{
			if(genera.containsKey(toAdd.getGenID()))
				throw new IllegalArgumentException("Genus already exists");
		}
		
		// A new local is needed because toAdd is reassigned, and the lambda below needs an
		// effectively final variable. If a category with the same mnemonic is tracked, the genus
		// is pointed at that instance; otherwise its own category is registered.
		Genus	genus = toAdd;
		
		// Update category, or add it if it does not exist
		findCategory(genus.getCategory().getMnemonic()).ifPresentOrElse(genus::setCategory, () -> addCategory(genus.getCategory()));
		
		// Add the Genus
		this.genera.put(genus.getGenID(), genus);
		return genus;
	}

	@Override
	public Taxon addTaxon(Taxon toAdd)
	{
		if(toAdd.getGenus() == null || toAdd.getGenus().getCategory() == null)
			throw new IllegalArgumentException("Cannot add taxon with invalid Genus");
		
		// Same ID scheme as addGenus: below 1 means unassigned, and the new ID is the highest
		// specID plus one.
		if(toAdd.getSpecID() < 1)
		{
			int	ID = taxa.keySet().stream().max(Integer::compareTo).orElse(0)+1;
			
			Taxon	target = new Taxon(ID);
			Taxon.copyFields(target, toAdd);
			toAdd = target;
		}
		else
		{
			if(taxa.containsKey(toAdd.getSpecID()))
				throw new IllegalArgumentException("Taxon already exists");
		}
		
		// A tracked genus with the same genID replaces the taxon's genus. Otherwise the taxon
		// takes the result of addGenus, which may carry a newly assigned ID.
		Taxon	taxon = toAdd;
		
		// Update genus, or add it if it does not exist
		findGenus(toAdd.getGenus().getGenID()).ifPresentOrElse(taxon::setGenus, () -> taxon.setGenus(addGenus(taxon.getGenus())));
		
		// Add the Taxon
		this.taxa.put(taxon.getSpecID(), taxon);
		return taxon;
	}
	
	@Override
	public List<Taxon> findMatchingTaxa(Taxon lookup, Discipline discipline, SearchMode searchMode)
	{
		List<Predicate<Genus>> 		genusConditions = getGenusSearchConditions(lookup.getGenus(), searchMode);
		List<Predicate<Taxon>> 		taxonConditions = getTaxonSearchConditions(lookup, discipline, searchMode);
		// Reducing with x -> true as the identity means an empty condition list accepts every
		// genus.
		Predicate<Genus>			genusPredicate = genusConditions.stream().reduce(x -> true, Predicate::and);
		
		// Each taxon must pass the genus conditions on its genus and then the taxon's own
		// conditions.
		return taxa.values().stream()
				.filter(taxon -> genusPredicate.test(taxon.getGenus()))
				.filter(taxonConditions.stream().reduce(x -> true, Predicate::and))
				.collect(Collectors.toList());
	}
	
	@Override
	public List<Genus> findMatchingGenera(Genus lookup, SearchMode searchMode)
	{
		List<Predicate<Genus>>	conditions = getGenusSearchConditions(lookup, searchMode);

		return genera.values().stream()
				.filter(conditions.stream().reduce(x -> true, Predicate::and))
				.collect(Collectors.toList());
	}
	
	private List<Predicate<Genus>> getGenusSearchConditions(Genus lookup, SearchMode searchMode)
	{
		// LOOKUP mode compares names and qualifiers for exact equality, ignoring case. Other modes
		// match names by prefix and qualifiers by substring.
		boolean									exactMatch = searchMode == SearchMode.LOOKUP;
		BiFunction<String, String, Boolean> 	equalsFunction = String::equalsIgnoreCase;
		// A '%', as TaxonFactory.parseForSearch appends it, stands for anything from there on.
		BiFunction<String, String, Boolean> 	startsWithFunction = (s1, s2) -> s1.toUpperCase().startsWith(StringUtils.substringBefore(s2, "%").toUpperCase());
		BiFunction<String, String, Boolean> 	containsFunction = (s1, s2) -> StringUtils.containsIgnoreCase(s1, s2);
		BiFunction<String, String, Boolean> 	compareStringsFunction = exactMatch ? equalsFunction : startsWithFunction;
		List<Predicate<Genus>> 					conditions = new ArrayList<>();
		
		// Filter on category
		if(lookup.getCategory() != null)
			conditions.add(genus -> genus.getCategory().equals(lookup.getCategory()));
		
		// Filter on genus name
		if(!lookup.getGenusName().isEmpty())
			conditions.add(genus -> compareStringsFunction.apply(genus.getGenusName(), lookup.getGenusName()));
		
		// Filter on subgenus name
		if(!lookup.getSubGenus().isEmpty())
			conditions.add(genus -> compareStringsFunction.apply(genus.getSubGenus(), lookup.getSubGenus()));
		
		// Filter on qualifiers
		for(int i = 0; i < 4; ++i)
		{
			// A copy of the loop index is made because the lambdas need an effectively final
			// value.
			int	p = i;
			
			// In exact mode all four positions are compared, even empty ones, so a genus with a
			// qualifier fails a lookup that has none there. In search mode only positions where
			// the lookup has qualifiers add a condition.
			if(exactMatch)
			{
				conditions.add((Genus genus) -> equalsFunction.apply(genus.getQualifier(p).toString(false), lookup.getQualifier(p).toString(false)));
			}
			else if(lookup.getQualifier(i).hasQuals())
			{
				conditions.add((Genus genus) -> containsFunction.apply(genus.getQualifier(p).toString(false), lookup.getQualifier(p).toString(false)));
			}
		}

		return conditions;
	}

	private List<Predicate<Taxon>> getTaxonSearchConditions(Taxon lookup, Discipline disc, SearchMode searchMode)
	{
		boolean									exactMatch = searchMode == SearchMode.LOOKUP;
		BiFunction<String, String, Boolean> 	equalsFunction = String::equalsIgnoreCase;
		// A '%', as TaxonFactory.parseForSearch appends it, stands for anything from there on.
		BiFunction<String, String, Boolean> 	startsWithFunction = (s1, s2) -> s1.toUpperCase().startsWith(StringUtils.substringBefore(s2, "%").toUpperCase());
		BiFunction<String, String, Boolean> 	containsFunction = (s1, s2) -> StringUtils.containsIgnoreCase(s1, s2);
		// Names and qualifiers use the same choice of matching as getGenusSearchConditions.
		BiFunction<String, String, Boolean> 	compareStringsFunction = exactMatch ? equalsFunction : startsWithFunction;
		List<Predicate<Taxon>> 					conditions = new ArrayList<>();
		
		// Filter on species name
		if(!lookup.getSpecies().isEmpty())
			conditions.add(taxon -> compareStringsFunction.apply(taxon.getSpecies(), lookup.getSpecies()));

		// Filter on subspecies name
		if(!lookup.getSubSpecies().isEmpty())
			conditions.add(taxon -> compareStringsFunction.apply(taxon.getSubSpecies(), lookup.getSubSpecies()));
		
		// Filter on the taxon's own qualifiers, positions 4 to 7; 0 to 3 are the genus's
		for(int i = 4; i < 8; ++i)
		{
			int	p = i;
			
			// Works like the genus loop: exact mode compares every position from 4 to 7, search
			// mode only those the lookup fills.
			if(exactMatch)
			{
				conditions.add((Taxon taxon) -> equalsFunction.apply(taxon.getQualifier(p).toString(false), lookup.getQualifier(p).toString(false)));
			}
			else if(lookup.getQualifier(i).hasQuals())
			{
				conditions.add((Taxon taxon) -> containsFunction.apply(taxon.getQualifier(p).toString(false), lookup.getQualifier(p).toString(false)));
			}
		}
		
		return conditions;
	}

	@Override
	public Map<String, Long> getCategoryOccurrences()
	{
		// Counts genera per category mnemonic. Categories that no genus uses do not appear in the
		// map.
		return genera.values().stream().map(Genus::getCategory).collect(Collectors.groupingBy(Category::getMnemonic, Collectors.counting()));
	}
	
	@Override
	public int getGenusCount()
	{
		return genera.size();
	}

	@Override
	public int getTaxonCount()
	{
		return taxa.size();
	}
	
	@Override
	public void updateGenus(int genID, Genus toUpdate)
	{
		Genus	target = genera.get(genID);
		
		if(target == null)
			throw new IllegalArgumentException("Attempt to update untracked Genus");
		
		if(toUpdate.getCategory() == null)
			throw new IllegalArgumentException("Attempt to update Genus Category to null");

		// Fields are copied into the tracked instance, so taxa holding that genus see the change.
		// The new category is not checked against or added to the category map, unlike in
		// addGenus.
		Genus.copyFields(target, toUpdate);
	}
	
	@Override
	public void updateTaxon(int specID, Taxon toUpdate)
	{
		Taxon	target = taxa.get(specID);
		
		if(target == null)
			throw new IllegalArgumentException("Attempt to update untracked Taxon");
		
		if(toUpdate.getGenus() == null)
			throw new IllegalArgumentException("Attempt to update Taxon Genus to null");
		
		// The tracked taxon is updated in place. The new genus is required to be non-null but is
		// not looked up in genera.
		Taxon.copyFields(target, toUpdate);
	}
	
	@Override
	public void deleteGenera(Collection<Integer> genIDs, ProgressMonitor progressMonitor)
	{
		// Initialize the ProgressMonitor
		if(progressMonitor != null)
			progressMonitor.init(genIDs.size(), "Deleting genera");
		
		for(Integer genID : genIDs)
		{
			// Each ID is checked just before its own removal, so an exception on a later ID leaves
			// the earlier ones already deleted.
			if(taxa.values().stream().anyMatch(taxon -> taxon.getGenus().getGenID() == genID))
				throw new IllegalArgumentException("Cannot delete genera referenced by taxa");
			
			genera.remove(genID);

			// Advance progress bar
			if(progressMonitor != null)
			{
				// Cancellation is checked after the current genus is removed, so that removal
				// stands.
				progressMonitor.setValue(progressMonitor.getValue()+1);
				
				// Stop if cancelled
				if(progressMonitor.isInterrupted())
					return;
			}
		}
	}
	
	@Override
	public void deleteTaxa(Collection<Integer> specIDs, ProgressMonitor progressMonitor)
	{
		// Initialize the ProgressMonitor
		if(progressMonitor != null)
			progressMonitor.init(specIDs.size(), "Deleting species");
		
		for(Integer specID : specIDs)
		{
			// Removing an absent specID changes nothing but still advances progress. Genera left
			// without taxa are kept; getUnusedGenera can report them.
			taxa.remove(specID);

			// Advance the progress bar
			if(progressMonitor != null)
			{
				progressMonitor.setValue(progressMonitor.getValue()+1);
				
				// Stop if cancelled
				if(progressMonitor.isInterrupted())
					return;
			}
		}
	}
	
	@Override
	public Set<Integer> getUnusedGenera(Collection<Integer> genIDs)
	{
		HashSet<Integer>	unusedGenera = new HashSet<>();
		
		for(Integer genID : genIDs)
		{
			// Scans every taxon for each ID, so the cost is IDs times taxa. IDs that match no
			// tracked genus are reported as unused too.
			if(!taxa.values().stream().anyMatch(taxon -> taxon.getGenus().getGenID() == genID))
				unusedGenera.add(genID);
		}
		
		return unusedGenera;
	}

	@Override
	public int getTaxonCountForGenus(int genID)
	{
		// The stream count is a long, narrowed to int.
		return (int) taxa.values().stream().filter(taxon -> taxon.getGenus().getGenID() == genID).count();
	}
}
