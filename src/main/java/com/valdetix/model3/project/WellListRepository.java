package com.valdetix.model3.project;

import java.util.List;

/**
 * Well-list lookups: one list by its ID, all lists for a project ID, and a yes/no test that takes
 * a well ID and a project ID.
 */
public interface WellListRepository<W extends WellList> {

    public W getWellList(int wellListID);

    public List<W> getWellLists(int projID);

    public boolean isWellProjectMember(int wellID, int toProjID);

}
