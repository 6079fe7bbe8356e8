/*
 * Read-only view of a section: its ID, name, code and SectionType.
 */
package com.valdetix.model3.well;

public interface Well {

    int getWellID();

    String getWellName();

    String getWellCode();

    SectionType getSectionType();
}
