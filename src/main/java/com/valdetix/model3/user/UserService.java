package com.valdetix.model3.user;

import java.util.List;
import java.util.Optional;

public interface UserService {
    public default int getCurrentUserID() {
        return 0;
    }   
    public Optional<User> findUser(int userID);
    public default Optional<User> findUserByAbr(String abr) {
        // Normalised as User.setAbr stores abbreviations: null becomes empty, then trimmed,
        // upper-cased and stripped of unsupported characters.
        String abrToFind = new User(0, abr).getAbr();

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
