/*
 * Defines storage of species types keyed by integer ID, with lookup, get-or-add by description,
 * update and delete. Listeners are optional, and the default methods ignore them. The default
 * legacy method builds a description from old form and growth codes plus a free-text type, then
 * hands it to getAddSpeciesType.
 */
package com.valdetix.model3.well.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public interface SpeciesTypeService {

    /**
     * Description that the in-memory implementation stores under ID 0 and returns for blank
     * lookups.
     */
    String SPEC_TYPE_DEFAULT = "<no sub-type>";

    Optional<SpeciesType> getSpeciesType(int id);

    Optional<SpeciesType> findSpeciesType(String speciesTypeDescription);

    SpeciesType getAddSpeciesType(String speciesTypeDescription);

    void addSpeciesType(SpeciesType speciesType);

    List<SpeciesType> getAllSpeciesTypes();

    SpeciesType updateSpeciesTypeDescription(int id, String description);

    void deleteSpeciesType(SpeciesType speciesType);

    /**
     * The default ignores the listener, and getListeners returns an empty list.
     */
    default void addListener(final Listener listener) {

    }

    default List<Listener> getListeners() {
        return Collections.emptyList();
    }

    /**
     * Joins the non-blank parts with "/". Form 'E', growth 'J' and type "x" give
     * "Entire/Juvenile/x". Form 'C', growth 'A' and a blank type give "", which the in-memory
     * implementation resolves to the default type.
     */
    default SpeciesType getAddLegacySpeciesType(char form, char growth, String specType) {
        var strings = new String[] {
                StringUtils.trimToNull(getSpecTypeStringV18(form, growth)),
                StringUtils.trimToNull(specType)
        };
        String speciesType = Arrays.stream(strings)
                .filter(Objects::nonNull)
                .collect(Collectors.joining("/"));
        return getAddSpeciesType(speciesType);
    }

    static String getSpecTypeStringV18(char form, char growth) {
        List<String> strings = new ArrayList<>();
        // Component/adult is the only pair that produces no text. Any other pair lists the
        // recognised form, then the recognised growth, and skips unknown codes, so 'C','J' gives
        // "Component/Juvenile".
        if (form != 'C' || growth != 'A') {
            switch (form) {
                case 'B' -> strings.add("Broken");
                case 'C' -> strings.add("Component");
                case 'E' -> strings.add("Entire");
                case 'F' -> strings.add("Fragment");
            }

            switch (growth) {
                case 'A' -> strings.add("Adult");
                case 'J' -> strings.add("Juvenile");
            }
        }
        return StringUtils.join(strings, "/");
    }

    interface Listener {

        void speciesTypesUpdated();
    }

}
