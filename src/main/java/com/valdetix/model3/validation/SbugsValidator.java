/*
 * Checks an object reflectively against the constraint annotations in this package and collects
 * readable failure messages. A static validate call builds the validator and runs validateObject,
 * which skips any class not marked Validatable, calls its @Ident and @Validation methods, then
 * walks each declared field, recursing into fields whose type is itself Validatable. Nested
 * objects add to the same message list under the same strategy, so one isValid call covers the
 * whole object graph. UserServiceImpl turns a failed result into a ValidationException.
 */
package com.valdetix.model3.validation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SbugsValidator {

    /**
     * @param o Object to test
     * @param strategy IGNORE_ID if the object need not have an id field.
     */
    public static SbugsValidator validate(Object o, ValidationStrategy strategy) {
        // Validation runs inside this call, so the returned validator already holds its final
        // messages.
        SbugsValidator validator = new SbugsValidator(o, strategy);
        validator.validateObject(o);
        return validator;
    }

    /**
     * Default Validate  -  @Ident value must be > 0.
     * @param o Object to test
     */
    public static SbugsValidator validate(Object o) {
        SbugsValidator validator = new SbugsValidator(o, ValidationStrategy.DEFAULT);
        validator.validateObject(o);
        return validator;
    }

    private final Object o;
    private final ValidationStrategy strategy;
    
    public enum ValidationStrategy {
        DEFAULT,
        IGNORE_ID
    }
    
    /**
     * Shared by the top-level object and every nested object reached by recursion, and never
     * cleared.
     */
    private final List<String> messages = new ArrayList<>();

    private SbugsValidator(Object o, ValidationStrategy strategy) {
        this.o = o;
        this.strategy = strategy;
    }

    /**
     * @return the list of validation error messages.  The list will be empty if the 
     * object is valid.
     */
    public List<String> getMessages() {
        return messages;
    }

    public boolean isValid() {
        return messages.isEmpty();
    }

    
    private void validateObject(Object o) {

        // The parameter shadows the field o so recursive calls check the nested object while
        // messages keep accumulating here.
        Class<?> clazz = o.getClass();
        if (!clazz.isAnnotationPresent(Validatable.class)) {
            return;
        }

        try {
            boolean idFound = false;
            // Only methods declared by this class itself are inspected, not inherited ones.
            for (Method method : clazz.getDeclaredMethods()) {
                // Under IGNORE_ID the @Ident getter is not checked, so a User with ID 0 passes;
                // otherwise ID 0 yields "com.valdetix.model3.user.User has invalid id: 0".
                if (strategy != ValidationStrategy.IGNORE_ID && method.isAnnotationPresent(Ident.class)) {
                    int idValue = (int) method.invoke(o);
                    if (idValue < 1) {
                        messages.add(clazz.getName() + " has invalid id: " + idValue);
                    }
                    idFound = true;
                } else if (method.isAnnotationPresent(Validation.class)) {
                    // The returned list is added as is, so its messages must already name their
                    // field.
                    messages.addAll((List) method.invoke(o));
                }
            }
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                // A non-null Validatable field is validated recursively, and its messages carry no
                // prefix naming the outer field.
                if (field.getType().isAnnotationPresent(Validatable.class)) {
                    Object fieldValue = field.get(o);
                    if (fieldValue == null) {
                        messages.add(field.getName() + " must not be null");
                    } else {
                        validateObject(fieldValue);
                    }
                }
                // All four checks run on every field, so one field can add several messages.
                checkForLimitedLengthString(field, o);
                checkForNotEmptyString(field, o);
                checkForNotNull(field, o);
                checkForConstrainedNumber(field, o);
                field.setAccessible(false);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            // A reflection failure records its message, or for a throwing method its cause, and
            // stops checking the remaining methods and fields.
            messages.add(e instanceof InvocationTargetException ite ? ite.getCause().toString() : e.getMessage());
        }
    }

    private void checkForLimitedLengthString(Field field, Object o) throws IllegalAccessException {
        if (field.isAnnotationPresent(LimitedLengthString.class)) {
            String value = (String) field.get(o);
            if (value == null) {
                value = "";
            }
            // A fieldLen.properties entry wins over maxLength; User.abr declares none, so with no
            // entry its default 0 skips the check, while an entry of 5 makes "ABCDEF" (6
            // characters) give "abr must not exceed the character limit of 5".
            int maxLength = FieldLengthProperties.getFieldLength(field)
                    .orElse(field.getAnnotation(LimitedLengthString.class).maxLength());
            // if maxLength is zero, by-pass the test
            if (maxLength == 0) {
                return;
            }
            if (value.length() > maxLength) {
                messages.add(getFieldName(field) + " must not exceed the character limit of " + maxLength);
            }
        }
    }

    private void checkForNotEmptyString(Field field, Object o) throws IllegalAccessException {
        if (field.isAnnotationPresent(NotEmptyString.class)) {
            // isBlank treats null, an empty string and whitespace-only text alike as empty.
            String value = (String) field.get(o);
            if (StringUtils.isBlank(value)) {        // after strip padding
                messages.add(getFieldName(field) + " must not be empty");
            }
        }
    }

    private void checkForNotNull(Field field, Object o) throws IllegalAccessException {
        if (field.isAnnotationPresent(NotNull.class)) {
            Object value = field.get(o);
            if (value == null) {
                messages.add(getFieldName(field) + " must not be null");
            }
        }
    }

    private void checkForConstrainedNumber(Field field, Object o) throws IllegalAccessException {
        if (field.isAnnotationPresent(ConstrainedNumber.class)) {
            Object value = field.get(o);
            // A null value is reported unless nullable is set, and either way the range checks are
            // skipped.
            if (value == null) {
                if (!field.getAnnotation(ConstrainedNumber.class).nullable()) {
                    messages.add(getFieldName(field) + " must not be null");
                }
                return;
            }

            // The field must hold a Double; the default bounds of minus and plus Double.MAX_VALUE
            // let every finite value pass.
            Double number = (Double) value;

            double minVal = field.getAnnotation(ConstrainedNumber.class).minVal();
            if (number < minVal) {
                messages.add(getFieldName(field) + " must not be less than " + minVal);
            }
            double maxVal = field.getAnnotation(ConstrainedNumber.class).maxVal();
            if (number > maxVal) {
                messages.add(getFieldName(field) + " must not be more than " + maxVal);
            }
        }
    }

    /**
     * Uses the first non-empty fieldName among NotEmptyString, LimitedLengthString and
     * ConstrainedNumber, in that order, and otherwise the Java field name.
     */
    private String getFieldName(Field field) {
        if (field.isAnnotationPresent(NotEmptyString.class)) {
            String s = field.getAnnotation(NotEmptyString.class).fieldName();
            if (!s.isEmpty()) {
                return s;
            }
        }
        if (field.isAnnotationPresent(LimitedLengthString.class)) {
            String s = field.getAnnotation(LimitedLengthString.class).fieldName();
            if (!s.isEmpty()) {
                return s;
            }
        }
        if (field.isAnnotationPresent(ConstrainedNumber.class)) {
            String s = field.getAnnotation(ConstrainedNumber.class).fieldName();
            if (!s.isEmpty()) {
                return s;
            }
        }
        return field.getName();
    }


}
