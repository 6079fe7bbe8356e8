/*
 * StratigraphicUnit is an audited unit keyed by schID and unitID, with a name, a level number hier
 * and two ages. lAge and uAge are IgdAge holders of which only the age is used, so a negative age
 * passed in is stored as null.
 */
package com.valdetix.model3.scheme;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class StratigraphicUnit implements Audited {

    private final int unitID;
    private final int schID;
    private String name = "";
    private int hier;
    /**
     * Final holders created with a null age; the setters change the age inside them rather than
     * replacing them.
     */
    private final IgdAge lAge = new IgdAge(null);
    private final IgdAge uAge = new IgdAge(null);
    private Audit audit = new AuditImpl();

    public StratigraphicUnit(int schID, int unitID) {
        this.schID = schID;
        this.unitID = unitID;
    }

    public int getSchID() {
        return schID;
    }

    public int getUnitID() {
        return unitID;
    }

    public int getHier() {
        return hier;
    }

    /**
     * Stored without a range check.
     */
    public void setHier(int hier) {
        this.hier = hier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = StringUtils.trimToEmpty(Objects.requireNonNullElse(name, ""));
    }

    @Override
    public Audit getAudit() {
        return audit;
    }


    public Double getuAge() {
        return uAge.getAge();
    }

    /**
     * Passes through IgdAge.setAge, so setuAge(-1.0) leaves getuAge() returning null and hasAges()
     * returning false.
     */
    public void setuAge(Double uAge) {
        this.uAge.setAge(uAge);
    }

    public Double getlAge() {
        return lAge.getAge();
    }

    public void setlAge(Double lAge) {
        this.lAge.setAge(lAge);
    }

    /**
     * Does this unit have both an upper and a lower age?
     */
    public boolean hasAges() {
        return uAge.getAge() != null && lAge.getAge() != null;
    }

    public void setAudit(Audit audit) {
        // Null resets the field to a new AuditImpl.
        this.audit = Objects.requireNonNullElse(audit, new AuditImpl());
    }

}
