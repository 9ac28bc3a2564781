/*
 * Holds the chat list as a process-wide LiveData singleton. Updates go through postValue, so they
 * can come from any thread and are delivered to observers on the main thread.
 */
package com.sm.pl.data.model.manager;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.model.ChatListInfo;

import java.util.List;

public class ChatListLiveData extends LiveData<List<ChatListInfo>> {

    private static class SingletonFactory {
        private static ChatListLiveData sInstance = new ChatListLiveData();
    }

    public static ChatListLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private ChatListLiveData() {
    }

    /**
     * Empties the current list in place without posting a value, so observers are not notified
     * until the next setChatListInfos.
     */
    public void clear() {
        List<ChatListInfo> chatListInfos = getValue();
        if (chatListInfos != null) {
            chatListInfos.clear();
        }
    }

    public void setChatListInfos(List<ChatListInfo> chatListInfos) {
        postValue(chatListInfos);
    }
}
