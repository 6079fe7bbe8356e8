package com.valdetix.model3.scheme;

import java.util.List;
import java.util.Optional;

/**
 * Unit lookups scoped by scheme ID: one unit by scheme and unit ID as an Optional, or all units of
 * a scheme.
 */
public interface StratigraphicUnitService  {

    public Optional<StratigraphicUnit> findUnit(int schID, int unitID);

    public List<StratigraphicUnit> getUnits(int schID);
}
