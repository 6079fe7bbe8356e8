/*
 * WellList is a validated, audited record with its own wellListID and the projID it belongs to.
 * Equality and hashing use only wellListID. Sorting is by name ignoring case, and ties are broken
 * by ID, so distinct lists with the same name still get a fixed order.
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
public class WellList
        implements Comparable<WellList>, Audited {

    private final int wellListID;
    /**
     * projID is final and has no setter, so this class cannot move a list to another project.
     */
    private final int projID;
    @NotEmptyString
    @LimitedLengthString
    private String name = "";
    @LimitedLengthString
    private String description;
    private Audit audit = new AuditImpl();

    public WellList(int wellListID, int projID, String name, String description) {
        this.wellListID = wellListID;
        this.projID = projID;
        this.name = name;
        this.description = description;
    }

    public WellList(int wellListID, int projID) {
        this.wellListID = wellListID;
        this.projID = projID;
    }

    @Ident
    public int getID() {
        return wellListID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = Objects.requireNonNullElse(StringUtils.trimToNull(name), "<none>");
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // Blank or whitespace-only input is stored as null.
        this.description = StringUtils.trimToNull(description);
    }

    public int getProjID() {
        return projID;
    }

    @Override
    public Audit getAudit() {
        return audit;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int compareTo(WellList o) {
        int comp = this.name.compareToIgnoreCase(o.name);
        // Equal names fall back to descending ID: this ID 2 against other ID 5 gives 5 - 2 = 3, so
        // this list sorts after the other.
        if (comp == 0) {
            return o.wellListID - this.wellListID;
        } else {
            return comp;
        }
    }

    @Override
    public int hashCode() {
        // Uses only wellListID, matching equals; wellListID 10 gives 485 + 10 = 495.
        int hash = 5;
        hash = 97 * hash + this.wellListID;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final WellList other = (WellList) obj;
        return this.wellListID == other.wellListID;
    }
}
