/*
 * Project is a validated, audited record identified by an integer projID. Equality and hashing use
 * only that ID, while sorting uses the name ignoring case, so two projects can sort as equal yet
 * be unequal. Setters normalise text, but the three-argument constructor stores name and
 * description exactly as given.
 */
package com.valdetix.model3.project;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;
import com.valdetix.model3.validation.Ident;
import com.valdetix.model3.validation.LimitedLengthString;
import com.valdetix.model3.validation.NotEmptyString;
import com.valdetix.model3.validation.Validatable;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

@Validatable
public class Project
        implements Comparable<Project>, Audited {

    private final int projID;
    @NotEmptyString
    @LimitedLengthString
    private String name = "";
    @LimitedLengthString
    private String description;
    private Audit audit = new AuditImpl();

    public Project(int projID) {
        this.projID = projID;
    }

    public Project(int projID, String name, String description) {
        this.projID = projID;
        this.name = name;
        this.description = description;
    }

    @Ident
    public int getID() {
        return projID;
    }

    public String getName() {
        return name;
    }

    /**
     * Null becomes an empty string and surrounding whitespace is trimmed, so name is non-null
     * after this call.
     */
    public void setName(String name) {
        this.name = StringUtils.trimToEmpty(Objects.requireNonNullElse(name, ""));
    }

    public String getDescription() {
        return description;
    }

    /**
     * Blank or whitespace-only input is stored as null rather than as an empty string.
     */
    public void setDescription(String description) {
        this.description = StringUtils.trimToNull(description);
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int compareTo(Project p) {
        if (p instanceof Project) {
            return this.name.compareToIgnoreCase(p.name);
        }
        return 0;
    }

    @Override
    public int hashCode() {
        // Depends only on projID, matching equals: projID 3 gives 97 * 5 + 3 = 488.
        int hash = 5;
        hash = 97 * hash + this.projID;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a plain Project with
        // the same ID.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Project other = (Project) obj;
        return this.projID == other.projID;
    }

    @Override
    public Audit getAudit() {
        return audit;
    }
}
