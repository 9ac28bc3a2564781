package com.sm.pl.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sm.pl.data.model.ChatUser;

@Dao
public interface ChatUserDao {

    /**
     * Adds the partner or replaces the stored one with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ChatUser user);

    @Query("SELECT * FROM chat_user WHERE id = :id")
    ChatUser load(long id);
}
