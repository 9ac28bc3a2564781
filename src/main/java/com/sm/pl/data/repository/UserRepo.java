package com.sm.pl.data.repository;

import com.sm.pl.data.db.DatabaseHolder;
import com.sm.pl.data.db.dao.UserDao;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserDetail;
import com.sm.pl.data.model.UserFull;
import com.sm.pl.data.model.UserPrivacy;

/**
 * The signed-in user in the database. A saved user means logged in.
 */
public class UserRepo {

    private final UserDao dao;

    public UserRepo() {
        dao = DatabaseHolder.get().userDao();
    }

    /**
     * Replaces any saved user with the one the login answered, with its session token.
     */
    public void save(String token, UserFull userFull) {
        UserBase base = userFull.getUser();
        User user = new User();
        user.setToken(token);
        user.setUid(base.getUid());
        user.setShortId(base.getShortId());
        user.setName(base.getName());
        user.setAvatar(base.getAvatar());
        user.setHeadwear(base.getHeadwear());
        user.setGender(base.getGender());
        user.setCountry(base.getCountry());
        user.setLevel(base.getLevel());
        user.setLevelIcon(base.getLevelIcon());
        user.setVipLevel(base.getVipLevel());
        user.setVipLevelIcon(base.getVipLevelIcon());
        UserDetail detail = userFull.getUserDetail();
        if (detail != null) {
            user.setAge(detail.getAge());
            user.setBio(detail.getBio());
            user.setCovers(detail.getCovers());
        }
        UserPrivacy privacy = userFull.getUserPrivacy();
        if (privacy != null) {
            user.setBirthday(privacy.getBirthday());
        }
        dao.replace(user);
    }

    /**
     * Null when nobody is logged in.
     */
    public User load() {
        return dao.load();
    }

    /**
     * Rewrites the saved user with the same uid.
     */
    public void update(User user) {
        dao.update(user);
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
