/*
 * Shows a bottom dialog that invites the user to a PK from another user, with a per-second
 * countdown, an avatar, an SVGA animation and accept or refuse buttons that send requests through
 * PkViewModel. onCreate runs initData, which reads the arguments and builds the handler;
 * onCreateDialog then binds the views and calls showInvitation, which starts the animation and
 * schedules the first tick. CountdownHandler calls onCountdownTick once a second until the count
 * reaches zero, which dismisses the dialog and sends a refusal. An accept or refuse click stops
 * the ticks and sends its request; a failed request makes the dialog cancelable and shows a toast.
 * A cancel message from the live event bus hides both buttons and stops the countdown, and
 * onDestroyView unregisters the subscriber and clears all pending ticks.
 */
package com.sm.pl.ui.live.dialog;

import android.annotation.SuppressLint;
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
import androidx.appcompat.widget.LinearLayoutCompat;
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
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.pk.PkInvitation;
import com.sm.pl.data.im.payload.pk.PkUser;
import com.sm.pl.data.model.PkData;
import com.sm.pl.data.model.RtcConfig;
import com.sm.pl.event.LiveMessageEvent;
import com.sm.pl.event.RtcConfigEvent;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.vm.PkViewModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkInvitedDialog extends BaseDialog {

    @BindView(R.id.invited_siv)
    SVGAImageView mInvitedSiv;
    @BindView(R.id.avatar_iv)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.tips_tv)
    AppCompatTextView mTipsTv;
    @BindView(R.id.refuse_ll)
    LinearLayoutCompat mRefuseLl;
    @BindView(R.id.accept_ll)
    LinearLayoutCompat mAcceptLl;

    private PkViewModel viewModel;
    /**
     * All countdown scheduling and cancelling goes through message what = 0 on this handler, so
     * removeMessages(0) stops the timer.
     */
    private CountdownHandler handler;

    private long liveId;
    /**
     * Seconds left; it starts at the invitation's value and drops by one on each tick.
     */
    private int countdown;
    private PkUser user;
    private Context context;
    private SVGAParser svgaParser;
    private Unbinder unbinder;

    /**
     * The bundle keys written here must match the ones initData reads back.
     */
    public static PkInvitedDialog newInstance(final long liveId, final PkInvitation invitation) {
        final Bundle args = new Bundle();

        args.putLong("live_id", liveId);
        args.putParcelable("pk_invitation", invitation);

        final PkInvitedDialog fragment = new PkInvitedDialog();

        fragment.setArguments(args);

        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private void initData() {
        EventBus.getDefault().register(this);

        final Bundle args = getArguments();

        liveId = args.getLong("live_id");

        final PkInvitation invitation = args.getParcelable("pk_invitation");

        countdown = invitation.getCountdown();

        user = invitation.getUser();

        context = getContext();

        // The ViewModel is scoped to this dialog fragment.
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);

        handler = new CountdownHandler(this);

        svgaParser = new SVGAParser(context);
    }

    /**
     * The first text shows the full count and the first tick comes 1000 ms later; with a countdown
     * of 10 the text reads 10, then 9 after one second.
     */
    private void showInvitation() {
        loadSvga();

        final String tips = String.format(getString(R.string.pk_invitation_format_string), user.getUsername(), countdown);

        mTipsTv.setText(tips);

        final ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.noCrossFade();
        builder.placeholder(R.drawable.ic_placeholder_avatar);
        builder.error(R.drawable.ic_error_avatar);
        builder.build().into(user.getAvatar(), mAvatarIv);

        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void loadSvga() {
        // Decoding is asynchronous, so the null check below skips the view if unbind has already
        // cleared it; on error the view keeps its layout visibility.
        svgaParser.decodeFromAssets("svga/pm.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(final SVGAVideoEntity videoItem) {
                if (mInvitedSiv != null) {
                    final SVGADrawable drawable = new SVGADrawable(videoItem);

                    mInvitedSiv.setVisibility(View.VISIBLE);
                    mInvitedSiv.setImageDrawable(drawable);
                    mInvitedSiv.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    private void acceptInvitation() {
        // The result is observed with this fragment as lifecycle owner.
        viewModel.acceptPk(liveId, user.getId()).observe(this, result -> onAcceptResult(result));
    }

    private void onAcceptResult(final ApiResult result) {
        if (result.isSuccess()) {
            // A successful accept result is read as PkData.
            final PkData pkData = (PkData) result.getData();
            final RtcConfig rtcConfig = pkData.getRtcConfig();

            // Hands the RTC config from the response to EventBus subscribers outside this dialog.
            EventBus.getDefault().post(new RtcConfigEvent(true, rtcConfig));

            handler.removeMessages(0);

            mInvitedSiv.pauseAnimation();

            dismissAllowingStateLoss();
        } else {
            // On failure the back key and outside touch can now close the dialog, and the toast
            // shows the server message.
            setDialogCancelable(getDialog(), true);

            ToastUtils.show(context, result.getMessage());
        }
    }

    private void refuseInvitation() {
        viewModel.rejectPk(liveId, user.getId()).observe(this, result -> handleRefuseResult(result));
    }

    private void handleRefuseResult(final ApiResult result) {
        if (result.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            setDialogCancelable(getDialog(), true);

            ToastUtils.show(context, result.getMessage());
        }
    }

    private void onCountdownTick() {
        // Decrement happens before display, so with countdown 1 the text shows 0 and the dialog
        // closes; a count that starts at 0 or below also ends on the first tick.
        countdown--;

        final String tips = String.format(getString(R.string.pk_invitation_format_string), user.getUsername(), countdown);

        mTipsTv.setText(tips);

        if (countdown <= 0) {
            mInvitedSiv.pauseAnimation();

            handler.removeMessages(0);

            dismissAllowingStateLoss();

            // Letting the countdown run out is treated as a refusal.
            refuseInvitation();
        } else {
            // Only one tick is pending at a time because each tick schedules the next.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @OnClick
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.accept_ll:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PK_INVITE_ACCEPT);

                // The countdown stops before the request so a tick reaching zero cannot send a
                // refusal while the acceptance is pending.
                handler.removeMessages(0);

                acceptInvitation();
                break;
            case R.id.refuse_ll:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PK_INVITE_REFUSE);

                // Refusing stops the countdown and animation; the dialog stays open until the
                // refusal result arrives.
                handler.removeMessages(0);

                mInvitedSiv.pauseAnimation();

                refuseInvitation();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final View view = View.inflate(context, R.layout.dialog_pk_invitation, null);

        unbinder = ButterKnife.bind(this, view);

        final Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);

        dialog.setContentView(view);

        // The dialog starts non-cancelable, so the user must answer or wait for the countdown.
        setDialogCancelable(dialog, false);

        final Window window = dialog.getWindow();

        // Full width, 320 dp converted to pixels, anchored to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(320));
        window.setGravity(Gravity.BOTTOM);

        // Called here because the views are bound just above.
        showInvitation();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        if (handler != null) {
            // A null token removes every pending tick, so no tick reaches views that are being
            // unbound.
            handler.removeCallbacksAndMessages(null);
        }

        if (mInvitedSiv != null) {
            mInvitedSiv.pauseAnimation();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * getDialog can return null, which is ignored; each call replaces the key listener, which
     * consumes BACK while the dialog is not cancelable and passes other keys on.
     */
    private void setDialogCancelable(final Dialog dialog, final boolean isCancelable) {
        if (dialog == null) {
            return;
        }

        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);

        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !isCancelable;
            } else {
                return false;
            }
        });
    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue; only LIVE_PK_INVITE_CANCEL is
     * handled and other payload types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(final LiveMessageEvent event) {
        final PayloadWrapper payloadWrapper = event.getWrapper();

        if (payloadWrapper == null) {
            return;
        }

        if (payloadWrapper.getPayloadType() == PayloadType.LIVE_PK_INVITE_CANCEL) {
            setDialogCancelable(getDialog(), true);

            // INVISIBLE keeps the buttons' space, so the layout does not shift.
            mRefuseLl.setVisibility(View.INVISIBLE);
            mAcceptLl.setVisibility(View.INVISIBLE);

            handler.removeMessages(0);

            mInvitedSiv.pauseAnimation();

            // The cancel payload is read as a PkInvitation, and its user's name fills the cancel
            // text.
            final PkInvitation invitation = (PkInvitation) payloadWrapper.getPayload();

            final String username = invitation.getUser().getUsername();
            final String tips = String.format(getString(R.string.pk_cancel_format_string), username);

            mTipsTv.setText(tips);
        }
    }

    /**
     * The weak reference stops a pending tick from keeping the dialog alive; once the dialog is
     * collected the tick is dropped.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<PkInvitedDialog> dialogRef;

        CountdownHandler(final PkInvitedDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull final Message msg) {
            final PkInvitedDialog dialog = dialogRef.get();

            if (dialog != null) {
                dialog.onCountdownTick();
            }
        }
    }
}
