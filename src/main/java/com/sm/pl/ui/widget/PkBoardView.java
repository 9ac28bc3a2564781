/*
 * Renders a head-to-head board for a timed two-side contest: three contributor avatars per side, a
 * score split bar, a status line and three countdowns, all driven by the public bind, start, set
 * and reset calls. Each countdown is a self-rescheduling chain on one shared PkBoardHandler. A
 * start method stores the seconds and posts a message, the handler calls the matching tick method,
 * and the tick updates text, decrements the field and posts again one second later until the value
 * runs out. setResult shows the outcome icons and effect, queues their removal after four seconds,
 * and hands the timer text from the match chain to the status chain. Outside click listeners
 * receive uids read from the stored contributor lists and from the self and opponent uid fields.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.pk.PkBoard;
import com.sm.pl.data.im.payload.pk.PkContributor;
import com.sm.pl.data.im.payload.pk.PkCountdown;
import com.sm.pl.data.im.payload.pk.PkResult;
import com.sm.pl.data.im.payload.pk.PkUser;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class PkBoardView extends LinearLayoutCompat {
    /**
     * Seconds left in the match stage, shown and then decremented once per tick until it drops
     * below zero.
     */
    private long matchCountdown;
    /**
     * Seconds left in the status stage started by setResult; it counts down the same way as
     * matchCountdown and writes the same countdownText.
     */
    private long statusCountdown;
    /**
     * Seconds left in the rush window; unlike the other two, this chain stops at zero rather than
     * below zero.
     */
    private long rushCountdown;

    private AppCompatImageView selfAvatar1;
    private AppCompatImageView selfAvatar2;
    private AppCompatImageView selfAvatar3;
    private AppCompatImageView opponentAvatar1;
    private AppCompatImageView opponentAvatar2;
    private AppCompatImageView opponentAvatar3;
    private AppCompatTextView opponentName;
    private AppCompatImageView followButton;
    private ProgressBar scoreProgress;
    private AppCompatTextView selfScoreText;
    private AppCompatTextView opponentScoreText;
    private AppCompatTextView statusText;
    private AppCompatTextView countdownText;
    private AppCompatTextView rushCountdownText;
    private SVGAImageView winEffectSvga;
    private AppCompatImageView resultIconLeft;
    private SVGAImageView loseEffectSvga;
    private SVGAImageView resultIconRight;

    private Context context;
    private PkUserClickListener pkUserClickListener;
    private SVGAParser svgaLoader;
    /**
     * One handler carries every countdown chain and the hide-effect timer, so reset can clear all
     * of them at once.
     */
    private PkBoardHandler handler;
    private ContributorClickListener contributorClickListener;
    private FollowClickListener followClickListener;
    /**
     * Kept so an avatar tap can map a slot index back to a contributor uid; it is null until a
     * list is bound, and stays null if a null list is bound.
     */
    private List<PkContributor> selfContributors;
    private List<PkContributor> opponentContributors;

    /**
     * Both uids stay 0 until setSelfUid and setOpponent are called, and the click listeners
     * receive whatever value is stored at tap time.
     */
    private long selfUid;
    private long opponentUid;

    public PkBoardView(Context context) {
        this(context, null);
    }

    public PkBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixing the direction to left-to-right keeps the self side on the left and the opponent
        // on the right even under right-to-left locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // initHelpers must run first because initViews reads the context field it sets, and the
        // handler must exist before any public method posts to it.
        initHelpers();
        initViews(context);
    }

    /**
     * Runs once per MESSAGE_MATCH_COUNTDOWN. With a start value of 3 it shows 3, 2, 1 and 0 on
     * four ticks, and the fifth tick sees -1 and ends the chain without changing the text, so the
     * last shown value stays on screen.
     */
    private void tickMatchCountdown() {
        if (matchCountdown < 0) {
            handler.removeMessages(PkBoardHandler.MESSAGE_MATCH_COUNTDOWN);
        } else {
            countdownText.setText(TimeUtils.formatMinutesSeconds(matchCountdown));
            matchCountdown--;
            // Nothing here removes an earlier pending tick. startMatchCountdown removes it before
            // a new chain starts.
            handler.sendEmptyMessageDelayed(PkBoardHandler.MESSAGE_MATCH_COUNTDOWN, 1000);
        }
    }

    /**
     * Each side's layout gets its own lambda that captures the side flag; the uid is read when the
     * tap happens, not when the listener is created.
     */
    private OnClickListener createUserClickListener(boolean isSelf) {
        return v -> onUserClicked(isSelf, v);
    }

    /**
     * The list is stored before the null check so that clicks also see a null list and ignore
     * taps. Sizes 1 to 3 load that many avatars into the leftmost slots and fill the rest with the
     * opponent placeholder. An empty list, or one with four or more entries, falls to the last
     * branch and shows placeholders only. A null list leaves the slots' current images as they
     * are.
     */
    private void bindOpponentContributors(List<PkContributor> contributors) {
        opponentContributors = contributors;
        if (contributors == null) {
            return;
        }
        int size = contributors.size();
        if (size == 3) {
            loadAvatar(contributors.get(0).getAvatar(), opponentAvatar1);
            loadAvatar(contributors.get(1).getAvatar(), opponentAvatar2);
            loadAvatar(contributors.get(2).getAvatar(), opponentAvatar3);
        } else if (size == 2) {
            loadAvatar(contributors.get(0).getAvatar(), opponentAvatar1);
            loadAvatar(contributors.get(1).getAvatar(), opponentAvatar2);
            opponentAvatar3.setImageResource(R.drawable.online_3);
        } else if (size == 1) {
            loadAvatar(contributors.get(0).getAvatar(), opponentAvatar1);
            opponentAvatar2.setImageResource(R.drawable.online_3);
            opponentAvatar3.setImageResource(R.drawable.online_3);
        } else {
            opponentAvatar1.setImageResource(R.drawable.online_3);
            opponentAvatar2.setImageResource(R.drawable.online_3);
            opponentAvatar3.setImageResource(R.drawable.online_3);
        }
    }

    /**
     * Run by MESSAGE_HIDE_EFFECT four seconds after setResult; it stops and hides both effects and
     * hides both icons, whichever result was shown.
     */
    private void hideResultViews() {
        winEffectSvga.stopAnimation();
        winEffectSvga.setVisibility(View.INVISIBLE);
        resultIconLeft.setVisibility(View.INVISIBLE);
        loseEffectSvga.stopAnimation();
        loseEffectSvga.setVisibility(View.INVISIBLE);
        resultIconRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from setResult. Posting the first tick with no delay shows the start value at once
     * instead of a second later.
     */
    private void startStatusCountdown(long countdown) {
        statusCountdown = countdown;
        statusText.setText(R.string.pk_stage_matching);
        // the match countdown ends once the status countdown takes over
        handler.removeMessages(PkBoardHandler.MESSAGE_MATCH_COUNTDOWN);
        handler.removeMessages(PkBoardHandler.MESSAGE_STATUS_COUNTDOWN);
        handler.sendEmptyMessage(PkBoardHandler.MESSAGE_STATUS_COUNTDOWN);
    }

    private void updateScores(long selfScore, long opponentScore) {
        selfScoreText.setText(String.valueOf(selfScore));
        opponentScoreText.setText(String.valueOf(opponentScore));
        // A zero sum would divide by zero, so an empty contest shows an even split at 50.
        // Otherwise the bar gets the self share as a whole percent, truncated: self 30 and
        // opponent 10 give 3000 / 40 = 75.
        long sum = selfScore + opponentScore;
        if (sum == 0) {
            scoreProgress.setProgress(50);
        } else {
            long percentage = selfScore * 100 / sum;
            scoreProgress.setProgress((int) percentage);
        }
    }

    /**
     * Taps on a slot with no contributor behind it are ignored. With two contributors, tapping the
     * third avatar passes index 2, fails the size check and returns.
     */
    private void onContributorClicked(boolean isSelf, int index, View view) {
        if (contributorClickListener == null) {
            return;
        }
        List<PkContributor> contributors = isSelf ? selfContributors : opponentContributors;
        if (contributors == null) {
            return;
        }
        if (contributors.size() <= index) {
            return;
        }
        PkContributor contributor = contributors.get(index);
        contributorClickListener.onContributorClick(contributor.getUid());
    }

    /**
     * Builds a fresh ImageLoader2 for each avatar, with the small-avatar placeholder, the
     * default-avatar error drawable and no cross-fade, and loads url into the given slot.
     */
    private void loadAvatar(String url, AppCompatImageView into) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.noCrossFade();
        builder.placeholder(R.drawable.user_avatar_small);
        builder.error(R.drawable.user_avatar_default);
        builder.build().into(url, into);
    }

    private void initHelpers() {
        context = getContext();
        svgaLoader = new SVGAParser(context);
        // The handler is given this view so that each message can call back into the tick and hide
        // methods.
        handler = new PkBoardHandler(PkBoardView.this);
    }

    /**
     * The win and loss effects decode the same asset, so only the target view differs. The target
     * is made visible only after decoding completes, and a failed decode leaves it as it was.
     */
    private void playResultEffect(SVGAImageView effectView) {
        svgaLoader.decodeFromAssets("svga/pw.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                effectView.setVisibility(View.VISIBLE);
                effectView.setImageDrawable(drawable);
                effectView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Binds one avatar slot to a fixed side and a list index from 0 to 2, so onContributorClicked
     * can look up the contributor at tap time.
     */
    private OnClickListener createContributorClickListener(boolean isSelf, int index) {
        return view -> onContributorClicked(isSelf, index, view);
    }

    private void onUserClicked(boolean isSelf, View view) {
        if (pkUserClickListener == null) {
            return;
        }
        pkUserClickListener.onPkUserClick(isSelf ? selfUid : opponentUid);
    }

    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to the
        // board.
        View root = inflate(context, R.layout.widget_pk_board, PkBoardView.this);
        RelativeLayout selfLayout = root.findViewById(R.id.pk_board_self_layout);
        winEffectSvga = root.findViewById(R.id.pk_board_win_effects);
        resultIconLeft = root.findViewById(R.id.pk_board_result_left);
        selfAvatar1 = root.findViewById(R.id.pk_board_self_avatar_1);
        selfAvatar2 = root.findViewById(R.id.pk_board_self_avatar_2);
        selfAvatar3 = root.findViewById(R.id.pk_board_self_avatar_3);
        RelativeLayout opponentLayout = root.findViewById(R.id.pk_board_opponent_layout);
        loseEffectSvga = root.findViewById(R.id.pk_board_lose_effects);
        resultIconRight = root.findViewById(R.id.pk_board_result_right);
        opponentAvatar1 = root.findViewById(R.id.pk_board_opponent_avatar_1);
        opponentAvatar2 = root.findViewById(R.id.pk_board_opponent_avatar_2);
        opponentAvatar3 = root.findViewById(R.id.pk_board_opponent_avatar_3);
        opponentName = root.findViewById(R.id.pk_board_opponent_name);
        followButton = root.findViewById(R.id.pk_board_follow);
        statusText = root.findViewById(R.id.pk_board_status_text);
        countdownText = root.findViewById(R.id.pk_board_countdown);
        rushCountdownText = root.findViewById(R.id.pk_board_rush_text);
        scoreProgress = root.findViewById(R.id.pk_board_score_progress);
        selfScoreText = root.findViewById(R.id.pk_board_self_score);
        opponentScoreText = root.findViewById(R.id.pk_board_opponent_score);
        // One typeface loaded from assets is shared by the countdown text and both score texts.
        Typeface spssb = Typeface.createFromAsset(PkBoardView.this.context.getAssets(), "fonts/sspb.otf");
        countdownText.setTypeface(spssb);
        selfScoreText.setTypeface(spssb);
        opponentScoreText.setTypeface(spssb);
        followButton.setOnClickListener(PkBoardView.this::onFollowClicked);
        LinearLayoutCompat teamInfoLayout = root.findViewById(R.id.pk_board_team_info_layout);
        ViewGroup.LayoutParams teamInfoLayoutParams = teamInfoLayout.getLayoutParams();
        teamInfoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The team-info block is forced to full width and three quarters of the screen height, for
        // example 1440 px on a 1920 px screen.
        teamInfoLayoutParams.height = ScreenUtils.getScreenHeight(context) * 3 / 4;
        teamInfoLayout.requestLayout();
        // A tap on a whole side reports that side's user uid, while the avatar taps below report
        // individual contributor uids.
        selfLayout.setOnClickListener(PkBoardView.this.createUserClickListener(true));
        opponentLayout.setOnClickListener(PkBoardView.this.createUserClickListener(false));
        selfAvatar1.setOnClickListener(PkBoardView.this.createContributorClickListener(true, 0));
        selfAvatar2.setOnClickListener(PkBoardView.this.createContributorClickListener(true, 1));
        selfAvatar3.setOnClickListener(PkBoardView.this.createContributorClickListener(true, 2));
        opponentAvatar1.setOnClickListener(PkBoardView.this.createContributorClickListener(false, 0));
        opponentAvatar2.setOnClickListener(PkBoardView.this.createContributorClickListener(false, 1));
        opponentAvatar3.setOnClickListener(PkBoardView.this.createContributorClickListener(false, 2));
    }

    /**
     * Runs once per MESSAGE_RUSH_COUNTDOWN. With a start value of 3 it shows 3, 2 and 1, and the
     * fourth tick sees 0, clears the text and stops, so unlike the other chains no zero is ever
     * displayed.
     */
    private void tickRushCountdown() {
        if (rushCountdown <= 0) {
            rushCountdownText.setText("");
            handler.removeMessages(PkBoardHandler.MESSAGE_RUSH_COUNTDOWN);
        } else {
            String text = context.getString(R.string.pk_time_rush);
            // The string resource is a format pattern that takes the remaining seconds;
            // Locale.ENGLISH keeps the digits Western whatever the device locale.
            rushCountdownText.setText(String.format(Locale.ENGLISH, text, rushCountdown));
            rushCountdown--;
            handler.sendEmptyMessageDelayed(PkBoardHandler.MESSAGE_RUSH_COUNTDOWN, 1000);
        }
    }

    private void onFollowClicked(View view) {
        if (followClickListener != null) {
            followClickListener.onFollowClick(opponentUid);
        }
    }

    /**
     * Mirrors tickMatchCountdown for the status stage and writes the same countdownText.
     * startStatusCountdown has already removed the match chain, so only one of the two updates the
     * text.
     */
    private void tickStatusCountdown() {
        if (statusCountdown < 0) {
            handler.removeMessages(PkBoardHandler.MESSAGE_STATUS_COUNTDOWN);
        } else {
            countdownText.setText(TimeUtils.formatMinutesSeconds(statusCountdown));
            statusCountdown--;
            handler.sendEmptyMessageDelayed(PkBoardHandler.MESSAGE_STATUS_COUNTDOWN, 1000);
        }
    }

    /**
     * Follows the same size rules as bindOpponentContributors, but empty slots get the self-side
     * placeholder drawable.
     */
    private void bindSelfContributors(List<PkContributor> contributors) {
        selfContributors = contributors;
        if (contributors == null) {
            return;
        }
        int size = contributors.size();
        if (size == 3) {
            loadAvatar(contributors.get(0).getAvatar(), selfAvatar1);
            loadAvatar(contributors.get(1).getAvatar(), selfAvatar2);
            loadAvatar(contributors.get(2).getAvatar(), selfAvatar3);
        } else if (size == 2) {
            loadAvatar(contributors.get(0).getAvatar(), selfAvatar1);
            loadAvatar(contributors.get(1).getAvatar(), selfAvatar2);
            selfAvatar3.setImageResource(R.drawable.svg_warior);
        } else if (size == 1) {
            loadAvatar(contributors.get(0).getAvatar(), selfAvatar1);
            selfAvatar2.setImageResource(R.drawable.svg_warior);
            selfAvatar3.setImageResource(R.drawable.svg_warior);
        } else {
            selfAvatar1.setImageResource(R.drawable.svg_warior);
            selfAvatar2.setImageResource(R.drawable.svg_warior);
            selfAvatar3.setImageResource(R.drawable.svg_warior);
        }
    }

    /**
     * Any rush tick still pending is removed before the new chain starts.
     */
    private void startRushCountdown(int seconds) {
        rushCountdown = seconds;
        // Posting with no delay shows the first value immediately.
        handler.removeMessages(PkBoardHandler.MESSAGE_RUSH_COUNTDOWN);
        handler.sendEmptyMessage(PkBoardHandler.MESSAGE_RUSH_COUNTDOWN);
    }

    /**
     * Rebinds both contributor rows and the score bar from one board snapshot; countdowns, names
     * and result views are left untouched.
     */
    public void bindBoard(PkBoard board) {
        PkUser self = board.getSelf();
        PkUser opponent = board.getOpponent();
        List<PkContributor> selfContributors = self.getContributors();
        List<PkContributor> opponentContributors = opponent.getContributors();
        bindSelfContributors(selfContributors);
        bindOpponentContributors(opponentContributors);
        updateScores(self.getScore(), opponent.getScore());
    }

    public void reset() {
        // Passing null removes every pending message on the handler. That ends all three countdown
        // chains and any pending hide-effect, so no later tick overwrites the reset text.
        handler.removeCallbacksAndMessages(null);
        selfAvatar1.setImageResource(R.drawable.svg_warior);
        selfAvatar2.setImageResource(R.drawable.svg_warior);
        selfAvatar3.setImageResource(R.drawable.svg_warior);
        opponentAvatar1.setImageResource(R.drawable.online_3);
        opponentAvatar2.setImageResource(R.drawable.online_3);
        opponentAvatar3.setImageResource(R.drawable.online_3);
        winEffectSvga.stopAnimation();
        winEffectSvga.setVisibility(INVISIBLE);
        resultIconLeft.setVisibility(INVISIBLE);
        loseEffectSvga.stopAnimation();
        loseEffectSvga.setVisibility(INVISIBLE);
        resultIconRight.setVisibility(INVISIBLE);
        statusText.setText(R.string.pk_stage_match);
        countdownText.setText(R.string.pk_time_default);
        opponentName.setText("");
        followButton.setVisibility(INVISIBLE);
        selfScoreText.setText(String.valueOf(0));
        opponentScoreText.setText(String.valueOf(0));
        scoreProgress.setProgress(50);
        rushCountdownText.setText("");
    }

    /**
     * A pending match tick is removed before the new chain starts. The match chain is stopped by
     * startStatusCountdown or by reset.
     */
    public void startMatchCountdown(long countdown) {
        matchCountdown = countdown;
        statusText.setText(R.string.pk_stage_match);
        handler.removeMessages(PkBoardHandler.MESSAGE_MATCH_COUNTDOWN);
        handler.sendEmptyMessage(PkBoardHandler.MESSAGE_MATCH_COUNTDOWN);
    }

    /**
     * Stores the uid reported by taps on the opponent side and on the follow button.
     */
    public void setOpponent(long uid, String nickname) {
        opponentUid = uid;
        opponentName.setText(nickname);
    }

    public void setOnContributerClickListener(ContributorClickListener listener) {
        contributorClickListener = listener;
    }

    public void setOnFollowClickListener(FollowClickListener listener) {
        followClickListener = listener;
    }

    public void setOnPkUserClickListener(PkUserClickListener listener) {
        pkUserClickListener = listener;
    }

    /**
     * Following the opponent hides the follow button and not following shows it; reset hides it
     * again.
     */
    public void setOpponentRelation(boolean following) {
        if (following) {
            followButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each case shows the icons for its outcome. A win or a loss also plays the effect on one
     * side, while a tie shows the same icon on both sides and plays no effect. Any other value
     * changes no views but still queues the hide and starts the status countdown.
     */
    public void setResult(PkResult result) {
        switch (result.getResult()) {
            case WIN: {
                loseEffectSvga.setVisibility(View.INVISIBLE);
                resultIconRight.setVisibility(View.VISIBLE);
                resultIconRight.setImageResource(R.drawable.svg_lose);
                resultIconLeft.setVisibility(View.INVISIBLE);
                playResultEffect(winEffectSvga);
            }
            break;
            case LOSE: {
                winEffectSvga.setVisibility(View.INVISIBLE);
                resultIconLeft.setVisibility(View.VISIBLE);
                resultIconLeft.setImageResource(R.drawable.svg_lose);
                resultIconRight.setVisibility(View.INVISIBLE);
                playResultEffect(loseEffectSvga);
            }
            break;
            case TIE: {
                winEffectSvga.setVisibility(View.INVISIBLE);
                resultIconLeft.setVisibility(View.VISIBLE);
                resultIconLeft.setImageResource(R.drawable.lxpk);
                loseEffectSvga.setVisibility(View.INVISIBLE);
                resultIconRight.setVisibility(View.VISIBLE);
                resultIconRight.setImageResource(R.drawable.lxpk);
            }
            break;
            default:
                // no-op
                break;
        }
        // Four seconds later hideResultViews clears whichever icons and effect this call showed.
        handler.sendEmptyMessageDelayed(PkBoardHandler.MESSAGE_HIDE_EFFECT, 4000);
        // Hands countdownText over to the status stage, since startStatusCountdown also ends the
        // match chain.
        startStatusCountdown(result.getCountdown());
    }

    /**
     * The rush chain writes its own text view, so it runs alongside whichever of the match or
     * status chains is active.
     */
    public void setRush(PkCountdown countdown) {
        startRushCountdown(countdown.getCountdown());
    }

    public void setSelfUid(long uid) {
        selfUid = uid;
    }

    /**
     * Holds the view weakly, so queued messages do not keep a detached board reachable; once the
     * view has been collected, every message is dropped.
     */
    private static class PkBoardHandler extends Handler {
        private static final int MESSAGE_MATCH_COUNTDOWN = 0;
        private static final int MESSAGE_RUSH_COUNTDOWN = 1;
        private static final int MESSAGE_STATUS_COUNTDOWN = 2;
        private static final int MESSAGE_HIDE_EFFECT = 3;

        private WeakReference<PkBoardView> viewRef;

        PkBoardHandler(PkBoardView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PkBoardView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Each what value maps to one view method, and the tick methods repost the same what,
            // which keeps their chain alive.
            switch (msg.what) {
                case MESSAGE_MATCH_COUNTDOWN: {
                    view.tickMatchCountdown();
                }
                break;
                case MESSAGE_RUSH_COUNTDOWN: {
                    view.tickRushCountdown();
                }
                break;
                case MESSAGE_STATUS_COUNTDOWN: {
                    view.tickStatusCountdown();
                }
                break;
                case MESSAGE_HIDE_EFFECT: {
                    view.hideResultViews();
                }
                break;
                default:
                    // no-op.
                    break;
            }
        }
    }

    /**
     * Receives opponentUid when the follow button is tapped; setOpponentRelation controls whether
     * that button is shown.
     */
    public interface FollowClickListener {
        void onFollowClick(long opponentUid);
    }

    public interface PkUserClickListener {
        void onPkUserClick(long uid);
    }

    public interface ContributorClickListener {
        void onContributorClick(long uid);
    }
}
