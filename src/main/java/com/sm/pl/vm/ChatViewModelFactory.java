/*
 * Supplies ViewModelProvider with a ChatViewModel bound to one chat id, which the default
 * no-argument factory cannot pass in.
 */
package com.sm.pl.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private long chatId;

    public ChatViewModelFactory(long chatId) {
        this.chatId = chatId;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so every request through this factory yields a ChatViewModel for
        // the stored chatId.
        return (T) new ChatViewModel(chatId);
    }
}
