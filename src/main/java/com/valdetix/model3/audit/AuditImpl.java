/*
 * Mutable Audit that stores only user IDs, dates and the update instant. It has no way to look up
 * users itself, so callers needing User objects use the Audit overloads that take a UserService.
 * getAuditUpdate builds the audit values to save for a new or changed record, and copyFields
 * overwrites this object with another audit's values.
 */
package com.valdetix.model3.audit;

import com.valdetix.model3.user.User;
import com.valdetix.model3.user.UserService;

import java.time.Instant;
import java.time.LocalDate;
import java.util.Objects;
import java.util.Optional;

public class AuditImpl implements Audit {
    /**
     * An ID of 0 means no user; getCreator and getModifier depend on this.
     */
    private int creatorID, modifierID, updaterID;
    private LocalDate created, modified;
    private Instant updated;

    public AuditImpl() {}

    @Override
    public int getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(int creatorID) {
        this.creatorID = creatorID;
    }

    @Override
    public Optional<User> getCreator() {
        // A set ID cannot be turned into a User here, so the call throws; getCreator(UserService)
        // resolves it instead.
        if (creatorID == 0) {
            // There is no creator
            return Optional.empty();
        } else {
            throw new IllegalStateException("Cannot access user information");
        }
    }

    @Override
    public LocalDate getCreated() {
        return created;
    }

    public void setCreated(LocalDate created) {
        this.created = created;
    }

    @Override
    public int getModifierID() {
        return modifierID;
    }

    public void setModifierID(int modifierID) {
        this.modifierID = modifierID;
    }

    @Override
    public Optional<User> getModifier() {
        if (modifierID == 0) {
            // There is no modifier
            return Optional.empty();
        } else {
            throw new IllegalStateException("Cannot access user information");
        }
    }

    @Override
    public LocalDate getModified() {
        return modified;
    }

    public void setModified(LocalDate modified) {
        this.modified = modified;
    }

    @Override
    public int getUpdaterID() {
        return updaterID;
    }

    public void setUpdaterID(int updaterID) {
        this.updaterID = updaterID;
    }

    @Override
    public Instant getUpdated() {
        return updated;
    }

    public void setUpdated(Instant updated) {
        this.updated = updated;
    }
    
    /**
     * Creator and created date are kept from source when set, otherwise they become the current
     * user and today. The modifier and modified date are kept only when preserveModification is
     * also true. The updater is always the current user, and a null server instant falls back to
     * Instant.now(). Example: with creator 7, modifier 9, preserveModification false and current
     * user 4, the result has creator 7, modifier 4 and updater 4.
     */
    public static AuditImpl getAuditUpdate(Audit source, UserService userService, Instant databaseServerDate,
            boolean preserveModification) {
        AuditImpl update = new AuditImpl();
        update.setCreatorID(source != null && source.getCreatorID() != 0
                ? source.getCreatorID() : userService.getCurrentUserID());
        update.setCreated(source != null && source.getCreated() != null
                ? source.getCreated() : LocalDate.now());
        update.setModifierID(source != null && source.getModifierID() != 0 && preserveModification
                ? source.getModifierID() : userService.getCurrentUserID());
        update.setModified(source != null && source.getModified() != null && preserveModification ? source.getModified() : LocalDate.now());
        update.setUpdaterID(userService.getCurrentUserID());
        update.setUpdated(Objects.requireNonNullElse(databaseServerDate, Instant.now()));
        return update;
    }

    /**
     * Copies all six fields, including the updater and update instant; source must not be null.
     */
    public void copyFields(Audit source) {
        this.setCreated(source.getCreated());
        this.setCreatorID(source.getCreatorID());
        this.setModified(source.getModified());
        this.setModifierID(source.getModifierID());
        this.setUpdated(source.getUpdated());
        this.setUpdaterID(source.getUpdaterID());
    }
}
