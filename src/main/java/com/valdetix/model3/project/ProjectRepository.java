package com.valdetix.model3.project;

/**
 * Looks up one project of type P by its integer ID.
 */
public interface ProjectRepository<P extends Project> {

    public P getProject(int projID);

}
