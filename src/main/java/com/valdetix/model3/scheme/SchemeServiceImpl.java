package com.valdetix.model3.scheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.TreeMap;

/**
 * Keeps schemes in memory keyed by ID, so adding a scheme with an existing ID replaces it.
 */
public class SchemeServiceImpl implements SchemeService {

    private final TreeMap<Integer, StratigraphicScheme> schemes = new TreeMap<>();

    @Override
    public List<StratigraphicScheme> getAllSchemes() {
        // A new list in ID order on each call.
        return new ArrayList<>(schemes.values());
    }

    @Override
    public Optional<StratigraphicScheme> getScheme(int sID) {
        return Optional.ofNullable(schemes.get(sID));
    }

    public void addScheme(StratigraphicScheme scheme) {
        schemes.put(scheme.getSchID(), scheme);
    }
}
