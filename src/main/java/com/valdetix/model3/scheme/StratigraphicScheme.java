/*
 * StratigraphicScheme is a named, audited scheme of one IgdType that owns its list of
 * StratigraphicUnit objects. It answers the StratigraphicUnitService queries only for its own
 * schID. The one-argument findUnit and the no-argument getUnits act on this scheme directly, while
 * the overloads that take a schID return empty results for any other scheme's ID.
 */
package com.valdetix.model3.scheme;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class StratigraphicScheme implements StratigraphicUnitService, Audited {

    private final int schID;
    private final IgdType igdType;
    private String name = "";
    private String comments = "";
    private boolean archived;
    private Audit audit = new AuditImpl();
    /**
     * setUnits stores the list reference it is given and getUnits returns that same reference, so
     * changes made by a caller show up here.
     */
    private List<StratigraphicUnit> units = new ArrayList<>();

    public StratigraphicScheme(int schID, IgdType igdType) {
        this.schID = schID;
        this.igdType = igdType;
    }

    public int getSchID() {
        return schID;
    }

    public IgdType getIgdType() {
        return igdType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = StringUtils.trimToEmpty(Objects.requireNonNullElse(name, ""));
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = StringUtils.trimToEmpty(Objects.requireNonNullElse(comments, ""));
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setUnits(List<StratigraphicUnit> units) {
        // Null becomes a fresh empty list, which keeps units non-null for the stream in findUnit.
        this.units = Objects.requireNonNullElse(units, new ArrayList<>());
    }

    public Optional<StratigraphicUnit> findUnit(int unitID) {
        return findUnit(schID, unitID);
    }

    @Override
    public Optional<StratigraphicUnit> findUnit(int schID, int unitID) {
        // A foreign schID yields an empty result without searching, because this scheme holds only
        // its own units.
        if (schID != this.schID) {
            return Optional.empty();
        }
        // Returns the first unit with a matching unitID; later units with the same ID are never
        // found.
        return units.stream()
                .filter(u -> u.getUnitID() == unitID)
                .findFirst();
    }

    public List<StratigraphicUnit> getUnits() {
        return units;
    }

    @Override
    public List<StratigraphicUnit> getUnits(int schID) {
        if (schID != this.schID) {
            // Collections.emptyList is immutable, unlike the list returned for this scheme's own
            // ID.
            return Collections.emptyList();
        }
        return getUnits();
    }

    @Override
    public Audit getAudit() {
        return audit;
    }

    public void setAudit(Audit audit) {
        // Null resets the field to a new AuditImpl, so getAudit never returns null.
        this.audit = Objects.requireNonNullElse(audit, new AuditImpl());
    }

}
