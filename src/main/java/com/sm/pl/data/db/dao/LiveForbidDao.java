package com.sm.pl.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.sm.pl.data.model.LiveForbidRecord;

@Dao
public interface LiveForbidDao {

    @Insert
    long insert(LiveForbidRecord record);

    /**
     * Records of the user in the live room that arrived at or after the given time.
     */
    @Query("SELECT COUNT(*) FROM live_forbid WHERE uid = :uid AND liveId = :liveId AND time >= :since")
    int count(long uid, long liveId, long since);

    /**
     * Deletes the records that arrived before the given time and returns how many went.
     */
    @Query("DELETE FROM live_forbid WHERE time < :before")
    int deleteBefore(long before);
}
