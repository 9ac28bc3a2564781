/*
 * Reads and sets GuideRepo's flag recording whether the live-slide guide has been read.
 */
package com.sm.pl.vm;

import androidx.lifecycle.ViewModel;

import com.sm.pl.data.repository.GuideRepo;

public class GuideViewModel extends ViewModel {
    private GuideRepo repo = new GuideRepo();

    public boolean hasReadGuide() {
        return repo.hadReadGuideOfLiveSlide();
    }

    public void markGuideRead() {
        repo.readGuideOfLiveSlide();
    }
}
