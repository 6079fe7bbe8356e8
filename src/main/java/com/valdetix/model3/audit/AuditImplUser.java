package com.valdetix.model3.audit;

import com.valdetix.model3.user.User;

import java.time.Instant;
import java.time.LocalDate;
import java.util.Optional;

/**
 * An auditing class that provides both IDs and User objects. The reverse
 * is not the case, as in the case of the {@link AuditImpl} class.
 */
public class AuditImplUser implements Audit {
    /**
     * IDs are derived from the held users and are 0 when none is set. Setting a user therefore
     * also sets its ID.
     */
    private User creator, modifier, updater;
    private LocalDate created, modified;
    private Instant updated;

    public AuditImplUser() {}

    @Override
    public Optional<User> getCreator() {
        // Unlike AuditImpl, this never throws; an unset user gives an empty Optional.
        return Optional.ofNullable(creator);
    }    
    
    @Override
    public int getCreatorID() {
        return creator != null ? creator.getUserID() : 0;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    @Override
    public LocalDate getCreated() {
        return created;
    }

    public void setCreated(LocalDate created) {
        this.created = created;
    }

    @Override
    public Optional<User> getModifier() {
        return Optional.ofNullable(modifier);
    }

    @Override
    public int getModifierID() {
        return modifier != null ? modifier.getUserID() : 0;
    }

    public void setModifier(User modifier) {
        this.modifier = modifier;
    }

    @Override
    public LocalDate getModified() {
        return modified;
    }

    public void setModified(LocalDate modified) {
        this.modified = modified;
    }

    /**
     * Returns the user who performed the last update on the entity.
     */
    public User getUpdater() {
        return updater;
    }
    
    @Override
    public int getUpdaterID() {
        // Returns 0 when no updater is set.
        return updater != null ? updater.getUserID() : 0;
    }

    public void setUpdater(User updater) {
        this.updater = updater;
    }

    @Override
    public Instant getUpdated() {
        return updated;
    }

    public void setUpdated(Instant updated) {
        this.updated = updated;
    }
}
