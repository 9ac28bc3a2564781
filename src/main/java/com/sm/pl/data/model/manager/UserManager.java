/*
 * Keeps one process-wide User, loaded lazily from UserRepo by the first getUser call after start
 * or reset. Each update method reads the user through getUser, so it may trigger that load, and it
 * sets one field on the held object only if a user exists; with no saved user the update does
 * nothing. Every public method is synchronized on the single instance, so a load and an update
 * cannot interleave.
 */
package com.sm.pl.data.model.manager;

import com.sm.pl.data.model.User;
import com.sm.pl.data.model.Vip;
import com.sm.pl.data.repository.UserRepo;

import java.util.List;

/**
 * Holds the signed-in user in memory, loaded from UserRepo on first use. The update methods change
 * only this copy; callers write UserRepo themselves.
 */
public class UserManager {

    /**
     * getUser hands out this same object, so changes made by the update methods are seen by anyone
     * already holding it.
     */
    private User user;

    /**
     * Holder-class idiom: the instance is created when getInstance first touches SingletonFactory,
     * and class initialisation makes that creation happen once even across threads.
     */
    private static class SingletonFactory {
        private static final UserManager sInstance = new UserManager();
    }

    public static UserManager getInstance() {
        return SingletonFactory.sInstance;
    }

    private UserManager() {
    }

    /**
     * Null while no user is saved; the store is asked again on the next call.
     */
    public synchronized User getUser() {
        if (user == null) {
            // The store read runs while holding the object lock, so other callers of any method
            // here wait until it finishes.
            user = new UserRepo().load();
        }
        return user;
    }

    /**
     * Forgets the held user, so the next getUser() reads the store again.
     */
    public synchronized void reset() {
        user = null;
    }

    public synchronized void updateName(String name) {
        // The updates call getUser while already holding the lock; Java monitors are reentrant, so
        // this does not block. If nothing is held yet, the user is loaded first and the field is
        // then set on that loaded copy.
        User u = getUser();
        if (u != null) {
            u.setName(name);
        }
    }

    public synchronized void updateAvatar(String avatar) {
        User u = getUser();
        if (u != null) {
            u.setAvatar(avatar);
        }
    }

    public synchronized void updateHeadwear(String headwear) {
        User u = getUser();
        if (u != null) {
            u.setHeadwear(headwear);
        }
    }

    public synchronized void updateCountry(String country) {
        User u = getUser();
        if (u != null) {
            u.setCountry(country);
        }
    }

    public synchronized void updateGender(String gender) {
        User u = getUser();
        if (u != null) {
            u.setGender(gender);
        }
    }

    public synchronized void updateLevel(int level) {
        User u = getUser();
        if (u != null) {
            u.setLevel(level);
        }
    }

    public synchronized void updateLevelIcon(String levelIcon) {
        User u = getUser();
        if (u != null) {
            u.setLevelIcon(levelIcon);
        }
    }

    public synchronized void updateVipLevel(Vip.Level vipLevel) {
        User u = getUser();
        if (u != null) {
            u.setVipLevel(vipLevel);
        }
    }

    public synchronized void updateVipLevelIcon(String vipLevelIcon) {
        User u = getUser();
        if (u != null) {
            u.setVipLevelIcon(vipLevelIcon);
        }
    }

    public synchronized void updateAge(int age) {
        User u = getUser();
        if (u != null) {
            u.setAge(age);
        }
    }

    public synchronized void updateBio(String bio) {
        User u = getUser();
        if (u != null) {
            u.setBio(bio);
        }
    }

    public synchronized void updateCovers(List<String> covers) {
        User u = getUser();
        if (u != null) {
            u.setCovers(covers);
        }
    }

    public synchronized void updateBirthday(long birthday) {
        User u = getUser();
        if (u != null) {
            u.setBirthday(birthday);
        }
    }
}
