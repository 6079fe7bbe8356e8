package com.valdetix.model3.user;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public interface UserService {
    public default int getCurrentUserID() {
        return 0;
    }   
    public Optional<User> findUser(int userID);
    public default Optional<User> findUserByAbr(String abr) {
        // Null becomes empty, and trimming and upper-casing match the stored form of
        // abbreviations.
        String abrToFind = StringUtils.stripToEmpty(abr).toUpperCase();

        return getAllUsers().stream()
                .filter(user -> user.getAbr().equals(abrToFind))
                .findFirst();
    }
    public List<User> getAllUsers();
    public User addUser(User user);
    public default User findOrAddUser(String userAbr) {
        // Id 0 makes addUser assign the next free id.
        return findUserByAbr(userAbr).orElseGet(() -> addUser(new User(0, userAbr)));
    }
}
