/*
 * Holds the tag a user picks so that screens sharing this ViewModel can observe it. setSelectedTag
 * uses setValue, so it must be called on the main thread.
 */
package com.sm.pl.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.model.LiveTag;

public class SelectTagViewModel extends ViewModel {
    private MutableLiveData<LiveTag> selectedTag;

    public SelectTagViewModel() {
        selectedTag = new MutableLiveData<>();
    }

    public MutableLiveData<LiveTag> getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(LiveTag tag) {
        selectedTag.setValue(tag);
    }
}
