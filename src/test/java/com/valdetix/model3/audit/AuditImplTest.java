/*
 * Tests how getAuditUpdate derives the next audit from an existing one, the current user and a
 * server time. It also tests how toString labels creation and modification with user
 * abbreviations, and that user lookups go through a user service.
 */
package com.valdetix.model3.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.user.User;
import com.valdetix.model3.user.UserServiceImpl;

import java.time.Instant;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AuditImplTest {

    private static final LocalDate CREATED = LocalDate.of(2020, 3, 5);
    private static final Instant SERVER_TIME = Instant.parse("2024-01-02T03:04:05Z");

    private UserServiceImpl users;

    @BeforeEach
    void setUp() {
        // Fixes the acting user at ID 2 for every update made in these tests.
        users = new UserServiceImpl() {
            @Override
            public int getCurrentUserID() {
                return 2;
            }
        };
        users.addUser(new User(1, "ab"));
        users.addUser(new User(2, "cd"));
    }

    /**
     * Creation and modification share one user and one day, the state for which the label drops
     * the modified part.
     */
    private static AuditImpl created() {
        AuditImpl audit = new AuditImpl();
        audit.setCreatorID(1);
        audit.setCreated(CREATED);
        audit.setModifierID(1);
        audit.setModified(CREATED);
        return audit;
    }

    @Test
    void updatesAndLabelsAudits() {
        // With false, the creator and creation day stay, the modifier and updater become the
        // current user, the modified day becomes today and the updated time is the server time
        // passed in.
        AuditImpl update = AuditImpl.getAuditUpdate(created(), users, SERVER_TIME, false);
        assertEquals(1, update.getCreatorID());
        assertEquals(CREATED, update.getCreated());
        assertEquals(2, update.getModifierID());
        assertEquals(LocalDate.now(), update.getModified());
        assertEquals(2, update.getUpdaterID());
        assertEquals(SERVER_TIME, update.getUpdated());

        AuditImpl copy = new AuditImpl();
        copy.copyFields(update);
        // The expected label uses the same date format because the modified day is today; stored
        // lowercase abbreviations print in upper case.
        String today = update.getModified().format(java.time.format.DateTimeFormatter.ofPattern(Audit.DATE_FORMAT));
        assertEquals("Created 05-Mar-2020 by AB; Modified " + today + " by CD", copy.toString(users, true));
        assertEquals("Modified " + today + " by CD", copy.toString(users, false));
    }

    @Test
    void labelWithoutModificationOrKnownUser() {
        AuditImpl audit = created();
        assertEquals("Created 05-Mar-2020 by AB", audit.toString(users, true));
        assertEquals("", audit.toString(users, false));
        audit.setCreatorID(9);
        // An unknown creator ID drops the by-part but keeps the date.
        assertEquals("Created 05-Mar-2020", audit.toString(users, true));
    }

    @Test
    void updateKeepsModificationOrStartsNew() {
        // With true the existing modification is kept; a null audit yields a new one created today
        // by the current user, with an updated time even though no server time was given.
        AuditImpl kept = AuditImpl.getAuditUpdate(created(), users, SERVER_TIME, true);
        assertEquals(1, kept.getModifierID());
        assertEquals(CREATED, kept.getModified());

        AuditImpl fresh = AuditImpl.getAuditUpdate(null, users, null, true);
        assertEquals(2, fresh.getCreatorID());
        assertEquals(LocalDate.now(), fresh.getCreated());
        assertTrue(fresh.getUpdated() != null);
    }

    @Test
    void usersResolveOnlyThroughTheService() {
        AuditImpl audit = created();
        // Without a user service, resolving a set creator ID throws, while an empty audit just
        // gives no modifier.
        assertThrows(IllegalStateException.class, audit::getCreator);
        assertTrue(new AuditImpl().getModifier().isEmpty());
        assertEquals("AB", audit.getCreator(users).orElseThrow().getAbr());

        // This variant holds user objects and reports their IDs, 0 before a user is set.
        AuditImplUser withUsers = new AuditImplUser();
        assertEquals(0, withUsers.getCreatorID());
        withUsers.setCreator(users.findUser(1).orElseThrow());
        withUsers.setModifier(users.findUser(2).orElseThrow());
        withUsers.setCreated(CREATED);
        withUsers.setModified(CREATED.plusDays(1));
        assertEquals(2, withUsers.getModifierID());
        assertEquals("Created 05-Mar-2020 by AB; Modified 06-Mar-2020 by CD", withUsers.toString(users, true));
    }
}
