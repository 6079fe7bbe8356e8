package com.valdetix.model3.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.user.User;

import java.util.List;

import org.junit.jupiter.api.Test;

class SbugsValidatorTest {

    @Test
    void reportsFieldLongerThanItsPropertiesLength() {
        User user = new User(1, "ABCDEFGHI");
        user.setName("Ann");
        SbugsValidator validator = SbugsValidator.validate(user);
        assertEquals(List.of("abr must not exceed the character limit of 8"), validator.getMessages());
        user.setAbr("ABCDEFGH");
        assertTrue(SbugsValidator.validate(user).isValid());
    }
}
