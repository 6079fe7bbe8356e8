/*
 * Keeps users in memory keyed by ID and stores a user only after it passes validation and has an
 * unused abbreviation and ID.
 */
package com.valdetix.model3.user;

import com.valdetix.model3.validation.SbugsValidator;
import com.valdetix.model3.validation.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.TreeMap;

public class UserServiceImpl implements UserService {
    
    private final TreeMap<Integer, User> users = new TreeMap<>();
    
    @Override
    public Optional<User> findUser(int userID) {
        return Optional.ofNullable(users.get(userID));
    }
    
    @Override
    public List<User> getAllUsers() {
        ArrayList<User> list = new ArrayList<>(users.values());
        Collections.sort(list);
        return list;
    }

    @Override
    public User addUser(User user) {
        // IGNORE_ID lets a user with ID 0 through, since such a user is given an ID below.
        SbugsValidator validator = SbugsValidator.validate(user, SbugsValidator.ValidationStrategy.IGNORE_ID);
        if (!validator.isValid()) {
            throw new ValidationException(validator);
        }

        // The lookup normalises like setAbr, so "abc" clashes with an existing "ABC".
        if (findUserByAbr(user.getAbr()).isPresent()){
            throw new IllegalArgumentException("A user with this abbreviation already exists");
        }

        // A positive ID is kept and the caller's own object is stored; zero or negative takes the
        // else branch.
        if (user.getUserID() > 0) {
            if (findUser(user.getUserID()).isPresent()) {
                throw new IllegalArgumentException("This user already exists");
            }
        } else {
            // get the next available user id
            int userID = users.keySet().stream()
                    .max(Integer::compareTo)
                    .orElse(0) + 1;
            
            // Keys 1 and 4 give 5, an empty map gives 1; a new User is built because the ID is
            // final.
            User userWithID = new User(userID);
            User.copyFields(userWithID, user);
            user = userWithID;
        }
        users.put(user.getUserID(), user);
        return user;
    }
    
}
