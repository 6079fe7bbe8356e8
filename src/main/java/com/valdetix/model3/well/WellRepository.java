package com.valdetix.model3.well;

import java.util.Iterator;
import java.util.stream.Stream;

/**
 * Looks up wells by ID, well list or project; every result has the single well type W.
 */
public interface WellRepository<W extends Well> {
    public W getWellByID(int wellID);

    // Return a Stream of Wells for the given wellID
    public Stream<W> getWellStream(int wellID);

    // Return an Iterator over the wellbores defined for a wellList
    public Iterator<W> getWellListWells(int wellListID);

    public Iterator<W> getProjectWells(int projectID);
}
