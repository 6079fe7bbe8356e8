/*
 * Keeps species types in an in-memory map from ID to description, seeded with ID 0 and the default
 * description. Every lookup builds a fresh SpeciesType record from a map entry. New IDs from
 * getAddSpeciesType are one more than the highest key in use, and deletions leave gaps that are
 * not refilled.
 */
package com.valdetix.model3.well.analysis;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public class SpeciesTypeServiceImpl implements SpeciesTypeService {

    /**
     * ID 0 stays present, because the constructor inserts it and deleteSpeciesType refuses to
     * remove it.
     */
    private HashMap<Integer, String> specTypes = new HashMap<>();

    public SpeciesTypeServiceImpl() {
        specTypes.put(0, SPEC_TYPE_DEFAULT);
    }

    @Override
    public Optional<SpeciesType> getSpeciesType(int id) {
        var description = specTypes.get(id);
        if (description == null) {
            return Optional.empty();
        }
        return Optional.of(new SpeciesType(id, description));
    }

    @Override
    public Optional<SpeciesType> findSpeciesType(String description) {
        // Null or blank input resolves to the default type rather than to an empty result.
        if (description == null || description.isBlank()) {
            return Optional.of(new SpeciesType(0, SPEC_TYPE_DEFAULT));
        }
        // Matches case-insensitively and takes the first hit in HashMap order, which is
        // unspecified. If two IDs share a description, either may be returned.
        return specTypes.entrySet().stream()
                .filter(mapEntry -> mapEntry.getValue().equalsIgnoreCase(description))
                .findFirst()
                .map(mapEntry -> new SpeciesType(mapEntry.getKey(), mapEntry.getValue()));
    }

    @Override
    public SpeciesType getAddSpeciesType(String description) {
        Integer specTypeID = findSpeciesType(description)
                .map(SpeciesType::specTypeID)
                .orElse(null);
        if (specTypeID == null) {
            // With keys {0, 3}, the new type gets ID 4.
            specTypeID = specTypes.keySet().stream().reduce(Integer::max).orElse(0) + 1;
            specTypes.put(specTypeID, description);
        }
        // Reads the description back from the map, so a match returns the stored spelling: asking
        // for "adult" when "Adult" is stored returns "Adult".
        return new SpeciesType(specTypeID, specTypes.get(specTypeID));
    }

    @Override
    public void addSpeciesType(SpeciesType speciesType) {
        if (speciesType.specTypeID() < 0) {
            throw new IllegalArgumentException("Invalid species type ID: " + speciesType.specTypeID());
        }
        // An existing ID is left as it is; the call neither overwrites it nor reports a clash.
        if (specTypes.get(speciesType.specTypeID()) != null) {
            return;
        }
        specTypes.put(speciesType.specTypeID(), speciesType.description());
    }

    @Override
    public List<SpeciesType> getAllSpeciesTypes() {
        // The order follows HashMap iteration rather than a guaranteed ID order, and Stream.toList
        // returns an unmodifiable list.
        return specTypes.entrySet().stream()
                .map(e -> new SpeciesType(e.getKey(), e.getValue()))
                .toList();
    }

    @Override
    public SpeciesType updateSpeciesTypeDescription(int specTypeID, String newDescription) {
        if (!specTypes.containsKey(specTypeID)) {
            throw new IllegalArgumentException("No species type to update");
        }
        // Accepts any present ID, including 0, and does not check whether another ID already has
        // the new description.
        specTypes.put(specTypeID, newDescription);
        return new SpeciesType(specTypeID, newDescription);
    }

    @Override
    public void deleteSpeciesType(SpeciesType speciesType) {
        // Only the record's ID is used, so its description need not match the stored one.
        if (!specTypes.containsKey(speciesType.specTypeID())) {
            throw new IllegalArgumentException("No species type to delete");
        }
        if (speciesType.specTypeID() == 0) {
            throw new IllegalArgumentException("Can't delete the default species type");
        }
        specTypes.remove(speciesType.specTypeID());
    }

}
