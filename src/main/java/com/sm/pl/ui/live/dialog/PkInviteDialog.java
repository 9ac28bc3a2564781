/*
 * Shows a bottom-anchored dialog while an invitation to another user waits for an answer, and lets
 * the user cancel it, retry it, or move on to choosing someone else. onCreate reads the live id
 * and invited user from the arguments, registers on EventBus and creates the tick handler and view
 * model. onCreateDialog then binds the layout and starts both a one-second countdown from 90 and
 * the invite request. Live message events, the countdown reaching zero and server replies move the
 * views between the inviting, accepted, retry and error states. The inviteEnded and countdown
 * fields are shared by the click handler, the event handler and the ticks, and retry resets both.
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
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.pk.PkUser;
import com.sm.pl.data.model.PkData;
import com.sm.pl.data.model.PkGrade;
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

/**
 * Desc: 主播发起pk弹窗
 */
public class PkInviteDialog extends BaseDialog {

    /**
     * Filled by ButterKnife.bind in onCreateDialog and set back to null by unbind in
     * onDestroyView, so callbacks that run later must check for null.
     */
    @BindView(R.id.id_dialog_invite_sv)
    SVGAImageView mInviteSiv;

    @BindView(R.id.id_dialog_invite_avatar_iv)
    AppCompatImageView mAvatarIv;

    @BindView(R.id.id_dialog_invite_tips_tv)
    AppCompatTextView mTipsTv;

    @BindView(R.id.id_dialog_invite_cancel_tv)
    AppCompatTextView mCancelTv;

    @BindView(R.id.id_dialog_invite_retry_tv)
    AppCompatTextView mRetryTv;

    /**
     * Holds the dialog only weakly, so queued tick messages do not keep a dismissed dialog
     * reachable; every message, whatever its what value, advances the countdown by one.
     */
    private static class InviteHandler extends Handler {

        private final WeakReference<PkInviteDialog> dialogRef;

