/*
 * Shows a centered dialog for a blind-box vote: a countdown to the vote's end time, voting for
 * non-hosts and results pushed over EventBus. onCreate reads the vote start and host flag,
 * registers with EventBus and creates the timer handler and ViewModel. onCreateDialog binds the
 * views and reads a server Date header on a background executor, then posts startCountdown to the
 * main looper. startCountdown dismisses if the end time has passed; otherwise it sets countdown in
 * seconds and starts TimerHandler, which calls tick each second until zero. onDestroyView
 * unregisters, clears the bindings and removes pending timer messages.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.blindbox.BlindboxVote;
import com.sm.pl.data.im.payload.blindbox.BlindboxVoteStart;
import com.sm.pl.event.LiveMessageEvent;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.widget.VoteView;
import com.sm.pl.util.BackgroundExecutor;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.util.WeakHandler;
import com.sm.pl.vm.PropsViewModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperMangoVoteDialog extends BaseDialog {

    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.tv_tips)
    AppCompatTextView mTipsTv;

    private Context context;

    private BlindboxVoteStart voteStart;
    private VoteView voteView;

    private TimerHandler timerHandler;
    /**
     * Whole seconds left in the vote; set by startCountdown and decremented by tick.
     */
    private long countdown;
    /**
     * Milliseconds from the response Date header; it stays 0 when the fetch fails or the header is
     * missing, and then the device clock is used instead.
     */
    private long serverTime;
    private PropsViewModel viewModel;

    private boolean isHost;

    public static SuperMangoVoteDialog newInstance(BlindboxVoteStart voteStart, boolean isHost) {
        Bundle args = new Bundle();
        args.putParcelable("blindbox", voteStart);
        args.putBoolean("host", isHost);

        SuperMangoVoteDialog fragment = new SuperMangoVoteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick
    public void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Runs on a background thread. Exceptions are only printed, and the finally block posts
     * startCountdown whether or not the fetch worked.
     */
    private void fetchServerTime() {
        URLConnection uc = null;
        try {
            // Only the response's Date header is read, never the body.
            String url = FeatureFlags.isDisabled() ? "https://www.baidu.com" : "https://oss.example/c.meta";
            URL singaporeURL = new URL(url);
            uc = (URLConnection) FirebasePerfUrlConnection.instrument(singaporeURL.openConnection());
            // Connecting and reading are each limited to 3000 ms.
            uc.setConnectTimeout(3000);
            uc.setReadTimeout(3000);
            uc.connect();
            // URLConnection.getDate returns the Date header as epoch milliseconds, or 0 when it is
            // absent.
            serverTime = uc.getDate();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The instanceof check is also false when uc is still null because opening the
            // connection failed.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
            // Posted to the main looper because startCountdown touches views and the timer
            // handler.
            new Handler(Looper.getMainLooper())
                    .post(this::startCountdown);
        }
    }

    private void syncTimeInBackground() {
        BackgroundExecutor.getInstance()
                .execute(this::fetchServerTime);
    }

    private void startCountdown() {
        // mTitleTv is null once the bindings are cleared in onDestroyView.
        if (mTitleTv == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The vote has ended once the reference time passes getEndTime(). Example: endTime 100000
        // and serverTime 95500 give not ended, and countdown (100000 - 95500) / 1000 = 4, since
        // integer division drops the 500 ms.
        boolean ended = serverTime > 0 ? serverTime - voteStart.getEndTime() > 0
                : currentTimeMillis - voteStart.getEndTime() > 0;
        if (ended) {
            dismissAllowingStateLoss();
            ToastUtils.showRes(context, R.string.tip_vote_super_mango_timeout);
        } else {
            if (serverTime > 0) {
                countdown = (voteStart.getEndTime() - serverTime) / 1000;
            } else {
                countdown = (voteStart.getEndTime() - currentTimeMillis) / 1000;
            }
            // The first tick runs immediately; tick then schedules each following one itself.
            timerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Being a static nested class, it holds no implicit reference to the dialog and forwards each
     * message to the host given to WeakHandler.
     */
    private static class TimerHandler extends WeakHandler<SuperMangoVoteDialog> {
        public TimerHandler(SuperMangoVoteDialog host) {
            super(host);
        }

        @Override
        protected void handleMessage(Message msg, @NonNull SuperMangoVoteDialog host) {
            host.tick();
        }
    }

    /**
     * Shows the current value, schedules the next tick in 1000 ms, then decrements. Starting from
     * 2, the title shows 2 and then 1, and the third call dismisses.
     */
    private void tick() {
        if (countdown <= 0) {
            dismissAllowingStateLoss();
        } else {
            if (mTitleTv != null) {
                // Hosts and viewers get different title strings, both formatted with the remaining
                // seconds.
                if (isHost) {
                    mTitleTv.setText(String.format(getString(R.string.title_ban_user_supermango_vote2), countdown));
                } else {
                    mTitleTv.setText(String.format(getString(R.string.title_ban_user_supermango_vote), countdown));
                }
            }

            timerHandler.sendEmptyMessageDelayed(0, 1000);
            --countdown;
        }
    }

    private void initData() {
        // Registered in onCreate and unregistered in onDestroyView.
        EventBus.getDefault()
                .register(this);
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            voteStart = args.getParcelable("blindbox");
            isHost = args.getBoolean("host");
        }
        // Created here so it already exists when the background sync posts startCountdown.
        timerHandler = new TimerHandler(this);
        viewModel = ViewModelProviders.of(this).get(PropsViewModel.class);
    }

    private void initViews(View view) {
        // Hosts see a different tip and cannot vote, because the vote view is disabled for them.
        mTipsTv.setText(isHost ? R.string.tip_ban_user_supermango_vote2 : R.string.tip_ban_user_supermango_vote);
        voteView = view.findViewById(R.id.vote_view);
        voteView.setVoteEnabled(!isHost);

        voteView.setOnVoteListener(position -> submitVote(position));
    }

    /**
     * Sends a list with exactly one option name; a position outside 0 to 4 sends an empty list.
     */
    private void submitVote(int position) {
        List<String> options = buildOptions(position);
        viewModel.voteBlindbox2(voteStart.getId(), options)
                .observe(this, result -> handleVoteResult(position, result));

    }

    /**
     * On success the view is told to update the chosen position with false; failures only show the
     * message.
     */
    private void handleVoteResult(int position, ApiResult result) {
        if (result.isSuccess()) {
            voteView.updateVote(position, false);
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_supermango_vote, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.MiddleDialogTheme);
        dialog.setContentView(view);
        //调整dialog背景大小
        dialog.getWindow()
                .setLayout(DensityUtils.dpToPx(355), ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews(view);
        // Starts after initViews so voteView and the text views are bound before the countdown
        // begins.
        syncTimeInBackground();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops onLiveMessageEvent from reaching voteView after its layout is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (timerHandler != null) {
            // Passing null removes every pending message, which ends the tick loop.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Maps positions 0 to 4 to the option names sent to voteBlindbox2.
     */
    private List<String> buildOptions(int position) {
        List<String> options = new ArrayList<>();
        if (position == 0) {
            options.add("first");
        } else if (position == 1) {
            options.add("second");
        } else if (position == 2) {
            options.add("third");
        } else if (position == 3) {
            options.add("fourth");
        } else if (position == 4) {
            options.add("fifth");
        }
        return options;
    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue, so voteView is updated on the UI
     * thread. Null wrappers and other payload types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(LiveMessageEvent event) {
        PayloadWrapper wrapper = event.getWrapper();
        if (wrapper == null) {
            return;
        }
        if (wrapper.getPayloadType() == PayloadType.LIVE_PROP_BLINDBOX_VOTE) {
            BlindboxVote bv = (BlindboxVote) wrapper.getPayload();
            // The cast relies on the payload type checked above.
            voteView.showResult(bv.getResult());
        }
    }
}
