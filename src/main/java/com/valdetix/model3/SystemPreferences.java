/*
 * Keeps application settings as strings in one shared instance, keyed by uppercase name, and reads
 * them back as strings or as booleans with defaults. getInstance creates the instance on first
 * use, and init replaces it. The constructor seeds the two built-in boolean defaults.
 * setEventPrefixes passes five stored values to EventType.
 */
package com.valdetix.model3;

import com.valdetix.model3.event.EventType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SystemPreferences {
    /**
     * Created lazily by getInstance and replaced wholesale by init, so every accessor reads the
     * map of whichever instance is current.
     */
    private static SystemPreferences INSTANCE;
    /**
     * The key is an uppercase version of the preference name, value is the current setting of the preference.
     */
    private final Map<String, String> preferences = new HashMap<>();

    public static final String SAMPLE_TOPS_KEY = "SAMPLETOPS";
    private static final boolean SAMPLE_TOPS_DEFAULT = false;

    public static final String HIDE_COMMON_SAMPLE_TYPES = "HIDECOMMONSAMPLETYPES";
    private static final boolean HIDE_COMMON_SAMPLE_TYPES_DEFAULT = false;

    /**
     * Seeds the defaults so that useSampleTops and hideCommonSampleTypes find a stored value even
     * before init or setPreference runs.
     */
    private SystemPreferences() {
        preferences.put(SAMPLE_TOPS_KEY, Boolean.toString(SAMPLE_TOPS_DEFAULT));
        preferences.put(HIDE_COMMON_SAMPLE_TYPES, Boolean.toString(HIDE_COMMON_SAMPLE_TYPES_DEFAULT));
    }

    public static SystemPreferences getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SystemPreferences();
        }
        return INSTANCE;
    }

    /**
     * Discards any earlier instance and its settings, then applies each entry through
     * setPreference, so keys are uppercased and null keys or values are skipped; the two defaults
     * stay unless an entry overrides them.
     */
    public static void init(HashMap<String, String> prefs) {
        INSTANCE = new SystemPreferences();
        prefs.forEach((key, value) -> INSTANCE.setPreference(key, value));
    }

    public boolean useSampleTops() {
        return parseBooleanPreference(preferences.get(SAMPLE_TOPS_KEY), SAMPLE_TOPS_DEFAULT);
    }

    public boolean hideCommonSampleTypes() {
        return parseBooleanPreference(preferences.get(HIDE_COMMON_SAMPLE_TYPES), HIDE_COMMON_SAMPLE_TYPES_DEFAULT);
    }

    /**
     * Only the first character counts, ignoring case: "false" or "f" give false, while "true", "0"
     * or "no" all give true; null or empty gives the supplied default.
     */
    private boolean parseBooleanPreference(String value, boolean defaultValue) {
        if (value == null || value.isEmpty()) {
            return defaultValue;
        } else {
            return value.toUpperCase(Locale.ENGLISH).charAt(0) != 'F';
        }
    }

    public void setPreference(String key, boolean value) {
        setPreference(key, Boolean.toString(value));
    }

    public void setPreference(String key, String value) {
        if (value == null || key == null) {
            return;
        }
        // Uppercasing the key makes lookups case-insensitive, so "sampleTops" stores under
        // SAMPLE_TOPS_KEY.
        preferences.put(key.toUpperCase(Locale.ENGLISH), value);
    }

    public String getPreference(String key) {
        return preferences.get(key.toUpperCase(Locale.ENGLISH));
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return parseBooleanPreference(preferences.get(key.toUpperCase(Locale.ENGLISH)), defaultValue);
    }

    /**
     * Any of the four prefix keys that is unset reaches EventType.setPrefixes as null, and the
     * single-prefix flag defaults to false.
     */
    public void setEventPrefixes() {
        String wTop = preferences.get("EVENTPRXWT");
        String wBase = preferences.get("EVENTPRXWB");
        String sTop = preferences.get("EVENTPRXCT");
        String sBase = preferences.get("EVENTPRXCB");
        boolean singlePrefix = parseBooleanPreference(preferences.get("EVENTPRSGL"), false);
        EventType.setPrefixes(wTop, wBase, sTop, sBase, singlePrefix);
    }
}
