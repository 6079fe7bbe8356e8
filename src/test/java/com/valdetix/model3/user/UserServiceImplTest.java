/*
 * Tests the in-memory user service: how IDs are assigned, how abbreviations are stored and
 * matched, and how validation failures surface. Abbreviations are stored in upper case, and
 * lookups ignore surrounding spaces and case. findOrAddUser returns the stored user when the
 * abbreviation matches and creates one otherwise.
 */
package com.valdetix.model3.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.validation.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class UserServiceImplTest {

    private final UserServiceImpl users = new UserServiceImpl();

    @Test
    void addsAndFindsUsers() {
        // ID 0 asks the service to assign one; in an empty service the first user gets 1.
        User added = users.addUser(new User(0, "jd"));
        assertEquals(1, added.getUserID());
        assertSame(added, users.findUser(1).orElseThrow());
        // The lookup trims spaces and ignores case.
        assertSame(added, users.findUserByAbr(" jd ").orElseThrow());
        User other = users.findOrAddUser("AB");
        assertEquals(2, other.getUserID());
        assertSame(other, users.findOrAddUser("ab"));
        // The list is ordered by abbreviation rather than by insertion, and both abbreviations are
        // held in upper case.
        assertEquals(List.of("AB", "JD"), users.getAllUsers().stream().map(User::getAbr).toList());
    }

    @Test
    void newIdsFollowTheHighest() {
        // A new ID is one more than the highest in use, here 7 + 1 = 8.
        users.addUser(new User(7, "G"));
        User caller = new User(0, "H");
        assertEquals(8, users.addUser(caller).getUserID());
        // The returned user is a separate object: the caller's user keeps ID 0.
        assertEquals(0, caller.getUserID());
        // An explicit ID that is already taken is refused.
        assertThrows(IllegalArgumentException.class, () -> users.addUser(new User(7, "K")));
    }

    @Test
    void duplicateAbbreviationIsRefused() {
        users.addUser(new User(0, "JD"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> users.addUser(new User(0, "jd")));
        assertEquals("A user with this abbreviation already exists", e.getMessage());
    }

    @Test
    void findOrAddUserFindsAbbreviationStoredWithoutDroppedCharacters() {
        // The dot is dropped when the abbreviation is stored, yet lookups given "J.S" or "j.s"
        // still find "JS".
        User first = users.findOrAddUser("J.S");
        assertEquals("JS", first.getAbr());
        assertSame(first, users.findOrAddUser("J.S"));
        assertSame(first, users.findUserByAbr("j.s").orElseThrow());
        // A null abbreviation gives an empty result instead of throwing.
        assertTrue(users.findUserByAbr(null).isEmpty());
    }

    @Test
    void invalidUserReportsValidatorMessages() {
        // " .. " reduces to an empty abbreviation. The validator's messages are reachable through
        // the exception, and no user is stored.
        ValidationException e = assertThrows(ValidationException.class, () -> users.addUser(new User(0, " .. ")));
        assertEquals("Invalid object", e.getMessage());
        assertEquals(List.of("abr must not be empty"), e.getValidator().getMessages());
        assertTrue(users.getAllUsers().isEmpty());
    }
}
