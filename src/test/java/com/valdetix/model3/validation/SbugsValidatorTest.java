/*
 * Tests SbugsValidator, which checks only classes marked @Validatable. It reads constraint
 * annotations on fields and checks the id returned by the @Ident getter. It also adds any messages
 * returned by the @Validation method, and checks nested @Validatable fields as well. Sample is
 * valid by default once its id is set, so each test breaks chosen fields and compares the message
 * list.
 */
package com.valdetix.model3.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.user.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SbugsValidatorTest {

    @Validatable
    static class Part {
        @NotNull
        Object value = "";
    }

    @Validatable
    static class Sample {
        /**
         * The default 0 is reported as an invalid id unless IGNORE_ID is used.
         */
        int id;
        /**
         * fieldName replaces the Java field name in messages; code has none, so its message says
         * "code".
         */
        @NotEmptyString(fieldName = "Title")
        String title = "t";
        @LimitedLengthString(maxLength = 3)
        String code = "abc";
        @ConstrainedNumber(minVal = 0, maxVal = 10, fieldName = "Score")
        Double score = 5.0;
        /**
         * nullable lets this field stay null, whereas a null score is reported.
         */
        @ConstrainedNumber(nullable = true)
        Double optional;
        /**
         * Carries no annotation, yet the tests expect a null part to be reported and a null value
         * inside it to be checked.
         */
        Part part = new Part();
        /**
         * Whatever strings a test adds here are returned by crossFieldRules and appear as
         * validation messages.
         */
        List<String> rule = new ArrayList<>();

        @Ident
        public int getId() {
            return id;
        }

        @Validation
        public List<String> crossFieldRules() {
            return rule;
        }
    }

    @Test
    void reportsFieldLongerThanItsPropertiesLength() {
        // Nine letters exceed the 8-character limit on abr; eight pass.
        User user = new User(1, "ABCDEFGHI");
        user.setName("Ann");
        SbugsValidator validator = SbugsValidator.validate(user);
        assertEquals(List.of("abr must not exceed the character limit of 8"), validator.getMessages());
        user.setAbr("ABCDEFGH");
        assertTrue(SbugsValidator.validate(user).isValid());
    }

    @Test
    void validObjectHasNoMessages() {
        Sample sample = new Sample();
        sample.id = 4;
        assertTrue(SbugsValidator.validate(sample).isValid());
        sample.id = 0;
        // IGNORE_ID skips the id check, so id 0 passes.
        assertTrue(SbugsValidator.validate(sample, SbugsValidator.ValidationStrategy.IGNORE_ID).isValid());
    }

    @Test
    void eachAnnotationReportsItsFault() {
        Sample sample = new Sample();
        sample.title = "  ";
        sample.code = "abcd";
        sample.score = 10.5;
        sample.rule.add("Rule broken");
        // Sorting is needed only for the two method-based messages; the three field messages are
        // expected in field order.
        assertEquals(List.of(Sample.class.getName() + " has invalid id: 0", "Rule broken", "Title must not be empty",
                "code must not exceed the character limit of 3", "Score must not be more than 10.0"),
                sorted(SbugsValidator.validate(sample).getMessages(), sample));

        sample = new Sample();
        sample.title = null;
        sample.score = -1.0;
        sample.part.value = null;
        // Title and score messages come before the nested part's message.
        assertEquals(List.of("Title must not be empty", "Score must not be less than 0.0", "value must not be null"),
                SbugsValidator.validate(sample, SbugsValidator.ValidationStrategy.IGNORE_ID).getMessages());

        sample = new Sample();
        sample.score = null;
        sample.part = null;
        // A null score is reported because it is not nullable; a null part is reported instead of
        // being descended into.
        assertEquals(List.of("Score must not be null", "part must not be null"),
                SbugsValidator.validate(sample, SbugsValidator.ValidationStrategy.IGNORE_ID).getMessages());
    }

    @Test
    void classesWithoutValidatableAreSkipped() {
        // String is not @Validatable, so no checks run and the result is valid.
        assertTrue(SbugsValidator.validate("not validatable").isValid());
    }

    /** Method order from reflection is not fixed: puts the id and rule messages first. */
    private static List<String> sorted(List<String> messages, Sample sample) {
        List<String> result = new ArrayList<>(messages);
        // List.sort is stable, so the rank-2 field messages keep their original order.
        result.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        return result;
    }

    private static int rank(String message) {
        // Rank 0 for the id message, 1 for the rule message, 2 for all others.
        return message.contains("invalid id") ? 0 : message.equals("Rule broken") ? 1 : 2;
    }
}
