/*
 * A banner at the top of the screen announces an official live broadcast with the broadcaster's
 * avatar and text, and closes itself after about five seconds. newInstance puts the broadcast
 * payload and a thread id in the bundle, and onCreate reads them and sets up a Handler countdown.
 * onCreateDialog builds the window, fills the views and sends the first tick. Tapping the banner
 * closes it and, depending on the top activity, shows a toast, asks to leave the current live
 * room, or opens the broadcast's deeplink. It marks the thread read through ChatViewModel unless a
 * push is in progress or the exit prompt is still unanswered or cancelled.
 */
package com.sm.pl.ui.msg.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.chat.ChatOfficalBrocasting;
import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.vm.ChatViewModel;

public class LiveRemindDialog extends BaseDialog {

    @BindView(R.id.iv_live_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.tv_live_tips)
    AppCompatTextView mTipsTv;
    private Context context;

    /**
     * Seconds left before the banner closes itself; only the handler changes this value.
     */
    private int countdown = 5;
    private ChatOfficalBrocasting brocasting;
    /**
     * Stays 0 when the arguments lack a tid, and markAsRead treats 0 as nothing to mark.
     */
    private long tid;

    private ChatViewModel chatViewModel;

    private Unbinder unbinder;
    private Handler handler;

    /**
     * onCreateDialog reads the payload without a null check, so callers must pass one.
     */
    public static LiveRemindDialog newInstance(final ChatOfficalBrocasting brocasting, final long tid) {
        final Bundle args = new Bundle();
        args.putParcelable("live_remind", brocasting);
        args.putLong("tid", tid);
        final LiveRemindDialog fragment = new LiveRemindDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        final Bundle args = getArguments();
        if (args != null) {
            brocasting = args.getParcelable("live_remind");
            tid = args.getLong("tid");
        }

        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);

        // Ticks once per second and dismisses the dialog when the countdown runs out
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Worked example: the first tick sees 5, and each tick lowers the count by one and
                // reschedules one second later. Ticks at 0 to 4 s bring it to 0, and the tick at
                // about 5 s closes the dialog.
                if (countdown <= 0) {
                    // Drops any tick still queued so that nothing fires after dismissal.
                    handler.removeMessages(0);
                    LiveRemindDialog.this.dismissAllowingStateLoss();
                    return;
                }

                countdown--;
                handler.sendEmptyMessageDelayed(0, 1000);
            }

        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.dialog_live_remind, null);
        unbinder = ButterKnife.bind(this, view);

        final Dialog dialog = new Dialog(getContext(), R.style.CustomDialog2);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        // Width is the screen width minus 30 dp in pixels; for example, if dpToPx(30) returns 90,
        // a 1080-pixel screen gives 990.
        final int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(30);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);

        // Joins the username and the text with one space, so "host" and "is live" become "host is
        // live".
        mTipsTv.setText(brocasting.getUsername() + " " + brocasting.getText());

        final ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.placeholder(R.drawable.img_avatar_default);
        builder.error(R.drawable.img_avatar_error);
        builder.noCrossFade();
        builder.build().into(brocasting.getAvatar(), mAvatarIv);

        // Starts the countdown; this relies on the handler created in onCreate, which runs first.
        handler.sendEmptyMessage(0);

        return dialog;
    }

    @OnClick(R.id.ll_go_live)
    void onGoLive(View view) {
        // Dismissed before routing so the banner is gone whichever branch follows.
        dismissAllowingStateLoss();

        // A null or non-FragmentActivity top activity skips navigation but still reaches
        // markAsRead.
        final Activity activity = ActivityManager.getInstance().getTop();
        if (activity instanceof LivePushActivity) {
            // Returns without marking the thread read, so the broadcast stays unread.
            ToastUtils.showRes(context, R.string.live_push_in_progress);
            return;
        }
        if (activity instanceof LivePlayActivity) {
            // Marking read waits for onConfirmGo, so cancelling the prompt leaves the thread
            // unread.
            showConfirmDialog((FragmentActivity) activity);
            return;
        }
        if (activity instanceof FragmentActivity) {
            openDeeplink((FragmentActivity) activity);
        }

        markAsRead();
    }

    private void showConfirmDialog(final FragmentActivity activity) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.live_exit_current));
        confirmDialog.setCancelListener(view -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.setOkListener(view -> onConfirmGo(confirmDialog, activity, view));

        // Shown through the activity's fragment manager because this dialog has already been
        // dismissed.
        confirmDialog.show(activity.getSupportFragmentManager(), "confirmDialog");
    }

    private void onConfirmGo(final ConfirmDialog confirmDialog, final FragmentActivity activity, final View view) {
        confirmDialog.dismissAllowingStateLoss();
        // Opens the link first and then marks the thread read, the same order as the direct path
        // in onGoLive.
        openDeeplink(activity);
        markAsRead();
    }

    private void openDeeplink(final FragmentActivity activity) {
        PageRouter.openUrl(activity, brocasting.getDeeplink());
    }

    private void markAsRead() {
        // A zero or negative id, including the default when no tid was given, sends no request.
        if (tid > 0) {
            chatViewModel.markAsRead(tid);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Removes pending ticks so the countdown cannot dismiss the dialog after its view is gone.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }
}
