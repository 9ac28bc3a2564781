/*
 * Shows a bottom dialog while a PK opponent is being matched for a live room. onCreate registers
 * for live message events and sets up the view model and countdown handler, then onCreateDialog
 * binds the views and starts a 90-second countdown, the SVGA match animation and the invite
 * request. The outcome arrives either from the request result or from live message events
 * (accepted, rejected, begun), which switch the tips text, images and cancel/retry rows. Cancel
 * and retry clicks abort or restart the same flow, and onDestroyView tears down events, animation,
 * bindings and pending ticks.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.pk.PkInvitation;
import com.sm.pl.data.im.payload.pk.PkUser;
import com.sm.pl.data.model.PkData;
import com.sm.pl.data.model.RtcConfig;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.RtcConfigEvent;
import com.sm.pl.event.LiveMessageEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.vm.PkViewModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkMatchDialog extends BaseDialog {

    @BindView(R.id.siv_match)
    SVGAImageView mMatchSiv;
    @BindView(R.id.iv_empty)
    AppCompatImageView mEmptyIv;
    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.match_tips_tv)
    AppCompatTextView mTipsTv;
    @BindView(R.id.ll_cancel)
    LinearLayoutCompat mCancelLl;
    @BindView(R.id.ll_retry)
    LinearLayoutCompat mRetryLl;

    /**
     * Seconds still to show; startCountdown resets it to 90 and each tick lowers it by one.
     */
    private int countdownSeconds = 90;
    private CountdownHandler countdownHandler;

    private Context context;
    private Unbinder unbinder;
    private SVGAParser svgaParser;

    private long liveId;
    private PkViewModel viewModel;

    /**
     * The live id travels in the argument bundle under "live_id", which initData reads back, so it
     * is kept if the fragment is recreated.
     */
    public static PkMatchDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        PkMatchDialog dialog = new PkMatchDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateDialog, which uses the context, view model and handler set here.
        initData();
    }

    private void initData() {
        // Registering here lets onLiveMessageEvent receive accept, reject and begin messages;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);

        context = getContext();

        liveId = getArguments().getLong("live_id");

        svgaParser = new SVGAParser(context);

        // Scoped to this dialog, whose lifecycle also owns the LiveData observers added later.
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);

        countdownHandler = new CountdownHandler(this);
    }

    // Drives the match countdown; holds the dialog weakly so a pending message does not leak it.
    private static class CountdownHandler extends Handler {

        private final WeakReference<PkMatchDialog> dialogRef;

        CountdownHandler(PkMatchDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        /**
         * Any message triggers one tick; if the dialog has been collected the message is dropped.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            PkMatchDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.onCountdownTick();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Views are bound here before startMatching runs, since the countdown and animation write
        // to them.
        View beautyDialogVw = View.inflate(context, R.layout.dialog_pk_match, null);
        unbinder = ButterKnife.bind(this, beautyDialogVw);

        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(beautyDialogVw);
        setDialogCancelable(dialog, false);

        Window window = dialog.getWindow();
        // -1 is MATCH_PARENT, giving a full-width sheet 320dp tall anchored to the bottom.
        window.setLayout(-1, DensityUtils.dpToPx(320));
        window.setGravity(Gravity.BOTTOM);

        startMatching();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Event delivery stops before the views are unbound below, because the event handlers
        // write to those views.
        EventBus.getDefault().unregister(this);
        if (mMatchSiv != null) {
            mMatchSiv.stopAnimation();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (countdownHandler != null) {
            // A null token removes every pending tick, so none runs against unbound views.
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startMatching() {
        startCountdown();
        loadMatchAnimation();
        observePkData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(LiveMessageEvent event) {
        PayloadWrapper wrapper = event.getWrapper();
        if (wrapper == null) {
            return;
        }

        // Payload types not listed here are ignored.
        switch (wrapper.getPayloadType()) {
            case LIVE_PK_BEGIN:
                dismissAllowingStateLoss();
                break;
            case LIVE_PK_INVITE_ACCEPT:
                setDialogCancelable(getDialog(), true);
                // An accept payload is cast to PkInvitation to read the opponent's avatar.
                PkInvitation invitation = (PkInvitation) wrapper.getPayload();
                showOpponentFound(invitation.getUser());
                break;
            case LIVE_PK_INVITE_REJECT:
                setDialogCancelable(getDialog(), true);
                showInviteRejected();
                break;
        }
    }

    private void showOpponentFound(PkUser opponent) {
        mCancelLl.setVisibility(View.INVISIBLE);
        mRetryLl.setVisibility(View.INVISIBLE);
        mEmptyIv.setVisibility(View.GONE);
        mMatchSiv.stopAnimation();
        mMatchSiv.setVisibility(View.GONE);
        // Every tick uses what 0, so removing it freezes the countdown text at its last value.
        countdownHandler.removeMessages(0);
        mTipsTv.setText(R.string.pk_match_success);
        mAvatarIv.setVisibility(View.VISIBLE);

        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.noCrossFade();
        builder.placeholder(R.drawable.default_avatar);
        builder.error(R.drawable.def_img_loading);
        builder.build().into(opponent.getAvatar(), mAvatarIv);
    }

    private void showInviteRejected() {
        mRetryLl.setVisibility(View.VISIBLE);
        mCancelLl.setVisibility(View.VISIBLE);
        countdownHandler.removeMessages(0);
        mTipsTv.setText(R.string.pk_rejected);
        mMatchSiv.pauseAnimation();
    }

    private void loadMatchAnimation() {
        // Decoding is asynchronous; the null check covers a result arriving after unbind, and a
        // decode error leaves the view unchanged.
        svgaParser.decodeFromAssets("svga/pm.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (mMatchSiv != null) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mMatchSiv.setVisibility(View.VISIBLE);
                    mMatchSiv.setImageDrawable(drawable);
                    mMatchSiv.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) {
            return;
        }

        dialog.setCancelable(cancelable);

        dialog.setCanceledOnTouchOutside(cancelable);

        // Swallow the back key while the dialog must stay open.
        dialog.setOnKeyListener((di, i, event) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                return !cancelable;
            } else {
                return false;
            }
        });
    }

    /**
     * Offers only retry, whereas a rejection shows both cancel and retry.
     */
    private void showError(String message) {
        mCancelLl.setVisibility(View.GONE);
        mRetryLl.setVisibility(View.VISIBLE);
        countdownHandler.removeMessages(0);
        mTipsTv.setText(message);
        mMatchSiv.pauseAnimation();
    }

    private void startCountdown() {
        mEmptyIv.setVisibility(View.GONE);
        mCancelLl.setVisibility(View.VISIBLE);
        mRetryLl.setVisibility(View.GONE);
        // Clearing first stops a second tick chain on retry, which would otherwise lower the count
        // twice per second.
        countdownHandler.removeMessages(0);
        countdownSeconds = 90;
        // The first tick runs at once and shows 90, then 89 a second later; the tick after showing
        // 1 finds 0 and shows the failure state about 90 seconds in.
        countdownHandler.sendEmptyMessage(0);
    }

    private void observePkData() {
        // Each call sends a new invite request through the view model and observes its result with
        // this dialog as owner.
        viewModel.invitePk(liveId, 0L)
                .observe(this, this::handlePkData);
    }

    private void handlePkData(ApiResult<PkData> apiResult) {
        if (apiResult.isSuccess()) {
            // A successful reply without an opponent grade counts as no match: the dialog is
            // unlocked, the empty image shown and the countdown stopped.
            if (apiResult.getData().getOpponentGrade() == null) {
                setDialogCancelable(getDialog(), true);
                mMatchSiv.pauseAnimation();
                mEmptyIv.setVisibility(View.VISIBLE);
                countdownHandler.removeMessages(0);
                mTipsTv.setText(R.string.pk_match_failed);
            } else {
                RtcConfig rtcConfig = apiResult.getData().getRtcConfig();
                // On a match the RTC config is posted and the countdown keeps running; the dialog
                // closes when LIVE_PK_BEGIN arrives.
                EventBus.getDefault().post(new RtcConfigEvent(false, rtcConfig));
            }
        } else {
            setDialogCancelable(getDialog(), true);
            showError(apiResult.getMessage());
        }
    }

    private void onCountdownTick() {
        // Reached on the tick after the count hits zero; the chain ends here because no further
        // message is posted.
        if (countdownSeconds <= 0) {
            countdownHandler.removeMessages(0);
            mMatchSiv.setVisibility(View.GONE);
            mMatchSiv.stopAnimation();
            mEmptyIv.setVisibility(View.VISIBLE);
            mTipsTv.setText(R.string.pk_match_failed);
            return;
        }

        String format = String.format(getString(R.string.pk_matching_tips), countdownSeconds);
        mTipsTv.setText(format);

        countdownSeconds--;

        // Posting the next tick here chains one tick per second until it is removed or the count
        // reaches zero.
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @OnClick({
            R.id.ll_cancel,
            R.id.ll_retry,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                cancelMatch();
                break;
            case R.id.ll_retry:
                // Retry locks the dialog again and repeats the three steps of startMatching.
                setDialogCancelable(getDialog(), false);
                loadMatchAnimation();
                startCountdown();
                observePkData();
                break;
            default:
                break;
        }
    }

    private void cancelMatch() {
        // The countdown stops at once, but the dialog closes only when the cancel request
        // succeeds.
        countdownHandler.removeMessages(0);
        viewModel.cancelPk(liveId).observe(this, this::handleMatchResult);
    }

    private void handleMatchResult(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            setDialogCancelable(getDialog(), true);
            showError(apiResult.getMessage());
        }
    }

}
