/*
 * Checks with JUnit how Project and WellList clean up their names and descriptions, how they
 * compare and are equal, and what SbugsValidator reports for them. The first test builds valid
 * objects and sorts a list of well lists. The second breaks one field at a time and matches the
 * validator's exact messages.
 */
package com.valdetix.model3.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.validation.SbugsValidator;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProjectTest {

    @Test
    void namesOrdersAndValidatesProjectsAndWellLists() {
        Project project = new Project(2);
        project.setName("  North Sea ");
        project.setDescription("  ");
        assertEquals("North Sea", project.toString());
        assertNull(project.getDescription());
        assertTrue(SbugsValidator.validate(project).isValid());
        // A different name and description with the same ID of 2 still count as equal, so equality
        // is expected to rest on the ID.
        assertEquals(project, new Project(2, "Other", null));

        List<WellList> lists = new ArrayList<>(List.of(new WellList(3, 2, "b", null), new WellList(7, 2, "A", null),
                new WellList(4, 2, "a", null)));
        // sort(null) uses natural order. Input names b, A, a come back as A (7), a (4), b (3).
        // Names are compared ignoring case, and the stable sort keeps A before a because A came
        // first.
        lists.sort(null);
        assertEquals(List.of(7, 4, 3), lists.stream().map(WellList::getID).toList());
        // Equal despite a different second constructor argument and no name.
        assertEquals(new WellList(7, 1), lists.get(0));
    }

    @Test
    void validationAndNameRules() {
        assertEquals(List.of("name must not be empty"), SbugsValidator.validate(new Project(1, " ", null)).getMessages());
        // The message embeds the class's full name, so moving or renaming Project changes the
        // expected text.
        assertEquals(List.of(Project.class.getName() + " has invalid id: 0"),
                SbugsValidator.validate(new Project(0, "P", null)).getMessages());
        // 256 characters is one over the 255 limit.
        assertEquals(List.of("description must not exceed the character limit of 255"),
                SbugsValidator.validate(new WellList(1, 1, "L", "d".repeat(256))).getMessages());
        WellList list = new WellList(1, 1);
        list.setName(" ");
        assertEquals("<none>", list.getName());
        assertEquals(0, new Project(1, "Alpha", null).compareTo(new Project(2, "ALPHA", null)));
        // Comparing with null is expected to give 0, not an exception.
        assertEquals(0, new Project(1, "Alpha", null).compareTo(null));
    }
}
