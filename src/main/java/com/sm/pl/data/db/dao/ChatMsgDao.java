package com.sm.pl.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.sm.pl.data.model.ChatMsg;

import java.util.List;

/**
 * Messages are always read and changed for one signed-in user (selfUid).
 */
@Dao
public interface ChatMsgDao {

    /**
     * Returns the id of the new row.
     */
    @Insert
    long insert(ChatMsg msg);

    /**
     * A page of one conversation, newest first.
     */
    @Query("SELECT * FROM chat_msg WHERE selfUid = :selfUid AND chatUid = :chatUid ORDER BY time DESC, id DESC LIMIT :limit OFFSET :offset")
    List<ChatMsg> loadPage(long selfUid, long chatUid, int offset, int limit);

    @Query("UPDATE chat_msg SET state = :state WHERE id = :id")
    int updateState(long id, int state);

    /**
     * Marks every message of the conversation read and returns how many were unread.
     */
    @Query("UPDATE chat_msg SET read = 1 WHERE selfUid = :selfUid AND chatUid = :chatUid AND read = 0")
    int markRead(long selfUid, long chatUid);

    @Query("DELETE FROM chat_msg WHERE selfUid = :selfUid AND chatUid = :chatUid")
    int deleteChat(long selfUid, long chatUid);

    /**
     * Unread messages over all conversations of the user.
     */
    @Query("SELECT COUNT(*) FROM chat_msg WHERE selfUid = :selfUid AND read = 0")
    int countUnread(long selfUid);
}
