/*
 * Loads field length limits once from the fieldLen.properties resource on the class path and looks
 * them up under the declaring class's canonical name, a dot and the field name, such as
 * com.valdetix.model3.user.User.abr.
 */
package com.valdetix.model3.validation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Logger;

public class FieldLengthProperties {

    private FieldLengthProperties() {
    }

    private static final Properties FIELD_LEN = new Properties();

    static {
        // Runs when the class is first used; an IOException while reading is only printed and does
        // not stop the class from loading.
        try (InputStream input = SbugsValidator.class.getClassLoader().getResourceAsStream("fieldLen.properties")) {
            FIELD_LEN.load(input);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    
    /**
     * Any failure, including a value that is not an integer, is logged as a warning and yields
     * defaultValue.
     */
    public static int getFieldLength(Class clazz, String fieldName, int defaultValue) {
        try {
            Object fieldLengthProperty = FIELD_LEN.get(clazz.getCanonicalName() + "." + fieldName);
            if (fieldLengthProperty == null) {
                return defaultValue;
            } else {
                return Integer.parseInt(fieldLengthProperty.toString());
            }
        } catch (Exception e) {
            Logger.getLogger(FieldLengthProperties.class.getName())
                    .warning("Error getting field length for " + clazz.getCanonicalName() + "." + fieldName + ": " + e.getMessage());
            return defaultValue;
        }
    }
    
    /**
     * An empty result lets SbugsValidator fall back to the annotation's maxLength.
     */
    public static Optional<Integer> getFieldLength(Field field) {
        Object fieldLengthProperty = FIELD_LEN.get(field.getDeclaringClass().getCanonicalName() + "." + field.getName());
        if (fieldLengthProperty != null) {
            return Optional.of(Integer.parseInt(fieldLengthProperty.toString()));
        } else {
            return Optional.empty();
        }
    }
}
