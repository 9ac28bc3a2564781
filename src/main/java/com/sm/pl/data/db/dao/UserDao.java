package com.sm.pl.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.sm.pl.data.model.User;

/**
 * The table holds the signed-in user only.
 */
@Dao
public abstract class UserDao {

    @Query("SELECT * FROM user LIMIT 1")
    public abstract User load();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(User user);

    /**
     * Rewrites the row with the same uid; nothing happens when there is none.
     */
    @Update
    public abstract int update(User user);

    @Query("DELETE FROM user")
    public abstract void deleteAll();

    /**
     * Makes the given user the only row.
     */
    @Transaction
    public void replace(User user) {
        deleteAll();
        insert(user);
    }
}
