/*
 * Stores the three repositories it is built with. They are typed by the same parameters W, L and
 * P, so a subclass works with one consistent set of well, well list and project types.
 */
package com.valdetix.model3.project;

import com.valdetix.model3.well.Well;
import com.valdetix.model3.well.WellRepository;

public abstract class ProjectWellService<W extends Well, L extends WellList, P extends Project> {

    private final WellRepository<W> wellRepo;
    private final WellListRepository<L> wellListRepo;
    private final ProjectRepository<P> projectRepo;

    public ProjectWellService(
            WellRepository<W> wellRepo,
            WellListRepository<L> wellListRepo,
            ProjectRepository<P> projectRepo) {
        this.wellRepo = wellRepo;
        this.wellListRepo = wellListRepo;
        this.projectRepo = projectRepo;
    }
}
