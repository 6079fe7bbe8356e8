package com.valdetix.model3.scheme;

import java.util.List;
import java.util.Optional;

/**
 * Reads schemes: all of them as a list, or one by ID as an Optional.
 */
public interface SchemeService {

    public List<StratigraphicScheme> getAllSchemes();

    public Optional<StratigraphicScheme> getScheme(int sID);


}
