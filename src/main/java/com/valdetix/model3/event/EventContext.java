/*
 * Chooses whether an event's well or scheme prefixes apply.
 */
package com.valdetix.model3.event;

public enum EventContext {
    WELL,
    SCHEME
}