        InviteHandler(PkInviteDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // If the dialog has been collected, the message is dropped and no further tick is
            // posted, which ends the chain.
            PkInviteDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.tickCountdown();
            }
        }
    }

    /**
     * Seconds left before the invitation counts as timed out; one tick per second, so 90 gives
     * roughly a ninety-second wait.
     */
    private int countdown = 90;
    /**
     * Set to true on reject or timeout, and set back to false on retry. Once set, the cancel button
     * opens the choose dialog instead of cancelling.
     */
    private boolean inviteEnded;// 邀请已经结束

    private long liveId;
    private PkUser pkUser;

    private Unbinder binder;
    private Context context;
    private InviteHandler handler;
    private SVGAParser svgaLoader;
    private PkViewModel viewModel;

    /**
     * Arguments are read back in initialize under the same two keys, so a key changed here must
     * change there too; pkUser travels as a Parcelable.
     */
    public static PkInviteDialog newInstance(long liveId, PkUser pkUser) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putParcelable("pk_user", pkUser);
        PkInviteDialog dialog = new PkInviteDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /**
     * Must run before onCreateDialog, which uses context, handler and viewModel; getArguments is
     * assumed non-null, so the dialog has to be created through newInstance.
     */
    private void initialize() {
        EventBus.getDefault().register(this);

        context = getContext();

        Bundle bundle = getArguments();
        liveId = bundle.getLong("live_id");
        pkUser = bundle.getParcelable("pk_user");

        svgaLoader = new SVGAParser(context);

        handler = new InviteHandler(this);
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(context, R.layout.dialog_pk_invite, null);
        binder = ButterKnife.bind(this, root);

        Dialog dialog = new Dialog(context, R.style.DialogTheme_Alert);
        dialog.setContentView(root);

        // The dialog starts locked: back presses and outside touches are ignored until an accept,
        // reject, timeout or failed request unlocks it.
        setDialogCancelable(dialog, false);

        Window window = dialog.getWindow();
        // Full width, 320 dp tall and anchored to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(320));
        window.setGravity(Gravity.BOTTOM);

        startCountdown();
        return dialog;
    }

    /**
     * The cancel button does two things. Once inviteEnded is set, its label reads ok and it opens
     * the choose dialog and closes this one. Before that, it asks the server to cancel the pending
     * invitation. Retry relocks the dialog before restarting.
     */
    @OnClick({R.id.id_dialog_invite_cancel_tv, R.id.id_dialog_invite_retry_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_dialog_invite_cancel_tv:
                if (inviteEnded) {
                    showPkChooseDialog();
                    dismissAllowingStateLoss();
                } else {
                    sendInvite();
                }
                break;
            case R.id.id_dialog_invite_retry_tv:
                setDialogCancelable(getDialog(), false);
                retryInvite();
                break;
        }
    }

    /**
     * Pending ticks are removed so tickCountdown cannot touch unbound views; the animation is
     * stopped before unbind because unbind nulls mInviteSiv.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mInviteSiv != null) {
            mInviteSiv.stopAnimation();
        }
        if (binder != null) {
            binder.unbind();
        }
    }

    /**
     * pk邀请相关消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(LiveMessageEvent messageEvent) {
        PayloadWrapper wrapper = messageEvent.getWrapper();
        if (wrapper == null) {
            return;
        }

        // Payload types other than the three below are ignored.
        switch (wrapper.getPayloadType()) {

            case LIVE_PK_INVITE_ACCEPT:
                // Stopping the ticks keeps a later timeout from replacing the accepted state with
                // the retry state.
                handler.removeCallbacksAndMessages(null);
                setDialogCancelable(getDialog(), true);
                showInviteAccepted();
                break;

            case LIVE_PK_INVITE_REJECT:
                inviteEnded = true;
                setDialogCancelable(getDialog(), true);
                showRetryState();
                break;

            case LIVE_PK_BEGIN:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * 取消pk邀请
     */
    private void sendInvite() {
        // Calls cancelPk despite the method name; the LiveData is observed with this fragment as
        // owner, and its result goes to handleCancelResult.
        viewModel.cancelPk(liveId).observe(this, this::handleCancelResult);
    }

    /**
     * 取消pk邀请结果
     */
    private void handleCancelResult(ApiResult apiResult) {
        // On success the dialog closes; on failure it unlocks and switches to the error state with
        // only the retry button.
        if (apiResult.isSuccess()) {
            mInviteSiv.pauseAnimation();
            dismissAllowingStateLoss();
        } else {
            setDialogCancelable(getDialog(), true);
            showError(apiResult.getMessage());
        }
    }

    private void observeInviteResult() {
        // Called from both startCountdown and retryInvite, so each attempt adds an observation
        // tied to this fragment's lifecycle.
        viewModel.invitePk(liveId, pkUser.getId()).observe(this, this::handleInviteResult);
    }

    /**
     * pk邀请结果
     */
    private void handleInviteResult(ApiResult apiResult) {
        // On success both avatars are preloaded, and an RtcConfigEvent carrying the returned
        // config is posted to other subscribers.
        if (apiResult.isSuccess()) {
            PkData pkData = (PkData) apiResult.getData();
            loadAvatars(pkData);

            RtcConfig rtcConfig = pkData.getRtcConfig();
            EventBus.getDefault().post(new RtcConfigEvent(false, rtcConfig));
        } else {
            setDialogCancelable(getDialog(), true);
            showError(apiResult.getMessage());
        }
    }

    /**
     * Assumes both grades and their users are present; a separate loader is built for each URL.
     */
    private void loadAvatars(PkData pkData) {
        PkGrade selfGrade = pkData.getSelfGrade();
        PkGrade oppGrade = pkData.getOpponentGrade();
        String avatar = selfGrade.getUser().getAvatar();
        String oppAvatar = oppGrade.getUser().getAvatar();

        ImageLoader2 loader = new ImageLoader2.Builder(context).build();
        loader.preload(avatar);

        loader = new ImageLoader2.Builder(context).build();
        loader.preload(oppAvatar);
    }

    private void showError(String error) {
        // Hides cancel and shows retry, so retry is the only button left in the error state.
        mCancelTv.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(error);
        mInviteSiv.pauseAnimation();
    }

    private void startCountdown() {
        // One tick is scheduled a second ahead, then the inviting views are shown and the request
        // is sent.
        handler.sendEmptyMessageDelayed(0, 1000);
        showInviting();
        observeInviteResult();
    }

    private void tickCountdown() {
        // The decrement comes first, so starting from 90 the ninetieth tick reaches 0 and triggers
        // the timeout; any earlier tick posts the next one.
        if (--countdown <= 0) {
            inviteEnded = true;
            setDialogCancelable(getDialog(), true);
            showRetryState();
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void retryInvite() {
        inviteEnded = false;
        countdown = 90;
        // Pending ticks are cleared before a new one is posted, so only one chain runs; two chains
        // would take two seconds off per second.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 1000);
        showInviting();
        observeInviteResult();
    }

    private void showInviting() {
        // Restarts the animation and restores the cancel label, which showRetryState changed to
        // ok.
        loadSvgaAnimation();
        mRetryTv.setVisibility(View.GONE);

        mCancelTv.setVisibility(View.VISIBLE);
        mCancelTv.setText(R.string.cancel);

        String tmpl = getString(R.string.pk_invite_wait_tmpl);

        String tips = String.format(tmpl, pkUser.getUsername());
        mTipsTv.setText(tips);

        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.noCrossFade();
        builder.placeholder(R.drawable.default_avatar);
        builder.error(R.drawable.ic_broken_image_white_24dp);
        builder.build().into(pkUser.getAvatar(), mAvatarIv);
    }

    private void showInviteAccepted() {
        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift.
        mCancelTv.setVisibility(View.INVISIBLE);
        mRetryTv.setVisibility(View.INVISIBLE);
        mTipsTv.setText(R.string.pk_invite_accepted);
        mInviteSiv.pauseAnimation();
    }

    private void showRetryState() {
        mRetryTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(R.string.pk_invite_reject);

        mCancelTv.setVisibility(View.VISIBLE);
        // The cancel button is relabelled ok; with inviteEnded true, pressing it opens the choose
        // dialog.
        mCancelTv.setText(R.string.ok);

        mInviteSiv.pauseAnimation();
    }

    private void showPkChooseDialog() {
        // The choose dialog is shown only when this dialog is hosted by a parent fragment, but the
        // caller dismisses this dialog either way.
        Fragment parent = getParentFragment();
        if (parent != null) {
            PkChooseDialog dialog = PkChooseDialog.newInstance(liveId);
            dialog.show(parent.getChildFragmentManager(), "pkChooseDialog");
        }
    }

    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        // getDialog can return null before creation or after teardown, so the call then does
        // nothing.
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Each call replaces the key listener. Back is consumed while the dialog is locked, and
        // other keys pass through.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !cancelable;
            }
            return false;
        });
    }

    private void loadSvgaAnimation() {
        // Decoding finishes asynchronously, so the view may already be unbound by then; on a
        // decode error the animation view is left as it was.
        svgaLoader.decodeFromAssets("svga/pm.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (mInviteSiv != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mInviteSiv.setVisibility(View.VISIBLE);
                    mInviteSiv.setImageDrawable(drawable);
                    mInviteSiv.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
