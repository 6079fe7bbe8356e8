/*
 * Describes who created and last modified a record and when, plus the instant and user of the last
 * update. The default methods resolve user IDs through a supplied UserService and build a readable
 * label from the dates and users.
 */
package com.valdetix.model3.audit;

import com.valdetix.model3.user.User;
import com.valdetix.model3.user.UserService;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

public interface Audit {
    static final String DATE_FORMAT = "dd-MMM-yyyy";
    static final String UNKNOWN_LABEL = "<unknown>";
    
    LocalDate getCreated();

    int getCreatorID();

    default Optional<User> getCreator(UserService userService) {
        return userService.findUser(getCreatorID());
    }

    Optional<User> getCreator();

    LocalDate getModified();

    int getModifierID();

    default Optional<User> getModifier(UserService userService) {
        return userService.findUser(getModifierID());
    }
    
    Optional<User> getModifier();

    Instant getUpdated();

    int getUpdaterID();
    
    /**
     * The Modified part is left out when the modified date equals the created date. The "; "
     * separator is added only when a Created part precedes it, and an empty string results when
     * neither part applies.
     */
    default String toString(UserService userService, boolean includeCreated) {
        StringBuilder label = new StringBuilder();
        if (includeCreated && getCreated() != null) {
            label.append(getLabelText("Created", userService.findUser(getCreatorID()), getCreated()));
        }
        if (getModified() != null) {
            if (!getModified().equals(getCreated())) {
                if (!label.isEmpty()) {
                    label.append("; ");
                }
                label.append(getLabelText("Modified", userService.findUser(getModifierID()), getModified()));
            }
        }
        return label.toString();
    }
    
    private static String getLabelText(String label, Optional<User> user, LocalDate date) {
        // The user's abbreviation is appended only when findUser found a user; otherwise the label
        // ends at the date.
        String userText = user.map((u) -> " by " + u.getAbr()).orElse("");
        String dateText = date != null ? date.format(DateTimeFormatter.ofPattern(DATE_FORMAT)) : UNKNOWN_LABEL;
        return label + " " + dateText + userText;
    }
}
