/*
 * Drives the gift button over a live stream. It tracks the current anchor, the live's entry data
 * from the activity-scoped LiveViewModel, and the gift last picked through a GiftClickEvent. A
 * click opens a GiftDialog for this live and anchor; when the dialog is cancelled, the picked gift
 * is posted as a GiftSendEvent. setAnchor switches anchors and clears the picked gift and the
 * entry-data latch. The fragment registers with EventBus in initData and unregisters in
 * onDestroyView.
 */
package com.sm.pl.ui.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Gift;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveOnData;
import com.sm.pl.event.ComboFinishedEvent;
import com.sm.pl.event.GiftClickEvent;
import com.sm.pl.event.GiftSendEvent;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.gift.GiftDialog;
import com.sm.pl.vm.LiveViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveClearFragment extends BaseFragment {

    @BindView(R.id.iv_gift)
    SVGAImageView mGiftIv;

    private Unbinder unbinder;

    private LiveEntryData entryData;

    private Anchor anchor;

    private boolean entryReceived;

    private Gift gift;

    public static LiveClearFragment newInstance(Anchor anchor) {
        Bundle args = new Bundle();
        args.putParcelable("anchor", anchor);
        LiveClearFragment fragment = new LiveClearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_clear;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable("anchor");
        }

        // Scoped to the activity, so the data observed here is shared with anything else using
        // that activity's LiveViewModel.
        LiveViewModel liveViewModel = ViewModelProviders.of(getActivity()).get(LiveViewModel.class);
        liveViewModel.getOnData().observe(this, onData -> onLiveDataChanged(onData));

        liveViewModel.getEntryData().observe(this, entryData -> onEntryDataReceived(entryData));
    }

    @Override
    protected void initEvent() {

    }

    private void onLiveDataChanged(LiveOnData onData) {
        // Overwrites entryData on every update, unlike the one-shot latch in onEntryDataReceived.
        entryData = onData.getEntryData();
    }

    // Only the first entry data after an anchor is set is kept
    private void onEntryDataReceived(LiveEntryData entryData) {
        if (entryReceived) {
            return;
        }
        // The latch stays set until setAnchor clears it.
        entryReceived = true;
        this.entryData = entryData;
    }

    @OnClick
    void onGiftClick(View v) {
        // showGiftDialog reads the anchor's user, so clicks are ignored while no anchor is set.
        if (anchor == null) {
            return;
        }
        showGiftDialog();
    }

    private long getLiveId() {
        Live live = null;
        // The live id comes from the anchor's live when an anchor is set, otherwise from the entry
        // data; it is 0 when neither gives a live.
        if (anchor == null) {
            if (entryData != null) {
                live = entryData.getLiveFull().getLive();
            }
        } else {
            live = anchor.getLive();
        }
        return live != null ? live.getLiveId() : 0;
    }

    private void showGiftDialog() {
        GiftDialog dialog = GiftDialog.newInstance(getLiveId(), anchor.getUserBase().getUid(), "live", true);
        // Only a cancel posts the picked gift.
        dialog.setOnCancelListener(this::onGiftDialogDismissed);
        dialog.show(getChildFragmentManager(), "giftDialog");
    }

    private void onGiftDialogDismissed(DialogInterface dialog) {
        postGiftEvent();
    }

    private void postGiftEvent() {
        if (gift != null) {
            GiftSendEvent event = new GiftSendEvent(gift);
            EventBus.getDefault().post(event);
        }
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
        entryReceived = false;
        // Forgets the previous anchor's picked gift, so it is not sent for the new one.
        gift = null;
    }

    public void setGiftVisible(boolean visible) {
        // The view is null while unbound, before binding or after onDestroyView, and the call is
        // then ignored.
        if (mGiftIv == null) {
            return;
        }
        // INVISIBLE keeps the button's layout space while hidden.
        mGiftIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickGiftEvent(GiftClickEvent event) {
        // Only remembers the gift; it is posted later when the gift dialog is cancelled.
        gift = event.getGift();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onComboFinishedEvent(ComboFinishedEvent event) {
        if (gift != null) {
            // Clears the loop id on the remembered gift, which stays selected.
            gift.setLoopId(null);
        }
    }
}
