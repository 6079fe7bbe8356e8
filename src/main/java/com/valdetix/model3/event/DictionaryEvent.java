package com.valdetix.model3.event;

import com.valdetix.model3.Discipline;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * A named event whose top, base and single types can each be permitted or not, each with optional
 * well and scheme prefixes. A new event permits every type and has no prefixes.
 */
public class DictionaryEvent {
    private final int evID;
    private String name = "";
    private String abr, description;
    private Discipline disc;
    private boolean generate = false;
    private final DictionaryEventType type = new DictionaryEventType();
    
    public DictionaryEvent() {
        evID = 0;
    }
    
    public DictionaryEvent(int evID) {
        this.evID = evID;
    }
    
    public boolean isPermitted(EventType eventType) {
        // Delegates to the nested Type object
        return type.isPermitted(eventType);
    }
    
    @Override
    public String toString() {
        // Uses all permitted prefixes joined with "/", in the well context, followed by the full
        // name.
        return toString(true, EventContext.WELL, false, true);
    }
    
    /**
     * The abbreviation is used only when set. With useNameWithAbr the name comes first: name
     * "Alpha" and abr "A1" give "Alpha A1".
     */
    private String toNameString(boolean useAbr, boolean useNameWithAbr) {
        if (useAbr && getAbr().isPresent()) {
            if (useNameWithAbr) {
                return name + " " + abr;
            } else {
                return abr;
            }
        } else {
            return name;
        }
    }

    public String toString(EventType evType, EventContext context, boolean useAbr, boolean useNameWithAbr) {
        // If the type is not permitted, only the name is returned. Trimming removes the separator
        // left by an empty name.
        return new StringBuilder(getPrefix(evType, context, true).map((p) -> p + " ").orElse("")).append(toNameString(useAbr, useNameWithAbr)).toString().trim();
    }

    public String toString(boolean usePrefix, EventContext context, boolean useAbr, boolean useNameWithAbr) {
        StringBuilder sb = new StringBuilder();
        if (usePrefix) {
            // The space is added even when no type is permitted and the prefix is empty.
            sb.append(getPrefix(context)).append(" ");
        }
        return sb.append(toNameString(useAbr, useNameWithAbr)).toString();
    }
    
    /**
     * Types are taken in EventType order. A permitted type without its own prefix, or with a blank
     * one, uses the type's standalone text, so two permitted types always give "X/Y".
     */
    public String getPrefix(EventContext context) {
        List<String> prefixes = new LinkedList<>();
        Stream.of(EventType.values())
            .forEach((evType) -> {
                    if (type.isPermitted(evType)) {
                        prefixes.add(type.prefix(evType, context).filter(p -> !p.isEmpty()).orElse(evType.toStringStandalone(context)));
                    }
            });
        return String.join("/", prefixes);
    }
    
    /**
     * Empty when the type is not permitted. With useDefault, a missing prefix becomes the type's
     * own text for the context.
     */
    public Optional<String> getPrefix(EventType evType, EventContext context, boolean useDefault) {
        if (!type.isPermitted(evType)) {
            return Optional.empty();
        } else {
            Optional<String> prefix = type.prefix(evType, context);
            if (!prefix.isPresent() && useDefault) {
                prefix = Optional.of(evType.toString(context));
            }
            return prefix;
        }
    }
    
    public int getEvID() {
        return evID;
    }

    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        Objects.requireNonNull(name, "Event name cannot be null");
        // Stored trimmed. Null is rejected, so the name is never null.
        this.name = name.trim();
    }

    public Optional<String> getAbr() {
        return Optional.ofNullable(abr);
    }

    public void setAbr(String abr) {
        // A blank abbreviation is stored as null, so getAbr is empty and names fall back to the
        // full name.
        if (abr != null) {
            abr = abr.trim();
            if (abr.isEmpty()) {
                // Reset to a null string
                abr = null;
            }
        }
        this.abr = abr;
    }

    public Optional<String> getDescription() {
        return Optional.ofNullable(description);
    }

    public void setDescription(String description) {
        if (description != null) {
            description = description.trim();
            if (description.isEmpty()) {
                // Reset to a null string
                description = null;
            }
        }
        this.description = description;
    }

    public Discipline getDiscipline() {
        return disc;
    }

    public void setDisc(Discipline disc) {
        this.disc = disc;
    }

    public boolean isGenerate() {
        return generate;
    }

    public void setGenerate(boolean generate) {
        this.generate = generate;
    }
    
    public void setUpType(EventType type, boolean permitted, String wellPrefix, String schemePrefix) {
        this.type.setUpType(type, permitted, wellPrefix, schemePrefix);
    }
    
    /**
     * Reports whether this dictionary event is functionally equivalent (i.e. its
     * name, prefixes, and types are identical, after trimming; other properties
     * are ignored).
     */
    public boolean isFunctionallyEquivalentTo(DictionaryEvent rhs) {
        return isFunctionallyEquivalentTo(rhs, false);
    }

    /**
     * Reports whether this dictionary event is functionally equivalent (i.e. its
     * name, prefixes, and types are identical, after trimming; other properties
     * are ignored). Permits asymmetric Event Types, wherein this and the right-hand
     * objects differ so long as each of the latter's permitted event types are also
     * permitted by the former.
     */
    public boolean isFunctionallyEquivalentTo(final DictionaryEvent rhs, final boolean asymmetricTypes) {
        // Names compare ignoring case. The symmetric check compares each type's flag and prefixes,
        // also ignoring case. The asymmetric check lets this event permit extra types, and treats
        // a common default prefix such as "Top" as equal to none.
        Objects.requireNonNull(rhs);
        if (!this.name.equalsIgnoreCase(rhs.name)) {
            return false;
        }
        if (!asymmetricTypes) {
            return this.type.equals(rhs.type);
        } else {
            for (EventType t : EventType.values()) {
                if (rhs.isPermitted(t) && !isPermitted(t)) {
                    return false;
                }
                // A type only this event permits may carry any prefix.
                if (!rhs.isPermitted(t)) {
                    continue;
                }
                for (EventContext c : EventContext.values()) {
                    // Per context, a common prefix counts the same as no prefix. Other prefixes
                    // must match exactly, including case.
                    final String rhsPfx = DictionaryEventType.trimCommonPrefixToNull(rhs.getPrefix(t, c, false).orElse(null), t, c);
                    final String thisPfx = DictionaryEventType.trimCommonPrefixToNull(this.getPrefix(t, c, false).orElse(null), t, c);
                    if (!Objects.equals(rhsPfx, thisPfx)) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Copies everything but evID. Prefixes of non-permitted types come back empty and are stored
     * as null.
     */
    public void copyFrom(DictionaryEvent rhs) {
        this.setName(rhs.name);
        this.setAbr(rhs.abr);
        this.setDescription(rhs.description);
        this.setGenerate(rhs.generate);
        this.setDisc(rhs.disc);
        for (EventType evType : EventType.values()) {
            this.type.setUpType(evType, rhs.isPermitted(evType),
                    rhs.type.prefix(evType, EventContext.WELL).orElse(null),
                    rhs.type.prefix(evType, EventContext.SCHEME).orElse(null));
        }
    }

    public static DictionaryEvent copyOf(DictionaryEvent rhs) {
        // The copy keeps the evID of rhs.
        DictionaryEvent newEvent = new DictionaryEvent(rhs.evID);
        newEvent.copyFrom(rhs);
        return newEvent;
    }
}
