/*
 * Tests the shared preferences object. It is filled from a map by init and read back through
 * getInstance, and setEventPrefixes pushes its well event prefix into the static EventType
 * prefixes.
 */
package com.valdetix.model3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.event.EventContext;
import com.valdetix.model3.event.EventType;

import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SystemPreferencesTest {

    /**
     * The preferences and the EventType prefixes are both static state, so each test resets them
     * to keep the others independent of run order.
     */
    @AfterEach
    void restoreDefaults() {
        SystemPreferences.init(new HashMap<>());
        EventType.setPrefixes(null, null, null, null, true);
    }

    @Test
    void holdsPreferences() {
        HashMap<String, String> prefs = new HashMap<>();
        prefs.put("sampleTops", "true");
        prefs.put("EventPrxWT", "FDO");
        SystemPreferences.init(prefs);
        SystemPreferences preferences = SystemPreferences.getInstance();
        assertTrue(preferences.useSampleTops());
        assertFalse(preferences.hideCommonSampleTypes());
        // The key was stored as EventPrxWT, so keys are matched without regard to case.
        assertEquals("FDO", preferences.getPreference("eventprxwt"));

        preferences.setPreference(SystemPreferences.HIDE_COMMON_SAMPLE_TYPES, true);
        assertTrue(preferences.hideCommonSampleTypes());
        // Only the well context takes the stored prefix; the scheme context keeps its default
        // text.
        preferences.setEventPrefixes();
        assertEquals("FDO", EventType.TOP.toString(EventContext.WELL));
        assertEquals("Top", EventType.TOP.toString(EventContext.SCHEME));
    }

    @Test
    void booleanPreferencesReadTheFirstCharacter() {
        SystemPreferences preferences = SystemPreferences.getInstance();
        preferences.setPreference("flag", "False");
        assertFalse(preferences.getBooleanPreference("FLAG", true));
        preferences.setPreference("flag", "no");
        // Only the first character is read: "False" gives false whatever the default, but "no"
        // gives true. An empty value falls back to the default, and a null value is stored as an
        // empty string.
        assertTrue(preferences.getBooleanPreference("flag", false));
        preferences.setPreference("flag", "");
        assertTrue(preferences.getBooleanPreference("flag", true));
        preferences.setPreference("flag", (String) null);
        assertEquals("", preferences.getPreference("flag"));
        assertFalse(preferences.getBooleanPreference("missing", false));
    }
}
