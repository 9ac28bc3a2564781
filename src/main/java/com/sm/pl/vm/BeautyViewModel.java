package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.repository.BeautyRepo;
import com.sm.pl.effect.BeautyParam;

import java.util.List;

/**
 * The host's beauty settings, shared by the beauty dialogs and LivePushActivity (activity scope).
 * The dialogs edit the values kept in BeautyRepo; the push screen applies what is published:
 * paramLiveData one changed value, stateLiveData true to show the face without beauty (press and
 * hold comparison) and false to apply the saved values again, toggleLiveData true to apply the
 * default values.
 */
public class BeautyViewModel extends ViewModel {

    private final BeautyRepo beautyRepo = new BeautyRepo();

    /**
     * The list of the quick beauty panel (BeautySettingDialog).
     */
    private final MutableLiveData<List<BeautyParam>> beautyListLiveData = new MutableLiveData<>();
    /**
     * The list of the more-beauty panel (MoreBeautySettingDialog).
     */
    private final MutableLiveData<List<BeautyParam>> beautyLiveData = new MutableLiveData<>();
    private final MutableLiveData<BeautyParam> paramLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> toggleLiveData = new MutableLiveData<>();

    public void loadBeauties() {
        beautyListLiveData.setValue(beautyRepo.loadAll());
    }

    public void loadBeautyList() {
        beautyLiveData.setValue(beautyRepo.loadAll());
    }

    /**
     * Saves a value changed on a seek bar and applies it.
     */
    public void updateBeautyParam(BeautyParam param) {
        beautyRepo.update(param);
        paramLiveData.setValue(param);
    }

    /**
     * Applies the saved values again, e.g. after the filter changed.
     */
    public void resetBeauty() {
        stateLiveData.setValue(false);
    }

    /**
     * Forgets every saved value, shows the default values in the list and applies them.
     */
    public void resetAll() {
        beautyRepo.deleteAll();
        beautyLiveData.setValue(beautyRepo.loadAll());
        toggleLiveData.setValue(true);
    }

    /**
     * While the preview image is held: the face without beauty.
     */
    public void previewBeauty() {
        stateLiveData.setValue(true);
    }

    /**
     * The preview image was released: the saved beauty again.
     */
    public void commitPreview() {
        stateLiveData.setValue(false);
    }

    public void notifyPreviewChanged() {
        stateLiveData.setValue(true);
    }

    public void notifyPreviewEnded() {
        stateLiveData.setValue(false);
    }

    public LiveData<List<BeautyParam>> getBeautyListLiveData() {
        return beautyListLiveData;
    }

    public LiveData<List<BeautyParam>> getBeautyLiveData() {
        return beautyLiveData;
    }

    public LiveData<BeautyParam> getParamLiveData() {
        return paramLiveData;
    }

    public LiveData<Boolean> getStateLiveData() {
        return stateLiveData;
    }

    public LiveData<Boolean> getToggleLiveData() {
        return toggleLiveData;
    }
}
