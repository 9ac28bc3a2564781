package com.sm.pl.data.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.sm.pl.data.db.StringListConverter;
import com.sm.pl.data.model.ChatListInfo;

import java.util.List;

/**
 * Conversations, made from the stored messages and their partners.
 */
@Dao
@TypeConverters(StringListConverter.class)
public interface SessionDao {

    /**
     * One entry per partner the user has messages with, the most recent conversation first, with
     * its unread count.
     */
    @Query("SELECT u.id AS uid, u.name AS name, u.avatar AS avatar, u.gender AS gender, u.labels AS labels, "
            + "SUM(CASE WHEN m.read = 0 THEN 1 ELSE 0 END) AS unreadCount "
            + "FROM chat_msg m INNER JOIN chat_user u ON u.id = m.chatUid "
            + "WHERE m.selfUid = :selfUid GROUP BY u.id ORDER BY MAX(m.time) DESC")
    List<ChatListInfo> loadSessions(long selfUid);
}
