/*
 * Stores, for each EventType, whether it is permitted and its well and scheme prefixes, in an
 * EnumMap with one TypeValue per type. Initially every type is permitted and has no prefixes.
 * setUpType writes entries, and isPermitted and prefix read them; a type that is not permitted
 * never reports a prefix. Equality compares the whole map, with prefixes compared
 * case-insensitively. The static trimCommonPrefixToNull lets callers treat the standard prefix
 * words as if no prefix were set.
 */
package com.valdetix.model3.event;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds, for each event type (i.e. top, base, or single) of a {@link DictionaryEvent},
 * a flag indicating whether that event type is permitted, together with its well
 * and scheme prefixes.
 */
class DictionaryEventType {
    /**
     * The constructor fills an entry for every EventType, so get never returns null for a non-null
     * type.
     */
    private final Map<EventType, TypeValue> typeValues = new EnumMap<>(EventType.class);

    DictionaryEventType() {
        Stream.of(EventType.values())
                .forEach((eventType) -> typeValues.put(eventType, new TypeValue()));
    }

    private static class TypeValue {
        boolean typePermitted = true;
        String wellPrefix = null,
               schemePrefix = null;

        /**
         * Any context other than SCHEME, which here means WELL, reads wellPrefix.
         */
        String getPrefix(final EventContext context) {
            Objects.requireNonNull(context);
            switch (context) {
                case SCHEME:
                    return schemePrefix;
                default:
                    return wellPrefix;
            }
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final TypeValue other = (TypeValue) obj;
            if (this.typePermitted != other.typePermitted) {
                return false;
            }
            if (!StringUtils.equalsIgnoreCase(this.wellPrefix, other.wellPrefix)) {
                return false;
            }
            if (!StringUtils.equalsIgnoreCase(this.schemePrefix, other.schemePrefix)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash = 3;
            hash = 61 * hash + (this.typePermitted ? 1 : 0);
            hash = 61 * hash + Objects.hashCode(this.wellPrefix);
            hash = 61 * hash + Objects.hashCode(this.schemePrefix);
            return hash;
        }
        
    }

    boolean isPermitted(EventType type) {
        return typeValues.get(type).typePermitted;
    }

    Optional<String> prefix(EventType type, EventContext context) {
        TypeValue valueForType = typeValues.get(type);
        // A type that is not permitted yields empty in either context.
        if (!valueForType.typePermitted) {
            return Optional.empty();
        }
        return Optional.ofNullable(valueForType.getPrefix(context));
    }

    /**
     * Prefixes are trimmed, so an all-blank prefix is stored as an empty string, not null. When
     * permitted is false, both prefixes are cleared to null, so permitting the type again needs
     * the prefixes passed again.
     */
    void setUpType(EventType type, boolean permitted, String wellPrefix, String schemePrefix) {
        TypeValue valueForType = typeValues.get(type);
        valueForType.typePermitted = permitted;
        if (wellPrefix != null) {
            wellPrefix = wellPrefix.trim();
        }
        valueForType.wellPrefix = permitted ? wellPrefix : null;
        if (schemePrefix != null) {
            schemePrefix = schemePrefix.trim();
        }
        valueForType.schemePrefix = permitted ? schemePrefix : null;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 43 * hash + Objects.hashCode(this.typeValues);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DictionaryEventType other = (DictionaryEventType) obj;
        // Two instances are equal when every event type has the same permitted flag and
        // case-insensitively equal well and scheme prefixes.
        return Objects.equals(this.typeValues, other.typeValues);
    }
    
    /**
     * Returns null if the provided prefix is only one of the common prefixes for
     * the given event type and context; otherwise returns the prefix unchanged.
     */
    public static String trimCommonPrefixToNull(String prefix, EventType type, EventContext context) {
        // Example: TOP in SCHEME context accepts "Top" or "LAD", so "lad" gives null. "FDO" is
        // returned unchanged there because it is listed only for WELL. SINGLE checks only "Single"
        // in either context.
        final String[] commonTypes;
        switch (type) {
            case TOP:
                switch (context) {
                    case SCHEME:
                        commonTypes = new String[] { "Top", "LAD" };
                        break;
                    case WELL:
                    default:
                        commonTypes = new String[] { "Top", "FDO" };
                }
                break;
            case BASE:
                switch (context) {
                    case SCHEME:
                        commonTypes = new String[] { "Base", "FAD" };
                        break;
                    case WELL:
                    default:
                        commonTypes = new String[] { "Base", "LDO" };
                }
                break;
            case SINGLE:
            default:
                commonTypes = new String[] { "Single" };
        }
        // A null prefix matches none of the words and is returned as null.
        if (StringUtils.equalsAnyIgnoreCase(prefix, commonTypes)) {
            return null;
        } else {
            return prefix;
        }
    }
}
