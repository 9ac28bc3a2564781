/*
 * Drives the on-screen overlay of a live room, both for the broadcaster's own stream and for a
 * viewer watching someone else's stream. IM payloads arrive as EventBus LiveMessageEvents, are
 * dropped unless they belong to the current host, and are routed by payload type to handlers that
 * update the chat list, gift animations, the PK board, the guest-link view and the blind-box
 * views. Entry data published on the activity-scoped LiveViewModel runs one-time room setup
 * (stats, banners, games, delayed tips), and the LiveHandler fires those delayed tips later
 * through a weak reference. Optional views sit in ViewStubs and are inflated on first use, so
 * every reset and release path checks them for null. reloadLive switches the same fragment to
 * another room by clearing per-room flags, pending messages and displays.
 */
package com.sm.pl.ui.live.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.blindbox.BlindboxNotification;
import com.sm.pl.data.im.payload.blindbox.BlindboxOpen;
import com.sm.pl.data.im.payload.blindbox.BlindboxSend;
import com.sm.pl.data.im.payload.blindbox.BlindboxVoteStart;
import com.sm.pl.data.im.payload.guestlive.GuestLiveBoard;
import com.sm.pl.data.im.payload.guestlive.GuestLiveCount;
import com.sm.pl.data.im.payload.guestlive.GuestLiveHello;
import com.sm.pl.data.im.payload.guestlive.GuestLiveUser;
import com.sm.pl.data.im.payload.live.LiveAudience;
import com.sm.pl.data.im.payload.live.LiveEntry;
import com.sm.pl.data.im.payload.live.LiveFollow;
import com.sm.pl.data.im.payload.live.LiveGift;
import com.sm.pl.data.im.payload.live.LiveLuckGift;
import com.sm.pl.data.im.payload.live.LiveNotification;
import com.sm.pl.data.im.payload.live.LiveRecommendCard;
import com.sm.pl.data.im.payload.live.LiveSendBody;
import com.sm.pl.data.im.payload.live.LiveSimpleUser;
import com.sm.pl.data.im.payload.live.LiveStatistics;
import com.sm.pl.data.im.payload.live.LiveText;
import com.sm.pl.data.im.payload.live.LiveVipEntry;
import com.sm.pl.data.im.payload.pk.PkBoard;
import com.sm.pl.data.im.payload.pk.PkCountdown;
import com.sm.pl.data.im.payload.pk.PkInvitation;
import com.sm.pl.data.im.payload.pk.PkResult;
import com.sm.pl.data.im.payload.pk.PkUser;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Banner;
import com.sm.pl.data.model.Emoji;
import com.sm.pl.data.model.FirstChargeState;
import com.sm.pl.data.model.Gift;
import com.sm.pl.data.model.GiftCombo;
import com.sm.pl.data.model.IMState;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.LiveDetail;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveFull;
import com.sm.pl.data.model.LiveOnData;
import com.sm.pl.data.model.LivePlayerState;
import com.sm.pl.data.model.LivePushState;
import com.sm.pl.data.model.PkData;
import com.sm.pl.data.model.Props;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.ShareInfo;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserInfo;
import com.sm.pl.data.model.Vip;
import com.sm.pl.data.model.manager.IMStateLiveData;
import com.sm.pl.data.model.manager.LiveForbidRecordManager;
import com.sm.pl.data.model.manager.LivePlayerStateLiveData;
import com.sm.pl.data.model.manager.LivePushStateLiveData;
import com.sm.pl.data.model.manager.LiveRtcConnectionStateLiveData;
import com.sm.pl.data.model.manager.NotificationOpenRemindManager;
import com.sm.pl.data.model.manager.UnreadCountLiveData;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.FirstChargeTipsRepo;
import com.sm.pl.download.RoundedBannerImageLoader;
import com.sm.pl.event.AcceptGuestLiveEvent;
import com.sm.pl.event.BlindboxSelectEvent;
import com.sm.pl.event.CameraFlipEvent;
import com.sm.pl.event.ChangeToSingleViewEvent;
import com.sm.pl.event.ChargeEvent;
import com.sm.pl.event.ComboFinishedEvent;
import com.sm.pl.event.FollowEvent;
import com.sm.pl.event.GiftClickEvent;
import com.sm.pl.event.GiftSendEvent;
import com.sm.pl.event.GuestHangupEvent;
import com.sm.pl.event.HangupEvent;
import com.sm.pl.event.PubKeyboardEvent;
import com.sm.pl.event.LiveMessageEvent;
import com.sm.pl.event.LiveTransformEvent;
import com.sm.pl.event.LiveWelcomeTipsEvent;
import com.sm.pl.event.CarmeraMirrorEvent;
import com.sm.pl.event.QuitPkEvent;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.im.dispatch.IMConnector;
import com.sm.pl.im.dispatch.message.target.ImTarget;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.gift.GiftDialog;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.adapter.SimpleAudienceAdapter;
import com.sm.pl.ui.live.dialog.AnchorMoreDialog;
import com.sm.pl.ui.live.dialog.AudienceDialog;
import com.sm.pl.ui.live.dialog.BeautySettingDialog;
import com.sm.pl.ui.live.dialog.EffectSettingDialog;
import com.sm.pl.ui.live.dialog.GamePanelDialog;
import com.sm.pl.ui.live.dialog.GuestLiveDialog;
import com.sm.pl.ui.live.dialog.HourRankDialog;
import com.sm.pl.ui.live.dialog.ItemsDialog;
import com.sm.pl.ui.live.dialog.MyPkDialog;
import com.sm.pl.ui.live.dialog.PkInvitedDialog;
import com.sm.pl.ui.live.dialog.PkProcessDialog;
import com.sm.pl.ui.live.dialog.ProfileDialog;
import com.sm.pl.ui.live.dialog.SecretLiveChangeDialog;
import com.sm.pl.ui.live.dialog.SecretLiveDataDialog;
import com.sm.pl.ui.live.dialog.ShareDialog;
import com.sm.pl.ui.live.dialog.SuperMangoChooseDialog;
import com.sm.pl.ui.live.dialog.SuperMangoHelpDialog;
import com.sm.pl.ui.live.dialog.SuperMangoSendDialog;
import com.sm.pl.ui.live.dialog.SuperMangoVoteDialog;
import com.sm.pl.ui.me.vip.VipActivity;
import com.sm.pl.ui.msg.dialog.FollowRemindDialog;
import com.sm.pl.ui.msg.dialog.MsgDialog;
import com.sm.pl.ui.rank.dialog.RankDialog;
import com.sm.pl.ui.widget.AvatarView;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.GiftSvgaImageView;
import com.sm.pl.ui.widget.GuestView;
import com.sm.pl.ui.widget.LiveEntryAnim;
import com.sm.pl.ui.widget.LiveLuckGiftNotifyView;
import com.sm.pl.ui.widget.LiveNotifyView;
import com.sm.pl.ui.widget.LiveRecCardView;
import com.sm.pl.ui.widget.Mp4GiftView;
import com.sm.pl.ui.widget.PkBoardView;
import com.sm.pl.ui.widget.PkStartAnim;
import com.sm.pl.ui.widget.PubTextView;
import com.sm.pl.ui.widget.PubView;
import com.sm.pl.ui.widget.SuperCarView;
import com.sm.pl.ui.widget.SuperMangoApearView;
import com.sm.pl.ui.widget.SuperMangoGetTipsView;
import com.sm.pl.ui.widget.SuperMangoNotifyView;
import com.sm.pl.ui.widget.SuperMangoOpenView;
import com.sm.pl.ui.widget.WebpView;
import com.sm.pl.ui.widget.emojiview.EmojiView;
import com.sm.pl.ui.widget.loveview.LoveLikeLayout;
import com.sm.pl.ui.widget.rewardlayout.RewardLayout;
import com.sm.pl.ui.widget.rewardlayout.anim.ComboTextHolder;
import com.sm.pl.ui.widget.rewardlayout.anim.RewardAnimations;
import com.sm.pl.ui.widget.risenum.RiseNumberTextView;
import com.sm.pl.util.ClickUtils;
import com.sm.pl.util.ClipboardUtils;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.KeyboardUtils;
import com.sm.pl.util.KeyboardVisibilityObserver;
import com.sm.pl.util.LogUtils;
import com.sm.pl.util.NotificationUtils;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.util.PermissionUtils;
import com.sm.pl.util.ShareHelper;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.LiveViewModel;
import com.sm.pl.vm.RelationViewModel;
import com.sm.pl.vm.UserViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs in one of two modes chosen by the anchor argument: with no anchor it is the broadcaster's
 * own room (anchor mode), otherwise it shows the given anchor's room to a viewer. Mode checks
 * appear throughout the class, and several methods cast the host activity to LivePushActivity or
 * LivePlayActivity to match the mode.
 */
public class LiveFragment extends BaseFragment {
    /**
     * Bundle key written by newInstance and read back by initArguments; both must use the same key
     * or the fragment silently falls into anchor mode.
     */
    private static final String ARG_ANCHOR = "anchor";
    @BindView(R.id.live_audience_rv)
    RecyclerView mAudienceRv;
    @BindView(R.id.live_audience_tv)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.live_avatar_av)
    AvatarView mAvatarAv;
    @BindView(R.id.live_car_scv)
    SuperCarView mCarScv;
    @BindView(R.id.live_card_rcv)
    LiveRecCardView mCardRcv;
    @BindView(R.id.live_follow_iv)
    AppCompatImageView mFollowIv;
    @BindView(R.id.live_game_iv)
    AppCompatImageView mGameIv;
    @BindView(R.id.live_gift_iv)
    AppCompatImageView mGiftIv;
    @BindView(R.id.live_gift_mgv)
    Mp4GiftView mGiftMgv;
    /**
     * Combo list of received gifts, driven by the adapter from createGiftComboAdapter.
     * onDestroyView releases it and sets the field to null, which is why onResume, onPause and
     * resetLiveState check it before use.
     */
    @BindView(R.id.live_gift_rd)
    RewardLayout mGiftRd;
    @BindView(R.id.live_gift_siv)
    GiftSvgaImageView mGiftSiv;
    @BindView(R.id.live_guest_live_count_tv)
    AppCompatTextView mGuestLiveCountTv;
    @BindView(R.id.live_guest_live_fl)
    FrameLayout mGuestLiveFl;
    @BindView(R.id.live_guest_live_iv)
    AppCompatImageView mGuestLiveIv;
    @BindView(R.id.live_hour_rank_tv)
    AppCompatTextView mHourRankTv;
    @BindView(R.id.live_income_tv)
    AppCompatTextView mIncomeTv;
    @BindView(R.id.live_item_iv)
    AppCompatImageView mItemIv;
    @BindView(R.id.live_top_ll)
    LinearLayoutCompat mLiveTopLl;
    @BindView(R.id.live_more_iv)
    AppCompatImageView mMoreIv;
    /**
     * Bottom row of room buttons; it swaps places with the text input panel as the keyboard and
     * emoji panel open and close.
     */
    @BindView(R.id.live_operate_rl)
    RelativeLayout mOperateRl;
    @BindView(R.id.live_pk_iv)
    AppCompatImageView mPkIv;
    @BindView(R.id.live_private_iv)
    AppCompatImageView mPrivateIv;
    @BindView(R.id.live_pub_pv)
    PubView mPubPv;
    /**
     * Reconnect banner whose visibility and background are set only by refreshReconnectTips.
     */
    @BindView(R.id.live_reconnect_tv)
    AppCompatTextView mReconnectTv;
    @BindView(R.id.live_root_rl)
    RelativeLayout mRootRl;
    /**
     * The three times views belong to combo slots 0, 1 and 2 of the gift combo list, as picked by
     * updateGiftTimes; slots beyond 2 get no times animation.
     */
    @BindView(R.id.live_times1_siv)
    SVGAImageView mTimes1Siv;
    @BindView(R.id.live_times2_siv)
    SVGAImageView mTimes2Siv;
    @BindView(R.id.live_times3_siv)
    SVGAImageView mTimes3Siv;
    @BindView(R.id.live_uid_tv)
    AppCompatTextView mUidTv;
    @BindView(R.id.live_unread_count_iv)
    AppCompatImageView mUnreadCountIv;
    @BindView(R.id.live_username_tv)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.live_webp_wv)
    WebpView mWebpWv;
    /**
     * Games and props are copied from the entry data by updateGames and read by onGameClick and
     * showGamePanel; the casts assume the entry data returns ArrayList instances.
     */
    private ArrayList<Props> gameProps;
    private ArrayList<Banner> games;
    /**
     * Banner carousel inflated from its ViewStub by initBanner; it stays null until entry data
     * arrives, which updateBannerMargin checks before touching it.
     */
    private com.youth.banner.Banner bannerView;
    private PkStartAnim pkStartAnim;
    /**
     * The input panel and its emoji view, edit text and send button are created together in
     * getInputPanel, so all four stay null until the first showInputPanel call.
     */
    private LinearLayoutCompat inputPanel;
    private EmojiView emojiView;
    private AppCompatEditText inputEditText;
    private AppCompatTextView sendButton;

    /**
     * True from the first PK board payload until a PK end payload, a QuitPkEvent or reloadLive;
     * rush and result payloads are ignored while it is false, and it selects the PK layout in
     * updateBannerMargin.
     */
    private boolean pkRunning;
    /**
     * Mirrors the soft keyboard as reported by the keyboard observer; it keeps the shown callback
     * from acting twice and decides what a tap on the touch view does.
     */
    private boolean keyboardShown;
    /**
     * True while the emoji panel is shown in place of the keyboard under the input field;
     * toggleEmojiPanel sets it and refreshInput, onGuestAction and the keyboard-hidden callback
     * read or clear it.
     */
    private boolean inputVisible;
    /**
     * True while a guest is linked into the stream, set by hello/accept payloads or a non-empty
     * guest board; while set, PK invitations are ignored, the PK icon shows the unsupported dialog
     * and camera mirroring is hidden.
     */
    private boolean guestJoined;
    /**
     * The guest currently shown in the guest view, taken from a hello payload or the first user of
     * a guest board; cleared on an empty board, a ChangeToSingleViewEvent and reloadLive.
     */
    private GuestLiveUser connectedGuest;
    /**
     * Set by AcceptGuestLiveEvent; the next PK invitation is swallowed and clears it again, see
     * onPkInvited.
     */
    private boolean guestAccepted;

    /**
     * Makes onLiveEntryLoaded run its setup once per room even when the LiveViewModel republishes
     * entry data; reloadLive clears it for the next room.
     */
    private boolean entryLoaded;
    /**
     * True when the live has no passphrase; refreshLayoutState and updatePrivateState show the
     * private-room icon only while it is true.
     */
    private boolean publicRoom;

    private SimpleAudienceAdapter audienceAdapter;

    private GuestView guestView;

    /**
     * Null in anchor mode; in viewer mode it supplies the host's user data, live id and cover.
     */
    private Anchor anchor;
    /**
     * Gift last reported by a GiftClickEvent; posted again as a GiftSendEvent when the gift dialog
     * is cancelled, and its loop id is cleared when a combo finishes.
     */
    private Gift lastGift;
    private Unbinder unbinder;
    private RelationViewModel relationViewModel;
    private UserViewModel userViewModel;
    private LiveViewModel liveViewModel;
    private KeyboardVisibilityObserver keyboardObserver;
    /**
     * Entry data for the current room; null until the LiveViewModel delivers it, and replaced
     * again whenever updatePrivateState receives new live data.
     */
    private LiveEntryData liveEntry;
    private SVGAParser svgaParser;

    private List<Banner> banners;

    private ConfirmDialog confirmDialog;
    private GuestLiveDialog guestLiveDialog;

    /**
     * The three connection flags start true so no reconnect banner appears until a failure is
     * reported. In anchor mode only push and IM states are observed, so playerConnected stays
     * true; in viewer mode networkConnected stays true.
     */
    private boolean networkConnected = true;
    private boolean playerConnected = true;
    private boolean imConnected = true;
    private LiveHandler handler;
    /**
     * Latest audience count, from the entry data or an audience payload; handed to AudienceDialog
     * when the count is tapped.
     */
    private long audienceCount;

    /**
     * Created on first use by updateComboView; maps a combo slot position to the ComboTextHolder
     * bound to that slot's counter text.
     */
    private ArrayMap<Integer, ComboTextHolder> comboCounters;
    /**
     * PK phase: IDLE becomes PROCESS on the first board, SUMMARY on a result, and IDLE again on
     * end, quit or reload. onPkClick picks its dialog from it and onPkInvited only shows
     * invitations while it is IDLE.
     */
    private PkData.State pkState = PkData.State.IDLE;
    /**
     * Maps a combo slot index to the stream id of the last sound played for that slot, so
     * stopSound can stop exactly that slot. It is null until initSound runs, which reloadLive uses
     * to detect an uninitialised fragment.
     */
    private Map<Integer, Integer> soundIds;
    /**
     * Built with a single stream in initSound; released in onDestroyView.
     */
    private SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load; it keeps its default of 0 when loading throws.
     */
    private int soundId;
    /**
     * Captured in initArguments and used as the Context for dialogs, loaders, toasts and system
     * services; initArguments must run before any of those.
     */
    private FragmentActivity hostActivity;

    /**
     * Runs from the handler's first-charge message. Marking the tips read first means
     * scheduleFirstChargeTips will skip them in later rooms; the message is only scheduled after
     * liveEntry is set, so the entry data is present here.
     */
    private void openFirstChargeTips() {
        FirstChargeState state = liveEntry.getFirstChargeState();
        if (state == null) {
            return;
        }
        FirstChargeTipsRepo repo = new FirstChargeTipsRepo();
        repo.readTips();
        PageRouter.openUrlInFragment(this, state.getUrl());
    }

    /**
     * Kept so that a new PK invitation can dismiss the one still on screen before showing its own.
     */
    private PkInvitedDialog pkInvitedDialog;

    /**
     * Returns the overlay to the single-stream layout: private icon by publicRoom, PK board and
     * guest view hidden and reset, banner margin and chat height restored. updateBannerMargin
     * reads pkRunning, so callers leaving PK clear that flag before calling this.
     */
    private void refreshLayoutState() {
        mPrivateIv.setVisibility(publicRoom ? View.VISIBLE : View.GONE);
        setSubPanelVisible(false);
        setGuestViewVisible(false);
        updateBannerMargin();
        layoutPub();
    }

    /**
     * Inflated on the first PK board payload by initPkBoard. Handlers that use it without a null
     * check run only after that point: rush and result are gated by pkRunning, and the relation
     * callbacks follow bindPkSelf.
     */
    @Nullable
    private PkBoardView pkBoardView;

    @Nullable
    private LoveLikeLayout loveLikeLayout;
    @Nullable
    private SuperMangoNotifyView superMangoNotifyView;
    @Nullable
    private SuperMangoOpenView superMangoOpenView;
    @Nullable
    private LiveNotifyView notifyView;
    @Nullable
    private LiveLuckGiftNotifyView luckGiftNotifyView;
    @Nullable
    private LiveEntryAnim entryAnim;
    @Nullable
    private SuperMangoGetTipsView superMangoGetTipsView;
    @Nullable
    private SuperMangoChooseDialog superMangoChooseDialog;
    private Map<Long, List<BlindboxSend>> blindboxSends;

    /**
     * Sends a follow request for the PK opponent; on success onOpponentFollow marks the opponent
     * as followed on the PK board.
     */
    private void observeFollowState(long uid) {
        relationViewModel.followUser(true, uid).observe(this, this::onOpponentFollow);
    }

    private SuperMangoApearView superMangoApearView;
    /**
     * Switches to the PK layout once per PK. A board without a result starts the match countdown;
     * a board that already carries a result is repackaged as a PkResult with the board's id and
     * remaining countdown, so the board opens straight into the summary.
     */
    private void showPkBoard(PkBoard board) {
        mPrivateIv.setVisibility(View.GONE);
        setSubPanelVisible(true);
        showPkStart(board.getSelf(), board.getOpponent());
        bindPkSelf(board.getSelf(), board.getOpponent());
        layoutPubForSubPanel();
        updateBannerMargin();

        PkResult.Result result = board.getResult();
        long countdown = board.getCountdown();
        if (result == null) {
            pkBoardView.startMatchCountdown(countdown);
        } else {
            PkResult pkResult = new PkResult();
            pkResult.setPkId(board.getPkId());
            pkResult.setCountdown(countdown);
            pkResult.setResult(result);
            pkBoardView.setResult(pkResult);
        }
    }

    /**
     * An absent anchor argument is the only thing that marks the broadcaster's own room.
     */
    private boolean isAnchorMode() {
        return anchor == null;
    }

    /**
     * Inflates the heart layer on the first call and adds one heart per call; refreshInput
     * triggers it for taps while neither the keyboard nor the emoji panel is open.
     */
    private void showLoveLike() {
        if (loveLikeLayout == null) {
            ViewStub stub = getView().findViewById(R.id.love_like_vs);
            loveLikeLayout = (LoveLikeLayout) stub.inflate();
            loveLikeLayout.initResources();
        }
        loveLikeLayout.addItem();
    }

    /**
     * Clears every per-room display so the next room starts empty: layout, times animations,
     * header counters, audience list, notification layers, gift combos, entry banners, car,
     * recommend cards, chat and gift players. Views that are still uninflated ViewStubs are
     * skipped by the null checks. Used by reloadLive and after a successful secret-mode change.
     */
    private void resetLiveState() {
        refreshLayoutState();

        PkStartAnim anim = pkStartAnim;
        if (anim != null) {
            anim.stopAnimation();
        }

        mTimes1Siv.stopAnimation();
        mTimes2Siv.stopAnimation();
        mTimes3Siv.stopAnimation();

        mAudienceTv.setText(R.string.live_default_value);
        mIncomeTv.setText(R.string.live_default_value);
        mHourRankTv.setText(R.string.live_default_value);

        audienceAdapter.getData().clear();
        audienceAdapter.notifyDataSetChanged();
        LiveNotifyView view = notifyView;
        if (view != null) {
            view.reset();
        }
        LiveLuckGiftNotifyView l = luckGiftNotifyView;
        if (l != null) {
            l.reset();
        }
        SuperMangoNotifyView netView = superMangoNotifyView;
        if (netView != null) {
            netView.reset();
        }
        RewardLayout giftLayout = mGiftRd;
        if (giftLayout != null) {
            giftLayout.reset();
        }
        LiveEntryAnim anim3 = entryAnim;
        if (anim3 != null) {
            anim3.reset();
        }
        SuperCarView carView = mCarScv;
        if (carView != null) {
            carView.release();
        }

        mCardRcv.reset();
        mPubPv.clearAll();

        mGiftSiv.reset();
        mWebpWv.clear();
        mGiftMgv.stop();
    }

    /**
     * Posts the gift last chosen in the gift dialog as a GiftSendEvent; nothing is posted when no
     * gift has been clicked.
     */
    private void postGiftEvent() {
        if (lastGift != null) {
            GiftSendEvent event = new GiftSendEvent(lastGift);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Fired by the handler 30 seconds after entry data loads. It returns for the broadcaster or an
     * already-followed host, so the LivePlayActivity cast only happens in viewer mode.
     */
    private void showFollowRemindDialog() {
        if (followed || isAnchorMode()) {
            return;
        }

        Anchor data = ((LivePlayActivity) getActivity()).getAnchor();
        FollowRemindDialog.newInstance(data)
                .show(getChildFragmentManager(), "followRemindDialog");
    }

    private boolean followed;

    /**
     * Relation and user view models live with this fragment, while LiveViewModel is scoped to the
     * host activity so its entry and live-on data are shared with it. hostActivity must already be
     * set by initArguments.
     */
    private void initViewModels() {
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        liveViewModel = ViewModelProviders.of(hostActivity).get(LiveViewModel.class);
        liveViewModel.getOnData().observe(this, this::updatePrivateState);
        liveViewModel.getEntryData().observe(this, this::onLiveEntryLoaded);
    }

    /**
     * Plays the combo-times animation in one slot. Three steps run in order: a combo that is not
     * growing and comes from another user stops the slot first; a count of zero or less stops
     * there; otherwise the slot is stopped and restarted. Example: slot 1, own combo, times 5
     * decodes the asset for counts under 100 into mTimes2Siv, writes 5 into its NUM text, and
     * plays slot 1's sound.
     */
    private void showTimesAnimation(long uid, int times, SVGAImageView view,
                                    boolean increase, int index) {
        User self = UserManager.getInstance().getUser();

        if (self == null) {
            return;
        }

        long selfUid = self.getUid();
        if (!increase && uid != selfUid) {
            view.stopAnimation();
            stopSound(index);
        }

        if (times <= 0) {
            return;
        }

        view.stopAnimation();
        stopSound(index);

        String path;
        // Counts under 100 use one asset and counts from 100 up use the other.
        if (times < 100) {
            path = "svga/sts.svga";
        } else {
            path = "svga/bts.svga";
        }

        // Decoding is asynchronous, so the drawable is built in the callback; decode errors are
        // ignored and leave the slot stopped.
        svgaParser.decodeFromAssets(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (view == null) {
                    return;
                }

                SVGADynamicEntity dd = new SVGADynamicEntity();
                TextPaint paint = new TextPaint();
                paint.setColor(hostActivity.getResources().getColor(R.color.white));
                paint.setTextSize(16.f);
                paint.setTypeface(Typeface.createFromAsset(hostActivity.getAssets(), "fonts/sspb.otf"));
                // The count replaces the animation's NUM text layer, drawn in white at size 16
                // with the bundled font.
                dd.setDynamicText(String.valueOf(times), paint, "NUM");

                SVGADrawable drawable = new SVGADrawable(videoItem, dd);
                view.setImageDrawable(drawable);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        });

        // Only the user's own combos make a sound.
        if (uid == selfUid) {
            playSound(index);
        }
    }

    /**
     * Ignored outside a running PK; pkRunning is only set after onPkBoard has inflated the board,
     * so pkBoardView exists here.
     */
    private void onPkRush(PayloadWrapper wrapper) {
        if (!pkRunning) {
            return;
        }

        PkCountdown countdown = (PkCountdown) wrapper.getPayload();
        pkBoardView.setRush(countdown);
    }

    /**
     * An empty or missing user list ends a current guest session and restores the single layout. A
     * non-empty list starts the guest layout with its first user only when no guest is joined yet;
     * while joined, further non-empty boards change nothing here.
     */
    private void onGuestBoard(PayloadWrapper wrapper) {
        LogUtils.log("onGuestBoardChanged", "onGuestBoardChanged");
        GuestLiveBoard board = (GuestLiveBoard) wrapper.getPayload();
        List<GuestLiveUser> users = board.getUsers();

        if (users == null || users.isEmpty()) {
            if (guestJoined) {
                guestJoined = false;
                connectedGuest = null;
                refreshLayoutState();
            }
            return;
        }

        if (!guestJoined) {
            guestJoined = true;
            connectedGuest = users.get(0);
            onGuestLiveUser(connectedGuest);
        }
    }

    /**
     * Handles both PK begin and board payloads. The first board of a PK moves pkState to PROCESS,
     * hides the guest view and builds the PK layout; every board, including the first, then
     * refreshes the board's scores.
     */
    private void onPkBoard(PayloadWrapper wrapper) {
        initPkBoard();

        PkBoard board = (PkBoard) wrapper.getPayload();

        if (!pkRunning) {
            pkRunning = true;
            pkState = PkData.State.PROCESS;
            setGuestViewVisible(false);

            showPkBoard(board);
        }

        pkBoardView.bindBoard(board);
    }

    /**
     * Click target of the chat's send-gift tips entry; opens the gift dialog and records the same
     * analytics event as the gift icon.
     */
    private void onGiftPanelClick(View view) {
        showGiftDialog();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_GIFT_PANEL);
    }

    /**
     * Effect choices are applied by the push activity, so this listener is only reachable from the
     * broadcaster's effect dialog.
     */
    private void onEffectSelected(com.faceunity.entity.Effect effect, int index) {
        ((LivePushActivity) getActivity()).applyEffectItem(effect);
    }

    /**
     * Hides the open view and plays the box's animation: a webp URL wins over an SVGA URL, and
     * with neither nothing plays.
     */
    private void showBlindboxOpen(BlindboxOpen open) {
        superMangoOpenView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(open.getWebpUrl())) {
            WebpView.WebpData data = new WebpView.WebpData(open.getWebpUrl(), open.getWebpMillisecond());
            mWebpWv.play(data);
        } else if (!TextUtils.isEmpty(open.getSvgaUrl())) {
            mGiftSiv.enqueue(open.getSvgaUrl());
        }
    }

    /**
     * Every open payload is added to the chat. The broadcaster first sees the open view, whose
     * open action plays the animation; viewers get the animation straight away with the same
     * webp-before-SVGA choice.
     */
    private void onBlindboxOpen(PayloadWrapper wrapper) {
        mPubPv.post(wrapper);

        BlindboxOpen open = (BlindboxOpen) wrapper.getPayload();
        if (isAnchorMode()) {
            showSuperMangoOpen(open);
        } else {
            if (!TextUtils.isEmpty(open.getWebpUrl())) {
                WebpView.WebpData data = new WebpView.WebpData(open.getWebpUrl(), open.getWebpMillisecond());
                mWebpWv.play(data);
            } else if (!TextUtils.isEmpty(open.getSvgaUrl())) {
                mGiftSiv.enqueue(open.getSvgaUrl());
            }
        }
    }

    /**
     * Banner click listener: the clicked index selects a banner from the current list and opens
     * its deeplink; a missing list or an index past its end does nothing.
     */
    private void showFixedBannerMargin(int who) {
        if (banners == null || banners.isEmpty()) {
            return;
        }

        if (who >= banners.size()) {
            return;
        }

        Banner banner = banners.get(who);
        PageRouter.openUrlInFragment(this, banner.getDeeplink());
    }

    /**
     * Creates a new choose dialog on each call and hands it the current send map. Its cancel
     * listener clears the field, which stops onBlindboxSend from pushing refreshes into a closed
     * dialog.
     */
    private void showSuperMangoChoose() {
        superMangoChooseDialog = SuperMangoChooseDialog.newInstance(getLiveId());
        superMangoChooseDialog.setCancelListener(this::clearSuperMangoChoose);
        superMangoChooseDialog.setBlindboxSends(blindboxSends);
        superMangoChooseDialog.show(getChildFragmentManager(), "superMangoChooseDialog");
    }

    /**
     * Animates a combo counter text: the text is hidden while the combo animation starts and, when
     * it ends, shown again and attached to the slot's ComboTextHolder through updateComboView.
     */
    private void onAudienceItemClickInternal(int position, View view, AppCompatTextView textView) {
        Animation animation = RewardAnimations.createTextAnimation(hostActivity);
        animation.setStartTime(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setVisibility(View.VISIBLE);
                updateComboView(position, textView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }

    /**
     * Opens the profile of the tapped audience avatar in this live.
     */
    private void onAudienceItemClick(int position) {
        LiveSimpleUser user = audienceAdapter.getItem(position);
        showProfile(getLiveId(), user.getUid());
    }

    /**
     * Income is formatted as a count. Hour rank: above 30 shows 30+, zero or less shows the
     * default value, otherwise the number; for example 31 gives 30+, 0 gives the default and 7
     * gives 7.
     */
    private void onDiamondChange(PayloadWrapper wrapper) {
        LiveStatistics statistics = (LiveStatistics) wrapper.getPayload();

        mIncomeTv.setText(NumberFormatter.formatCount(statistics.getIncome()));

        int hourRank = statistics.getHourRank();
        if (hourRank > 30) {
            mHourRankTv.setText("30+");
        } else if (hourRank <= 0) {
            mHourRankTv.setText(R.string.live_default_value);
        } else {
            mHourRankTv.setText(String.valueOf(hourRank));
        }
    }

    /**
     * The items icon is hidden in anchor mode; the card listeners follow a recommended user or
     * open their profile.
     */
    private void setupCardListeners() {
        mItemIv.setVisibility(isAnchorMode() ? View.GONE : View.VISIBLE);
        mCardRcv.setOnFollowClickListener(this::onFollowRecommend);
        mCardRcv.setOnViewClickListener(this::onRecommendCardClick);
    }

    /**
     * Acts only while a PK is running. pkRunning is cleared before refreshLayoutState so the
     * banner margin falls back to the non-PK value.
     */
    private void endPk() {
        if (pkRunning) {
            pkRunning = false;
            pkState = PkData.State.IDLE;
            refreshLayoutState();
        }
    }

    /**
     * With secret mode on, the icon opens the secret data dialog; with it off, the change dialog.
     */
    private void onSecretClick() {
        boolean on = liveEntry.getLiveFull().getLive().secretOn();
        if (on) {
            showSecretData();
        } else {
            showSecretChange();
        }
    }

    /**
     * Posts a local tips item of the super mango tips type into the chat; nothing is sent over IM.
     */
    private void sendSuperMangoTips() {
        PayloadWrapper wrapper = new PayloadWrapper();
        wrapper.setPayloadType(PayloadType.LIVE_SUPER_MANGO_TIPS);
        mPubPv.post(wrapper);
    }

    /**
     * Tapping the edit text while the emoji panel is open switches back to the keyboard.
     */
    private void onInputClick(View view) {
        onGuestAction();
    }

    private void showProfileOfUser(long userId) {
        showProfile(getLiveId(), userId);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PUB_USERNAME);
    }

    private void onSendButtonClick(View view) {
        sendText();
    }

    /**
     * Follow button on the PK board: records the event and follows the opponent.
     */
    private void onFollowRequested(long uid) {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_FOLLOW);
        observeFollowState(uid);
    }

    /**
     * Inflates and wires the guest view once. Its invite action hides the action area and posts a
     * CameraFlipEvent, hang-up posts a GuestHangupEvent, and an avatar tap opens that user's
     * profile.
     */
    private void initGuestView() {
        if (guestView == null) {
            ViewStub stub = getView().findViewById(R.id.guest_view_vs);
            guestView = (GuestView) stub.inflate();

            guestView.setOnGuestClickListener(new GuestView.OnGuestClickListener() {
                @Override
                public void onInviteClick() {
                    guestView.setActionVisible(false);
                    CameraFlipEvent flipEvent = new CameraFlipEvent();
                    EventBus.getDefault().post(flipEvent);
                }

                @Override
                public void onHangupClick() {
                    GuestHangupEvent hangupEvent = new GuestHangupEvent();
                    EventBus.getDefault().post(hangupEvent);
                }

                @Override
                public void onAvatarClick(long uid) {
                    showProfile(getLiveId(), uid);
                }
            });
        }
    }

    /**
     * Welcome tips go straight into the chat; unlike onLiveMessageEvent, this path does not filter
     * by host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendLiveWelcomeTipsEvent(LiveWelcomeTipsEvent event) {
        if (event != null && event.getWrapper() != null) {
            mPubPv.post(event.getWrapper());
        }
    }

    /**
     * Deeplinks from the notification layers open only in viewer mode; the broadcaster's taps are
     * ignored.
     */
    private void openDeeplink(String deeplink) {
        if (isAnchorMode()) {
            return;
        }

        PageRouter.openUrlInFragment(this, deeplink);
    }

    /**
     * Sets whether the PK opponent is followed. A failed request or a missing relation is treated
     * the same as already following.
     */
    private void onRelationLoaded(ApiResult result) {
        Relation relation = null;
        if (result.isSuccess()) {
            UserInfo info = (UserInfo) result.getData();
            relation = info.getRelation();
        }

        boolean follow = relation == null || relation.follow();
        pkBoardView.setOpponentRelation(follow);
    }

    private void hideOperatePanel() {
        mOperateRl.setVisibility(View.GONE);
    }

    /**
     * Cancel listener of the choose dialog; dropping the reference tells onBlindboxSend there is
     * no dialog to refresh.
     */
    private void clearSuperMangoChoose(DialogInterface dialog) {
        superMangoChooseDialog = null;
    }

    /**
     * Called from onDestroyView; the map is emptied but stays non-null.
     */
    private void releaseSounds() {
        soundIds.clear();
        soundPool.release();
    }

    /**
     * The argument is the secret-mode flag, so true hides the PK icon and false shows it.
     */
    private void setPkIconVisible(boolean on) {
        mPkIv.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    /**
     * Posts a local VIP tips item into the chat.
     */
    private void onOpenVipTips() {
        PayloadWrapper wrapper = new PayloadWrapper();
        wrapper.setPayloadType(PayloadType.LIVE_OPEN_VIP_TIPS);
        mPubPv.post(wrapper);
    }

    /**
     * The selected secret type goes to observeLiveEntry, which asks the server to change the
     * live's secret mode.
     */
    private void showSecretChange() {
        SecretLiveChangeDialog dialog = new SecretLiveChangeDialog();
        dialog.setOnSelectListener(this::observeLiveEntry);
        dialog.show(getChildFragmentManager(), "SecretLiveChangeDialog");
    }

    /**
     * The items dialog reports back through onNotifyDialogResult, which drives the loading
     * indicator.
     */
    private void showItemsDialog() {
        ItemsDialog itemsDialog = ItemsDialog.newInstance(getLiveId(), getHostUid(), false);
        itemsDialog.setCallback(this::onNotifyDialogResult);
        itemsDialog.show(getChildFragmentManager(), "itemsDialog");
    }

    /**
     * Inflates the entry animation once and feeds it a LiveEntry built from the VIP payload's
     * user, text and style.
     */
    private void showVipEntry(LiveVipEntry payload) {
        if (entryAnim == null) {
            ViewStub stub = getView().findViewById(R.id.live_vip_entry_vs);
            entryAnim = (LiveEntryAnim) stub.inflate();
            entryAnim.setOnUsernameClickListener(getSelfShortIdListener());
        }

        LiveEntry entry = new LiveEntry();
        entry.setUser(payload.getUser());
        entry.setText(payload.getText());
        entry.setStyle(payload.getStyle());
        entryAnim.submitEntry(entry);
    }

    /**
     * During a PK the banner moves below the PK area: width times 3/4 plus 144dp, e.g. width 1080
     * at density 3 gives 810 + 432 = 1242 px; otherwise it sits at 150dp. Before the root is laid
     * out its width is 0, so the PK margin would be only 144dp.
     */
    private void updateBannerMargin() {
        if (bannerView == null) {
            return;
        }

        int topMargin;
        if (pkRunning) {
            int total = mRootRl.getWidth();
            topMargin = total * 3 / 4 + DensityUtils.dpToPx(144);
        } else {
            topMargin = DensityUtils.dpToPx(150);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        params.topMargin = topMargin;
        bannerView.requestLayout();
    }

    /**
     * Inflated once; banner clicks go to showFixedBannerMargin with the clicked index.
     */
    private void initBanner() {
        if (bannerView == null) {
            ViewStub stub = getView().findViewById(R.id.banner_view_vs);
            bannerView = (com.youth.banner.Banner) stub.inflate();
            bannerView.setImageLoader(new RoundedBannerImageLoader());
            bannerView.setOnBannerListener(this::showFixedBannerMargin);
        }
    }

    /**
     * Must run first in initData: later steps read hostActivity and anchor. No anchor argument
     * leaves anchor null, i.e. anchor mode.
     */
    private void initArguments() {
        hostActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable(ARG_ANCHOR);
        }
    }

    /**
     * Ignored outside a running PK; moves to SUMMARY so the PK icon opens the process dialog.
     */
    private void onPkResult(PayloadWrapper wrapper) {
        if (!pkRunning) {
            return;
        }

        pkState = PkData.State.SUMMARY;
        PkResult result = (PkResult) wrapper.getPayload();
        pkBoardView.setResult(result);
    }

    /**
     * Closes the emoji panel if it is open, then brings up the input panel and keyboard.
     */
    private void onGuestAction() {
        if (inputVisible) {
            inputVisible = false;
            hideEmojiPanel();
        }
        showInputPanel();
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout.
     */
    private void setUnreadBadge(int unread) {
        mUnreadCountIv.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the vote dialog for a vote-start payload; the dialog is told whether the viewer is the
     * broadcaster.
     */
    private void showSuperMangoVote(PayloadWrapper wrapper) {
        BlindboxVoteStart voteStart = (BlindboxVoteStart) wrapper.getPayload();
        SuperMangoVoteDialog dialog = SuperMangoVoteDialog.newInstance(voteStart, isAnchorMode());
        dialog.show(getChildFragmentManager(), "superMangoVoteDialog");
    }

    /**
     * Both views are checked because the keyboard callbacks can fire before the input panel is
     * inflated or after the views are unbound.
     */
    private void showOperatePanel() {
        if (inputPanel != null) {
            inputPanel.setVisibility(View.GONE);
        }
        if (mOperateRl != null) {
            mOperateRl.setVisibility(View.VISIBLE);
        }
    }

    private void initSvgaParser() {
        svgaParser = new SVGAParser(hostActivity);
    }

    private void createHandler() {
        handler = new LiveHandler(this);
    }

    /**
     * The panel receives the game banners and props that updateGames stored.
     */
    private void showGamePanel() {
        GamePanelDialog dialog = GamePanelDialog.newInstance(getLiveId(), getHostUid(), games, gameProps);
        dialog.show(getChildFragmentManager(), "gamePanelDialog");
    }

    private void showProfile(long liveId, long userId) {
        ProfileDialog dialog = ProfileDialog.newInstance(liveId, userId);
        dialog.show(getChildFragmentManager(), "profileDialog");
    }

    /**
     * The host's short id: the logged-in user's in anchor mode (null when there is no user) or the
     * anchor's in viewer mode.
     */
    private Long getSelfShortId() {
        if (isAnchorMode()) {
            User user = UserManager.getInstance().getUser();
            return user != null ? user.getShortId() : null;
        } else {
            UserBase base = anchor.getUserBase();
            return base.getShortId();
        }
    }

    /**
     * Returns a listener that opens the clicked user's profile and records the chat username
     * event.
     */
    private PubTextView.OnUsernameClickListener getSelfShortIdListener() {
        return this::showProfileOfUser;
    }

    /**
     * Connects the chat view to the relation view model and routes its tips clicks: text tips open
     * input, VIP tips open the VIP page, super mango tips open the help dialog, jumps go through
     * onOpenDeeplink and gift tips open the gift dialog.
     */
    private void initPub() {
        mPubPv.bindViewModel(this, relationViewModel);
        mPubPv.setOnUsernameClickListener(getSelfShortIdListener());
        mPubPv.setOnSendTextTipsClickListener(this::onSendTextTipsClickListener);
        mPubPv.setOnOpenVipTipsClickListener(this::onVipClick);
        mPubPv.setOnSuperMangoTipsClickListener(this::onBeautyDismiss);
        mPubPv.setOnJumpClickListener(this::onOpenDeeplink);
        mPubPv.setOnSendGiftTipsClickListener(this::onGiftPanelClick);
    }

    /**
     * Only observed in anchor mode. Failure states clear networkConnected and success states set
     * it; other states leave it unchanged but still refresh the banner.
     */
    private void onPushStateChanged(LivePushState state) {
        switch (state) {
            case CONNECT_FAILED:
            case CONNECT_LOST:
            case RECONNECT_FAILED:
                networkConnected = false;
                break;
            case CONNECT_SUCCEED:
            case RECONNECT_SUCCEED:
                networkConnected = true;
                break;
            default:
                break;
        }

        refreshReconnectTips();
    }

    /**
     * Resulting cases: IM and stream both up hides the banner; IM up but stream lost uses the
     * stream background; IM lost with the stream up uses the IM background; IM and stream both
     * lost uses the offline background. The stream counts as up only when networkConnected and
     * playerConnected are both true.
     */
    private void refreshReconnectTips() {
        boolean connected = networkConnected;
        // the background tells whether the stream, the IM connection or both are lost
        if (connected && playerConnected || imConnected) {
            if (!connected && !playerConnected || imConnected) {
                if (connected && playerConnected) {
                    mReconnectTv.setVisibility(View.INVISIBLE);
                } else {
                    mReconnectTv.setVisibility(View.VISIBLE);
                    mReconnectTv.setText(R.string.live_reconnect);
                    mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_stream);
                }
            } else {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.live_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_im);
            }
        } else {
            mReconnectTv.setVisibility(View.VISIBLE);
            mReconnectTv.setText(R.string.live_reconnect);
            mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_offline);
        }
    }

    /**
     * Hiding the PK board also resets it, so the next PK starts from a clean board.
     */
    private void setSubPanelVisible(boolean show) {
        if (pkBoardView != null) {
            if (show) {
                pkBoardView.setVisibility(View.VISIBLE);
            } else {
                pkBoardView.setVisibility(View.INVISIBLE);
                pkBoardView.reset();
            }
        }
    }

    /**
     * Callbacks for the gift combo list. A slot position from 0 upward is passed in; bindItem
     * handles a new combo in a slot and updateItem handles a growing combo, which differ only in
     * the increase flag given to updateGiftTimes.
     */
    private RewardLayout.Adapter<GiftCombo> createGiftComboAdapter() {
        return new RewardLayout.Adapter<GiftCombo>() {
            @Override
            public AnimationSet createAnimation() {
                return RewardAnimations.createComboSet(hostActivity);
            }

            @Override
            public View createItemView(View view, GiftCombo item) {
                return createGiftComboView(view, item);
            }

            @Override
            public View updateItem(View view, GiftCombo first,
                                   GiftCombo second, int position) {
                return updateGiftCombo(view, first, second, position);
            }

            @Override
            public void bindItem(View view, GiftCombo combo, int position) {
                bindGiftCombo(view, combo, position);
            }

            // Tapping a combo opens the sender's profile.
            private void onComboClick(GiftCombo combo, View view) {
                showProfile(getLiveId(), combo.getTheUserId());
            }

            // A newly bound combo runs its times animation with increase false and animates its
            // counter text.
            public void bindGiftCombo(View view, GiftCombo combo, int position) {
                RiseNumberTextView riseNumberTextView = view.findViewById(R.id.tv_counter);
                updateGiftTimes(position, combo, false);
                onAudienceItemClickInternal(position, view, riseNumberTextView);
            }

            // Fills a combo row: style 1 gets the pink background, any other style the yellow one;
            // sender name, starting count, avatar with headwear and gift image come from the
            // combo.
            public View createGiftComboView(View view, GiftCombo combo) {
                FrameLayout layout = view.findViewById(R.id.root_fl);
                AppCompatImageView bg = view.findViewById(R.id.bg_iv);
                TextView uid = view.findViewById(R.id.audience_count_tv);
                AvatarView iv = view.findViewById(R.id.icon_avatar);
                AppCompatImageView gift = view.findViewById(R.id.gift_iv);
                RiseNumberTextView count = view.findViewById(R.id.tv_counter);

                layout.setOnClickListener(v -> onComboClick(combo, v));

                if (combo.getStyle() == 1) {
                    bg.setImageResource(R.drawable.line_rect_pink);
                } else {
                    bg.setImageResource(R.drawable.line_rect_yellow);
                }

                uid.setText(combo.getUserName());
                count.setText(String.valueOf(combo.getTheSendGiftSize()));
                iv.setMediaAndAvatar(combo.getHeadwear(), combo.getAvatar());

                new ImageLoader2.Builder(hostActivity)
                        .build()
                        .into(combo.getGiftImg(), gift);

                return view;
            }

            // Grows a combo's counter. A jump of more than one animates, e.g. old 3 and new 8
            // counts up from 3 to 8; a jump of one or less sets the number directly, e.g. 3 to 4.
            // The new count is written back into the old item so the next update compares from
            // there.
            public View updateGiftCombo(View view, GiftCombo oldItem, GiftCombo newItem, int position) {
                RiseNumberTextView tv = view.findViewById(R.id.tv_counter);
                updateGiftTimes(position, newItem, true);

                long oldCount = oldItem.getTheSendGiftSize();
                long newCount = newItem.getTheSendGiftSize();
                if (newCount - oldCount > 1) {
                    tv.animateNumber(oldCount, newCount);
                } else {
                    tv.setNumberImmediately(newCount);
                }

                oldItem.setTheSendGiftSize(newCount);
                updateComboView(position, tv);

                return view;
            }
        };
    }

    /**
     * Follows the user on a recommendation card; the result updates that card's follow state.
     */
    private void onFollowRecommend(LiveRecommendCard card) {
        relationViewModel.followUser(true, card.getLiveUser().getUid())
                .observe(this, f -> onRecommendFollowResult(card, f));
    }

    /**
     * On success the loading indicator goes, the follow icon hides, chat follow tips refresh, the
     * notification reminder is checked and a FollowEvent(true) is posted, which this fragment also
     * receives in onFollowAnchor. On failure the server message is shown.
     */
    private void onFollowResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            followed = true;
            mFollowIv.setVisibility(View.GONE);
            mPubPv.refreshFollowTips();
            checkLiveRemind();
            EventBus.getDefault().post(new FollowEvent(true));
        } else {
            showMessageThenDismiss(result.getMessage(), false);
        }
    }

    /**
     * For a successful charge by a viewer whose entry data has a first-charge state flagged as
     * first charge: cancels the pending first-charge tips message, writes the flag back and
     * republishes the entry data. The republished data does not rerun setup because entryLoaded is
     * already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFirstChargeState(ChargeEvent event) {
        if (event.isSuccess() && !isAnchorMode() && liveEntry.getFirstChargeState() != null
                && liveEntry.getFirstChargeState().isFirstCharge() && event.isSuccess()) {
            handler.removeMessages(LiveHandler.MSG_SHOW_FIRST_CHARGE_TIPS);
            liveEntry.getFirstChargeState().setFirstCharge(true);
            liveViewModel.setEntryData(liveEntry);
        }
    }

    /**
     * Replaces both the shown count and the avatar list with the payload's values.
     */
    private void onAudienceChange(PayloadWrapper wrapper) {
        LiveAudience audience = (LiveAudience) wrapper.getPayload();
        audienceCount = audience.getCount();
        mAudienceTv.setText(NumberFormatter.formatCount(audienceCount));
        audienceAdapter.setNewData(audience.getAudiences());
    }

    /**
     * Dispatches a share target chosen in the share dialog; only the Facebook branch records an
     * analytics event, the copy-link branch copies a fixed link and shows a toast, and unknown
     * targets do nothing.
     */
    private void shareTo(ShareInfo shareInfo, String where) {
        switch (where) {
            case "WHATSAPP":
                ShareHelper.shareToWhatsApp(hostActivity, shareInfo);
                break;

            case "INSTAGRAM":
                ShareHelper.shareToInstagram(hostActivity, shareInfo);
                break;

            case "TWITTER":
                ShareHelper.shareToTwitter(hostActivity, shareInfo);
                break;

            case "LINE":
                ShareHelper.shareToLine(hostActivity, shareInfo);
                break;

            case "COPY_LINK":
                ClipboardUtils.copyText(hostActivity, "link", "https://share.example");
                ToastUtils.showToast(hostActivity, R.string.copied);
                break;

            case "FACEBOOK":
                ShareHelper.shareToFacebook(hostActivity, shareInfo);
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_SHARE_FACEBOOK);
                break;

            default:
                break;
        }
    }

    /**
     * Converts the luck-gift payload into a notification on the luck-gift layer, inflating it on
     * first use.
     */
    private void onLuckGift(PayloadWrapper wrapper) {
        LiveLuckGift gift = (LiveLuckGift) wrapper.getPayload();
        getLuckGiftNotifyView().showNotification(gift.toLiveLuckGiftNotification());
    }

    /**
     * A slot that has never played a sound has no stream id and is skipped.
     */
    private void stopSound(int id) {
        Integer sid = soundIds.get(id);
        if (sid != null) {
            soundPool.stop(sid);
        }
    }

    /**
     * Delays count from entry load: gift text tips after 15 s, the gift tips request after 25 s
     * and the follow reminder after 30 s. reloadLive and onDestroyView remove them with all other
     * handler messages.
     */
    private void scheduleTimers() {
        handler.sendEmptyMessageDelayed(LiveHandler.MSG_UPLOAD_GIFT_TIPS, 25_000L);
        handler.sendEmptyMessageDelayed(LiveHandler.MSG_OPEN_GIFT_TIPS, 15_000L);
        handler.sendEmptyMessageDelayed(LiveHandler.MSG_OPEN_FOLLOW_TIPS, 30_000L);
    }

    /**
     * Sets both sides on the PK board and loads the opponent's user info so the board knows
     * whether to offer a follow.
     */
    private void bindPkSelf(PkUser self, PkUser opponent) {
        pkBoardView.setSelfUid(self.getId());

        long uid = opponent.getId();
        pkBoardView.setOpponent(uid, opponent.getUsername());
        observeFollow(uid);
    }

    /**
     * Inflates the start animation once and plays it for the two PK sides.
     */
    private void showPkStart(PkUser self, PkUser opponent) {
        if (pkStartAnim == null) {
            ViewStub stub = getView().findViewById(R.id.pk_start_anim_vs);
            pkStartAnim = (PkStartAnim) stub.inflate();
        }
        pkStartAnim.playAnimation(self, opponent);
    }

    /**
     * The host's display name, empty in anchor mode without a logged-in user.
     */
    private String getSelfName() {
        if (isAnchorMode()) {
            User user = UserManager.getInstance().getUser();
            return user != null ? user.getName() : "";
        } else {
            return anchor.getUserBase().getName();
        }
    }

    /**
     * Cases: no games and no props hides the icon; games and props together show the icon with its
     * current image; games only show the single game's image or the generic icon for several;
     * props only show the single prop's icon or the generic icon otherwise.
     */
    private void updateGames() {
        games = (ArrayList<Banner>) liveEntry.getGames();
        gameProps = (ArrayList<Props>) liveEntry.getProps();

        if ((games == null || games.isEmpty()) && (gameProps == null || gameProps.isEmpty())) {
            mGameIv.setVisibility(View.GONE);
            return;
        }

        if (games != null && !games.isEmpty()) {
            if (gameProps != null && !gameProps.isEmpty()) {
                mGameIv.setVisibility(View.VISIBLE);
            } else {
                mGameIv.setVisibility(View.VISIBLE);
                if (games.size() == 1) {
                    Banner banner = games.get(0);
                    loadGameIcon(banner.getImgUrl());
                } else {
                    mGameIv.setImageResource(R.drawable.ic_live_game);
                }
            }
        } else {
            mGameIv.setVisibility(View.VISIBLE);
            if (gameProps.size() == 1) {
                String url = gameProps.get(0).getIconUrl();
                loadGameIcon(url);
            } else {
                mGameIv.setImageResource(R.drawable.ic_live_game);
            }
        }
    }

    /**
     * Fills the header for the current mode. In anchor mode the VIP level string is parsed with
     * valueOf and any exception leaves the level null. In viewer mode the follow icon follows the
     * relation on the activity's anchor.
     */
    private void updateHeader() {
        if (isAnchorMode()) {
            mGiftIv.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.VISIBLE);
            mFollowIv.setVisibility(View.GONE);

            User user = UserManager.getInstance().getUser();
            Vip.Level level = null;
            try {
                level = Vip.Level.valueOf(user.getVipLevel());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            updateUserInfo(
                    user.getShortId(),
                    user.getName(),
                    user.getAvatar(),
                    user.getHeadwear(),
                    level
            );
        } else {
            mGiftIv.setVisibility(View.VISIBLE);
            mMoreIv.setVisibility(View.GONE);
            mPrivateIv.setVisibility(View.GONE); // only show in anchor mode

            UserBase base = anchor.getUserBase();
            updateUserInfo(
                    base.getShortId(),
                    base.getName(),
                    base.getAvatar(),
                    base.getHeadwear(),
                    base.getVipLevel()
            );

            LivePlayActivity activity = (LivePlayActivity) getActivity();
            Anchor data = activity.getAnchor();
            Relation relation = data.getRelation();
            updateFollowIcon(relation);
        }
    }

    /**
     * On failure the card state is reset with -1 and false, and the error message is shown as a
     * toast.
     */
    private void onRecommendFollowResult(LiveRecommendCard card, ApiResult result) {
        if (result.isSuccess()) {
            mCardRcv.updateFollowState(card.getLiveUser().getUid(), true);
        } else {
            ToastUtils.showErrorToast(hostActivity, result.getMessage());
            mCardRcv.updateFollowState(-1L, false);
        }
    }

    private void onVipClick(View view) {
        startActivity(VipActivity.createIntent(hostActivity));
    }

    private void onPkUserClick(long uid) {
        showProfile(getLiveId(), uid);
    }

    /**
     * Hides the hint on the tips view and opens the choose dialog for received boxes.
     */
    private void onSuperMangoGetTipsClick(View view) {
        superMangoGetTipsView.hideHint();
        showSuperMangoChoose();
    }

    private void onContributorClick(long uid) {
        showProfile(getLiveId(), uid);
    }

    private void onEmojiToggleClick(View view) {
        toggleEmojiPanel();
    }

    /**
     * Routes a combo to the times view of its slot; positions other than 0, 1 and 2 are ignored.
     */
    private void updateGiftTimes(int i, GiftCombo combo, boolean increase) {
        int times = combo.getTimes();
        long uid = combo.getTheUserId();
        if (i == 0) {
            showTimesAnimation(uid, times, mTimes1Siv, increase, i);
        } else if (i == 1) {
            showTimesAnimation(uid, times, mTimes2Siv, increase, i);
        } else if (i == 2) {
            showTimesAnimation(uid, times, mTimes3Siv, increase, i);
        }
    }

    /**
     * The open listener is replaced on each call, so opening always plays the latest payload's
     * animation.
     */
    private void showSuperMangoOpen(BlindboxOpen open) {
        if (superMangoOpenView == null) {
            ViewStub stub = getView().findViewById(R.id.super_mango_open_vs);
            superMangoOpenView = (SuperMangoOpenView) stub.inflate();
        }
        superMangoOpenView.setOnOpenListener(() -> showBlindboxOpen(open));

        superMangoOpenView.show(open.getIconUrl());
    }

    /**
     * Must run before initAudienceRecycler uses the adapter.
     */
    private void initAudienceList() {
        audienceAdapter = new SimpleAudienceAdapter();
        audienceAdapter.setOnItemClickListener(this::onAudienceItemClickListener);
    }

    /**
     * Inflates the luck-gift layer once; its clicks go through openDeeplink.
     */
    private LiveLuckGiftNotifyView getLuckGiftNotifyView() {
        if (luckGiftNotifyView == null) {
            ViewStub stub = getView().findViewById(R.id.luck_gift_notify_view_vs);
            luckGiftNotifyView = (LiveLuckGiftNotifyView) stub.inflate();
            luckGiftNotifyView.setOnViewClickListener(this::openDeeplink);
        }
        return luckGiftNotifyView;
    }

    /**
     * The more dialog's block action closes it and opens the effect dialog.
     */
    private void onAnchorMoreDismiss(AnchorMoreDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        showEffectDialog();
    }

    /**
     * Opens the broadcaster's more dialog. Mirroring is offered only with no guest and no PK; its
     * report action opens the beauty dialog, block opens the effect dialog, and flip and mirror
     * post camera events.
     */
    private void showAudienceDialog() {
        boolean canMirror = !guestJoined && !pkRunning;
        AnchorMoreDialog dialog = AnchorMoreDialog.newInstance();
        dialog.setMirrorVisible(canMirror);
        dialog.setReportListener(view -> onBeautyClick(dialog, view));
        dialog.setBlockListener(view -> onAnchorMoreDismiss(dialog, view));
        dialog.setFlipListener(v -> {
            dialog.dismissAllowingStateLoss();
            EventBus.getDefault().post(new CameraFlipEvent());
        });
        dialog.setMirrorListener(v -> {
            dialog.dismissAllowingStateLoss();
            EventBus.getDefault().post(new CarmeraMirrorEvent());
        });
        dialog.show(getChildFragmentManager(), "anchorMoreDialog");
    }

    private void showBeautyDialog() {
        BeautySettingDialog dialog = BeautySettingDialog.newInstance();
        dialog.show(getChildFragmentManager(), "beautySettingDialog");
    }

    /**
     * Blocked users get a toast instead of sending; the input is cleared only after a send. A
     * logged-in user is required here.
     */
    private void sendText() {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PUB_SEND);

        long uid = UserManager.getInstance().getUser().getUid();
        LiveForbidRecordManager manager = new LiveForbidRecordManager();
        if (manager.hadForbidden(uid, getLiveId())) {
            ToastUtils.showToast(hostActivity, R.string.profile_forbidden_tips);
        } else {
            sendLiveText();
            inputEditText.getText().clear();
        }
    }

    /**
     * Order matters: initGuestView creates the view, layoutSvgaView sizes and places it, and
     * layoutPubForRoot then reads its left margin to keep the chat beside it.
     */
    private void onGuestLiveUser(GuestLiveUser user) {
        mPrivateIv.setVisibility(View.GONE);
        setSubPanelVisible(false);

        initGuestView();
        layoutSvgaView();
        updateGuestView(user);
        layoutPubForRoot();
    }

    /**
     * Hiding the guest view also resets it.
     */
    private void setGuestViewVisible(boolean show) {
        if (guestView != null) {
            if (show) {
                guestView.setVisibility(View.VISIBLE);
            } else {
                guestView.setVisibility(View.INVISIBLE);
                guestView.reset();
            }
        }
    }

    /**
     * Setup is repeated on each show with the child fragment manager.
     */
    private void showEmojiPanel() {
        emojiView.setVisibility(View.VISIBLE);
        emojiView.setup(getChildFragmentManager());
    }

    /**
     * The dialog is created once and reused; the room id is refreshed on every call and isAdded
     * stops a second show.
     */
    private void showGuestLiveDialog() {
        if (guestLiveDialog == null) {
            guestLiveDialog = GuestLiveDialog.newInstance(isAnchorMode());
        }

        guestLiveDialog.setRoomId(getLiveId());
        if (!guestLiveDialog.isAdded()) {
            guestLiveDialog.show(getChildFragmentManager(), "guestLiveDialog");
        }
    }

    /**
     * Missing live data leaves the header counters unchanged.
     */
    private void updateLiveStats() {
        LiveFull liveFull = liveEntry.getLiveFull();
        if (liveFull == null) {
            return;
        }
        Live live = liveFull.getLive();
        if (live == null) {
            return;
        }

        audienceCount = live.getAudienceCount();
        mAudienceTv.setText(NumberFormatter.formatCount(audienceCount));
        mIncomeTv.setText(NumberFormatter.formatCount(live.getDiamondSum()));
    }

    /**
     * Inflates the notification layer once; its clicks go through openDeeplink.
     */
    private LiveNotifyView getNotifyView() {
        if (notifyView == null) {
            ViewStub stub = getView().findViewById(R.id.notify_view_vs);
            notifyView = (LiveNotifyView) stub.inflate();
            notifyView.setOnViewClickListener(this::openDeeplink);
        }
        return notifyView;
    }

    /**
     * Schedules the first-charge tips 180 s after entry load, only when the entry has a
     * first-charge state flagged as first charge and the tips were not read before.
     */
    private void scheduleFirstChargeTips() {
        FirstChargeState state = liveEntry.getFirstChargeState();
        if (state == null) {
            return;
        }
        if (!state.isFirstCharge()) {
            return;
        }

        FirstChargeTipsRepo repo = new FirstChargeTipsRepo();
        if (repo.hadReadTips()) {
            return;
        }

        handler.sendEmptyMessageDelayed(LiveHandler.MSG_SHOW_FIRST_CHARGE_TIPS, 180_000L);
    }

    /**
     * Only success and failure states change imConnected; every call refreshes the banner.
     */
    private void onImStateChanged(IMState state) {
        switch (state) {
            case CONNECT_SUCCESS:
                imConnected = true;
                break;
            case CONNECT_FAIL:
                imConnected = false;
                break;
            default:
                break;
        }
        refreshReconnectTips();
    }

    /**
     * Inflates the input panel on first use, then focuses the field and opens the keyboard.
     */
    private void showInputPanel() {
        getInputPanel().setVisibility(View.VISIBLE);
        inputEditText.setCursorVisible(true);
        inputEditText.requestFocus();
        KeyboardUtils.showKeyboard(hostActivity, inputEditText);
    }

    /**
     * The more dialog's report action closes it and opens the beauty dialog.
     */
    private void onBeautyClick(AnchorMoreDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        showBeautyDialog();
    }

    /**
     * Messages addressed to another host are dropped by onLiveMessageEvent.
     */
    private boolean isCurrentAnchor(PayloadWrapper wrapper) {
        return wrapper.getAnchorUid() == getHostUid().longValue();
    }

    /**
     * Volume is the music stream's current level over its maximum, e.g. 6 of 15 gives 0.4 on both
     * channels. The returned stream id is stored under the slot so stopSound can stop it later.
     */
    private void playSound(int id) {
        AudioManager manager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
        float max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
        int sid = soundPool.play(soundId, volume, volume, 0,
                0, 1.0f);
        soundIds.put(id, sid);
    }

    private void showPkUnsupportedDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.pk_unavilable));
        dialog.setCancelVisible(false);
        dialog.setOkListener(view -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "pkUnsupportedDialog");
    }

    /**
     * Cards are marked with the mode so the card view knows whether the broadcaster is watching.
     */
    private void onRecommendCard(PayloadWrapper wrapper) {
        LiveRecommendCard card = (LiveRecommendCard) wrapper.getPayload();
        card.setIsAnchor(isAnchorMode());
        mCardRcv.addCard(card);
    }

    /**
     * Inflates and wires the input panel once: send and emoji toggle buttons, emoji insertion,
     * backspace sent as a DEL key event, and a watcher that enables send only while the field has
     * text.
     */
    private LinearLayoutCompat getInputPanel() {
        if (inputPanel == null) {
            ViewStub stub = getView().findViewById(R.id.text_pub_vs);
            inputPanel = (LinearLayoutCompat) stub.inflate();

            ImageView tipsIv = inputPanel.findViewById(R.id.live_tips_iv);
            emojiView = inputPanel.findViewById(R.id.emoji_panel);
            inputEditText = inputPanel.findViewById(R.id.pub_input_aet);
            sendButton = inputPanel.findViewById(R.id.pub_send_atv);

            sendButton.setOnClickListener(this::onSendButtonClick);
            tipsIv.setOnClickListener(this::onEmojiToggleClick);

            emojiView.setOnEmojiListener(new EmojiView.OnEmojiListener() {
                @Override
                public void onEmojiSelected(Emoji emoji) {
                    inputEditText.append(emoji.getUnicode());
                }

                @Override
                public void onBackspace() {
                    inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            });

            inputEditText.setOnClickListener(this::onInputClick);
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    sendButton.setEnabled(s.length() > 0);
                }
            });
        }

        return inputPanel;
    }

    /**
     * Cover for sharing: the broadcaster's avatar (empty without a user) or the viewed live's
     * cover.
     */
    private String getCover() {
        if (isAnchorMode()) {
            User user = UserManager.getInstance().getUser();
            return user != null ? user.getAvatar() : "";
        } else {
            return anchor.getLive().getCover();
        }
    }

    /**
     * Null in anchor mode when no user is logged in.
     */
    private Long getHostUid() {
        if (isAnchorMode()) {
            User user = UserManager.getInstance().getUser();
            return user != null ? user.getUid() : null;
        } else {
            return anchor.getUserBase().getUid();
        }
    }


    /**
     * Loads the PK opponent's user info; onRelationLoaded reads the relation from it.
     */
    private void observeFollow(long uid) {
        userViewModel.fetchUserInfo3(uid).observe(this, this::onRelationLoaded);
    }

    private void hideEmojiPanel() {
        emojiView.setVisibility(View.GONE);
    }

    /**
     * A null relation counts as not followed, so the follow icon shows.
     */
    private void updateFollowIcon(Relation relation) {
        followed = relation != null && relation.follow();
        mFollowIv.setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    /**
     * Single-stream chat layout: 180dp tall with a 66dp right margin.
     */
    private void layoutPub() {
        int pubHeight = DensityUtils.dpToPx(180);
        mPubPv.getLayoutParams().height = pubHeight;
        mPubPv.requestLayout();

        RecyclerView recyclerView = mPubPv.getPub();
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        params.rightMargin = DensityUtils.dpToPx(66);
        recyclerView.requestLayout();
        mPubPv.refresh();
    }

    /**
     * Any invitation dialog still showing is dismissed so only the latest invitation is on screen.
     */
    private void showPkInvited(PkInvitation payload) {
        if (pkInvitedDialog != null && pkInvitedDialog.isAdded()) {
            pkInvitedDialog.dismissAllowingStateLoss();
        }

        pkInvitedDialog = PkInvitedDialog.newInstance(getLiveId(), payload);
        pkInvitedDialog.show(getChildFragmentManager(), "pKInvitedDialog");
    }

    /**
     * Keeps the chat left of the guest view: right margin equals root width minus the guest view's
     * left margin plus 8dp. With width 1080, left 700 and density 3 that is 1080 - 700 + 24 = 404
     * px.
     */
    private void layoutPubForRoot() {
        int margin = DensityUtils.dpToPx(180);
        mPubPv.getLayoutParams().height = margin;
        mPubPv.requestLayout();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guestView.getLayoutParams();
        int guestLeft = params.leftMargin;

        // keep the pub list clear of the guest view, with an 8dp gap
        int guestMargin = mRootRl.getWidth() - guestLeft + DensityUtils.dpToPx(8);

        RecyclerView recyclerView = mPubPv.getPub();
        FrameLayout.LayoutParams rvParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        rvParams.rightMargin = guestMargin;
        recyclerView.requestLayout();
        mPubPv.refresh();
    }

    private void showRankDialog() {
        RankDialog dialog = RankDialog.newInstance(getHostUid(), false);
        dialog.show(getChildFragmentManager(), "rankDialog");
    }

    /**
     * The hour rank dialog is told whether the broadcaster is viewing.
     */
    private void showHourRank() {
        HourRankDialog dialog = HourRankDialog.newInstance(getLiveId(), isAnchorMode());
        dialog.show(getChildFragmentManager(), "hourRankDialog");
    }

    /**
     * No games: anything other than exactly one prop opens the panel, and a single prop opens the
     * send dialog only if its type is BLIND_BOX (other types do nothing). Games but no props: one
     * game opens its deeplink, several open the panel. Both present open the panel.
     */
    private void onGameClick() {
        if (games == null || games.isEmpty()) {
            if (gameProps == null || gameProps.size() != 1) {
                showGamePanel();
            } else {
                Props props = gameProps.get(0);
                String type = props.getType();
                if ("BLIND_BOX".equals(type)) {
                    showSuperMangoSend();
                }
            }
        } else if (gameProps == null || gameProps.isEmpty()) {
            if (games.size() == 1) {
                PageRouter.openUrlInFragment(this, games.get(0).getDeeplink());
            } else {
                showGamePanel();
            }
        } else {
            showGamePanel();
        }
    }

    private void showSecretData() {
        SecretLiveDataDialog dialog = SecretLiveDataDialog.newInstance(getLiveId());
        dialog.show(getChildFragmentManager(), "SecretLiveDataDialog");
    }

    /**
     * The dialog is built once; isAdded keeps it from being shown twice. Its OK button opens
     * notification settings.
     */
    private void showNotifyDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.blindbox_notify_close));
            confirmDialog.setCancelVisible(false);
            confirmDialog.setOkListener(this::onConfirmWarm);
        }

        if (!confirmDialog.isAdded()) {
            confirmDialog.show(getChildFragmentManager(), "confirmDialog");
        }
    }

    /**
     * Returns 0 when the live is not known yet, such as in anchor mode before entry data arrives.
     */
    private long getLiveId() {
        Live live;
        if (isAnchorMode()) {
            live = liveEntry != null ? liveEntry.getLiveFull().getLive() : null;
        } else {
            live = anchor.getLive();
        }
        return live != null ? live.getLiveId() : 0L;
    }

    /**
     * One media-usage stream is enough because each play replaces the previous one. A failure to
     * load the sound is recorded in Crashlytics and leaves soundId at its default.
     */
    private void initSound() {
        soundIds = new HashMap<>();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();
        try {
            soundId = soundPool.load(hostActivity, R.raw.bg_noise, 0);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Opens the send dialog for this live and host.
     */
    private void showSuperMangoSend() {
        SuperMangoSendDialog dialog = SuperMangoSendDialog.newInstance(getLiveId(), getHostUid());
        dialog.show(getChildFragmentManager(), "superMangoSendDialog");
    }

    /**
     * Creates the holder map on first use and reuses one holder per slot position, rebinding it to
     * the slot's current counter text.
     */
    private void updateComboView(int position, AppCompatTextView tv) {
        if  (comboCounters == null) {
            comboCounters = new ArrayMap<>();
        }

        ComboTextHolder holder = comboCounters.get(position);
        if (holder == null) {
            holder = new ComboTextHolder();
            comboCounters.put(position, holder);
        }
        holder.bindTextView(tv);
    }

    /**
     * Called from onStop so combo sounds do not continue in the background.
     */
    private void stopAllSounds() {
        for (Integer sid : soundIds.values()) {
            if (sid != null) {
                soundPool.stop(sid);
            }
        }
    }

    /**
     * Sizes and places the guest view once; a view already with positive left and top margins is
     * left as it is.
     */
    private void layoutSvgaView() {
        setGuestViewVisible(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guestView.getLayoutParams();
        if (params.leftMargin > 0 && params.topMargin > 0) {
            return;
        }

        int width = mRootRl.getWidth();
        int height = mRootRl.getHeight();
        float rootHeight = height;
        float rootWidth = width;
        float sr = rootHeight / rootWidth;
        float designHeight = 960;
        float designWidth = 480;
        float er = designHeight / designWidth;
        int fixedWidth, fixedHeight;
        int left, top;

        // the guest view sits on a 480x960 design scaled to cover the root view
        if (sr > er) {
            // over height
            float ratio = rootHeight / designHeight;
            // Height-bound case: the design width scaled by height overflows the root, so half the
            // overflow is taken off left. Example root 1080x2400: ratio 2.5, scaled width 1200,
            // view 400x500, left = 600 + 200*5/6 - 60 = 706, top = 1200 + 700*2/5 = 1480.
            int scaledWidth = (int) (designWidth * ratio);
            // The guest view is 160x200 in design units, scaled with the chosen ratio.
            fixedWidth = (int) (160 * ratio);
            fixedHeight = (int) (ratio * 200);
            int halfWidth = scaledWidth / 2;
            left = halfWidth + (halfWidth - fixedWidth) * 5 / 6 - (scaledWidth - width) / 2;
            int halfHeight = (int) (designHeight * ratio) / 2;
            top = halfHeight + (halfHeight - fixedHeight) * 2 / 5;
        } else if (sr < er) {
            // over width
            float ratio = rootWidth / designWidth;
            // Width-bound case: the scaled design is taller than the root, so half the overflow is
            // taken off the top.
            int scaledHeight = (int) (designHeight * ratio);
            fixedWidth = (int) (160 * ratio);
            fixedHeight = (int) (ratio * 200);
            int halfWidth = (int) (designWidth * ratio) / 2;
            left = (halfWidth - fixedWidth) * 5 / 6 + halfWidth;
            int halfHeight = scaledHeight / 2;
            top = halfHeight + (halfHeight - fixedHeight) * 2 / 5 - (scaledHeight - height) / 2;
        } else {
            // Exact aspect match, e.g. root 1080x2160: ratio 2.25, view 360x450, left = 540 +
            // 180*5/6 = 690, top = 1080 + 630*2/5 = 1332.
            float ratio = rootWidth / designWidth;
            fixedWidth = (int) (160 * ratio);
            fixedHeight = (int) (ratio * 200);
            int halfWidth = (int) (designWidth * ratio) / 2;
            left = halfWidth + (halfWidth - fixedWidth) * 5 / 6;
            int halfHeight = (int) (designHeight * ratio) / 2;
            top = halfHeight + (halfHeight - fixedHeight) * 2 / 5;
        }

        // Left sits 5/6 of the way across the right half minus the view width, top 2/5 of the way
        // down the lower half minus the view height.
        params.width = fixedWidth;
        params.height = fixedHeight;
        params.leftMargin = left;
        params.topMargin = top;
        guestView.setLayoutParams(params);
    }

    /**
     * Effect choices go to the push activity through onEffectSelected, and description requests go
     * to restartLivePush.
     */
    private void showEffectDialog() {
        EffectSettingDialog effectDialog = new EffectSettingDialog(R.style.DialogScale);
        effectDialog.setOnEffectSelectedListener(this::onEffectSelected);
        effectDialog.setOnDescriptionListener(this::restartLivePush);
        effectDialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    /**
     * Uses the anchor's uid, so it relies on viewer mode; the gift icon is hidden for the
     * broadcaster. Cancelling the dialog posts the last clicked gift.
     */
    private void showGiftDialog() {
        GiftDialog dialog = GiftDialog.newInstance(getLiveId(),
                anchor.getUserBase().getUid(),
                "live", true);
        dialog.setOnCancelListener(this::onGiftDismiss);
        dialog.show(getChildFragmentManager(), "giftDialog");
    }

    /**
     * Attached to the activity's decor view and detached in onDestroyView.
     */
    private void initKeyboardHelper() {
        keyboardObserver = new KeyboardVisibilityObserver();
        keyboardObserver.attach(hostActivity.getWindow().getDecorView(), new KeyboardVisibilityObserver.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Acts once per show, however often the callback repeats: the operate panel is
                // hidden and PubKeyboardEvent(true) is posted.
                if (!keyboardShown) {
                    keyboardShown = true;
                    hideOperatePanel();
                    EventBus.getDefault().post(new PubKeyboardEvent(true));
                }
            }

            @Override
            public void onKeyboardHidden() {
                // After the keyboard hides, an open emoji panel keeps the chat in input mode
                // (event true); otherwise the operate row returns and input mode ends.
                keyboardShown = false;
                if (inputVisible) {
                    EventBus.getDefault().post(new PubKeyboardEvent(true));
                } else {
                    showOperatePanel();
                    EventBus.getDefault().post(new PubKeyboardEvent(false));
                }
            }
        });
    }

    /**
     * Failed follow requests leave the board unchanged.
     */
    private void onOpponentFollow(ApiResult result) {
        if (!result.isSuccess()) {
            return;
        }

        pkBoardView.setOpponentRelation(true);
    }

    /**
     * Shows the warning text in a dialog with only an OK button.
     */
    private void onLiveWarn(PayloadWrapper wrapper) {
        LiveText text = (LiveText) wrapper.getPayload();
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(text.getText());
        dialog.setCancelVisible(false);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "warmDialog");
    }

    /**
     * Closing the help dialog reopens the game panel.
     */
    private void showSuperMangoHelp() {
        SuperMangoHelpDialog helpDialog = SuperMangoHelpDialog.newInstance();
        helpDialog.setCloseListener(() -> showGamePanel());
        helpDialog.show(getChildFragmentManager(), "superMangoHelpDialog");
    }

    /**
     * Inflates the PK board once and routes its follow, contributor and user clicks.
     */
    private void initPkBoard() {
        if (pkBoardView == null) {
            ViewStub stub = getView().findViewById(R.id.pk_board_view_vs);
            pkBoardView = (PkBoardView) stub.inflate();
            pkBoardView.setOnFollowClickListener(this::onFollowRequested);
            pkBoardView.setOnContributerClickListener(this::onContributorClick);
            pkBoardView.setOnPkUserClickListener(this::onPkUserClick);
        }
    }

    /**
     * Inflates the world notification layer once; tapping it behaves like the game icon.
     */
    private void onBlindboxWorld(PayloadWrapper wrapper) {
        BlindboxNotification notification = (BlindboxNotification) wrapper.getPayload();
        if (superMangoNotifyView == null) {
            ViewStub stub = getView().findViewById(R.id.super_mango_notify_vs);
            superMangoNotifyView = (SuperMangoNotifyView) stub.inflate();
            superMangoNotifyView.setOnViewClickListener(() -> onGameClick());
        }

        superMangoNotifyView.addNotification(notification);
    }

    /**
     * After a successful secret-mode change the room display is reset, the returned live data is
     * applied, and a LiveTransformEvent carries that data to other listeners. Either way the
     * server message is shown.
     */
    private void onLiveOnResult(ApiResult result) {
        if (result.isSuccess()) {
            showMessageThenDismiss(result.getMessage(), true);

            resetLiveState();

            LiveOnData onData = (LiveOnData) result.getData();
            updatePrivateState(onData);
            LiveTransformEvent event = new LiveTransformEvent(onData);
            EventBus.getDefault().post(event);
        } else {
            showMessageThenDismiss(result.getMessage(), false);
        }
    }

    /**
     * Unread count and IM state are observed in both modes; push state only for the broadcaster,
     * player and RTC connection state only for viewers.
     */
    private void observeLiveStates() {
        UnreadCountLiveData.getInstance().observe(this, count -> setUnreadBadge(count.intValue()));

        IMStateLiveData.getInstance().observe(this, this::onImStateChanged);

        if (isAnchorMode()) {
            LivePushStateLiveData.getInstance().observe(this, this::onPushStateChanged);
        } else {
            LivePlayerStateLiveData.getInstance().observe(this, this::onPlayerState);
            LiveRtcConnectionStateLiveData.getInstance().observe(this, this::onConnectionState);
        }
    }

    /**
     * Runs once per room. liveEntry is set before the helpers that read it; checkLiveRemind uses
     * the followed flag set earlier by updateHeader.
     */
    private void onLiveEntryLoaded(LiveEntryData entryData) {
        if (entryLoaded) {
            return;
        }

        entryLoaded = true;
        liveEntry = entryData;

        checkLiveRemind();
        scheduleTimers();
        updateLiveStats();
        updateBanners();
        updateGames();
        scheduleFirstChargeTips();
    }

    /**
     * Tap on the background: an open keyboard is closed; else an open emoji panel closes the whole
     * input area and brings back the operate row; else a heart is added.
     */
    private void refreshInput() {
        if (keyboardShown) {
            if (inputEditText != null) {
                KeyboardUtils.hideKeyboard(hostActivity, inputEditText);
            }
        } else {
            if (inputVisible) {
                inputVisible = false;
                inputPanel.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                mOperateRl.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new PubKeyboardEvent(false));
            } else {
                showLoveLike();
            }
        }
    }

    /**
     * The broadcaster stores each send under its sender uid, in arrival order of senders, bumps
     * the tips counter and refreshes an open choose dialog. Viewers only see the sender's avatar
     * animation.
     */
    private void onBlindboxSend(PayloadWrapper wrapper) {
        BlindboxSend send = (BlindboxSend) wrapper.getPayload();

        if (isAnchorMode()) {
            long uid = send.getUid();
            if (blindboxSends == null) {
                blindboxSends = new LinkedHashMap<>();
            }

            if (blindboxSends.containsKey(uid)) {
                List<BlindboxSend> sends = blindboxSends.get(uid);
                sends.add(send);
            } else {
                List<BlindboxSend> sends = new ArrayList<>();
                sends.add(send);
                blindboxSends.put(uid, sends);
            }
            getSuperMangoGetTipsView().increment();
            if (superMangoChooseDialog != null && superMangoChooseDialog.isAdded()) {
                superMangoChooseDialog.setBlindboxSendsAndRefresh(blindboxSends);
            }
        } else {
            if (superMangoApearView == null) {
                ViewStub stub = getView().findViewById(R.id.super_mango_apear_vs);
                superMangoApearView = (SuperMangoApearView) stub.inflate();
            }
            superMangoApearView.playAvatar(send.getAvatar());
        }
    }

    /**
     * The loading avatar serves as placeholder and error image, with no cross-fade.
     */
    private void loadGameIcon(String url) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(hostActivity);
        Integer placeholder = R.drawable.avatar_loading;
        builder.placeholder(placeholder);
        builder.error(placeholder);
        builder.noCrossFade();
        builder
                .build()
                .into(url, mGameIv);
    }

    /**
     * Posts a local text-tips item into the chat; the handler runs it 15 s after entry load.
     */
    private void sendGiftTips() {
        PayloadWrapper wrapper = new PayloadWrapper();
        wrapper.setPayloadType(PayloadType.LIVE_SEND_TEXT_TIPS);
        mPubPv.post(wrapper);
    }

    private void showMyPkDialog() {
        MyPkDialog dialog = MyPkDialog.newInstance(getLiveId());
        dialog.show(getChildFragmentManager(), "myPkDialog");
    }

    /**
     * Adds the payload to the notification layer, inflating it on first use.
     */
    private void onNotification(PayloadWrapper wrapper) {
        LiveNotification notification = (LiveNotification) wrapper.getPayload();
        getNotifyView().addNotification(notification);
    }

    /**
     * Only observed for viewers; only play success or failure change playerConnected.
     */
    private void onPlayerState(LivePlayerState state) {
        switch (state) {
            case PLAY_FAIL:
                playerConnected = false;
                break;
            case PLAY_SUCCESS:
                playerConnected = true;
                break;
            default:
                break;
        }

        refreshReconnectTips();
    }

    /**
     * Broadcaster only. Waiting count above 10 shows the limited text, 1 to 10 shows the number, 0
     * or less hides the badge; e.g. 12 gives the limited text and 3 gives 3.
     */
    private void onGuestCount(PayloadWrapper wrapper) {
        if (!isAnchorMode()) {
            return;
        }

        GuestLiveCount count = (GuestLiveCount) wrapper.getPayload();
        int c = count.getWaitingCount();
        if (c > 0) {
            mGuestLiveIv.setSelected(true);
            mGuestLiveCountTv.setVisibility(View.VISIBLE);
            if (c > 10) {
                // 10+
                mGuestLiveCountTv.setText(R.string.guest_live_count_limited);
            } else {
                mGuestLiveCountTv.setText(String.valueOf(c));
            }
        } else {
            mGuestLiveIv.setSelected(false);
            mGuestLiveCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Loading stays up until onFollowResult dismisses it on success or replaces it with the error
     * message.
     */
    private void observeFollowButton() {
        showDefaultLoading();
        relationViewModel.followUser(true, getHostUid()).observe(this, this::onFollowResult);
    }

    /**
     * Chat's text tips entry opens the input panel directly.
     */
    private void onSendTextTipsClickListener(View view) {
        showInputPanel();
    }

    private void onRecommendCardClick(LiveRecommendCard card) {
        showProfile(getLiveId(), card.getLiveUser().getUid());
    }

    /**
     * Cancel listener of the gift dialog.
     */
    private void onGiftDismiss(DialogInterface dialog) {
        postGiftEvent();
    }

    /**
     * Audience avatar tap opens that user's profile and records the event.
     */
    private void onAudienceItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        onAudienceItemClick(position);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_AUDIENCE_AVATAR);
    }

    private void showMsgDialog() {
        MsgDialog dialog = MsgDialog.newInstance(getLiveId());
        dialog.show(getChildFragmentManager(), "msgDialog");
    }

    /**
     * The mirror flag is set only when a viewer is the guest themselves. The logged-in user is
     * read without a null check.
     */
    private void updateGuestView(GuestLiveUser user) {
        if (user != null) {
            User self = UserManager.getInstance().getUser();
            long uid = self.getUid();
            boolean mirror = !isAnchorMode() && uid == user.getUid();
            guestView.bindUser(isAnchorMode(), mirror, user.video(), user);
        }
    }

    /**
     * Chat's super mango tips entry opens the help dialog.
     */
    private void onBeautyDismiss(View view) {
        showSuperMangoHelp();
    }

    private void showPkProcessDialog() {
        PkProcessDialog dialog = PkProcessDialog.newInstance(getLiveId());
        dialog.show(getChildFragmentManager(), "pkProcessDialog");
    }

    /**
     * Posts a local gift-tips item into the chat; the handler runs it 25 s after entry load.
     */
    private void sendGiftTipsRequest() {
        PayloadWrapper wrapper = new PayloadWrapper();
        wrapper.setPayloadType(PayloadType.LIVE_SEND_GIFT_TIPS);
        mPubPv.post(wrapper);
    }

    /**
     * Needs entry data for the live id and admin limit; does nothing before it arrives.
     */
    private void showAudienceDialogEntry() {
        if (liveEntry == null) {
            return;
        }

        LiveFull liveFull = liveEntry.getLiveFull();
        Live live = liveFull.getLive();
        LiveDetail detail = liveFull.getLiveDetail();
        long liveId = live.getLiveId();
        int limit = detail.getAdminLimit();
        AudienceDialog dialog = AudienceDialog.newInstance(isAnchorMode(), liveId, audienceCount, limit);
        dialog.show(getChildFragmentManager(), "audienceDialog");
    }

    /**
     * Shown when the broadcaster tries to open guest linking during a PK.
     */
    private void showGuestUnsupportedDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.guest_live_unsupported));
        dialog.setCancelVisible(false);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "guestLiveUnsupportedDialog");
    }

    /**
     * Builds share info from the host's name, short id and cover and opens the share dialog; the
     * chosen target goes to shareTo. Reached from onRequestPermissionsResult with request code
     * 200.
     */
    private void shareLive() {
        ShareInfo shareInfo = new ShareInfo();
        String text = ShareHelper.buildShareTextRaw(getSelfName(), getSelfShortId());
        shareInfo.setContent(text);
        shareInfo.setImage(getCover());
        shareInfo.setUid(getSelfShortId());
        shareInfo.setUserName(getSelfName());

        ShareDialog dialog = new ShareDialog(where -> shareTo(shareInfo, where));
        dialog.show(getChildFragmentManager(), "shareDialog");
    }

    /**
     * Inflates the carousel if needed; an empty or missing banner list hides it but keeps its
     * space, otherwise the image URLs are loaded and the carousel starts.
     */
    private void updateBanners() {
        initBanner();
        banners = liveEntry.getBanners();
        if (banners == null || banners.isEmpty()) {
            bannerView.setVisibility(View.INVISIBLE);
            return;
        }

        List<String> images = new ArrayList<>();
        for (Banner b : banners) {
            images.add(b.getImgUrl());
        }

        bannerView.setVisibility(View.VISIBLE);
        bannerView.setImages(images);
        bannerView.start();
    }

    /**
     * Passing null for the anchor creates the broadcaster's fragment.
     */
    public static LiveFragment newInstance(Anchor anchor) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ANCHOR, anchor);
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * PK chat height is what remains below the PK area: root height minus 3/4 of the width minus
     * 190dp. Root 1080x2160 at density 3 gives 2160 - 810 - 570 = 780 px.
     */
    private void layoutPubForSubPanel() {
        int availableHeight = mRootRl.getHeight() - (mRootRl.getWidth() * 3 / 4) - DensityUtils.dpToPx(190);
        mPubPv.getLayoutParams().height = availableHeight;
        mPubPv.requestLayout();

        RecyclerView recyclerView = mPubPv.getPub();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        params.rightMargin = DensityUtils.dpToPx(66);
        recyclerView.requestLayout();
        mPubPv.refresh();
    }

    /**
     * Ignored without a guest. States 1 to 5 map to disconnected, connecting, connected,
     * reconnecting and failed tips; a connected state hides the tips again after one second
     * through the handler.
     */
    private void onConnectionState(Integer state) {
        if (!guestJoined) {
            return;
        }

        guestView.setConnectionStateVisible(true);

        switch (state) {
            case 1:
                guestView.setConnectionStateTips(R.string.conn_state_disconnected);
                break;
            case 2:
                guestView.setConnectionStateTips(R.string.conn_state_connecting);
                break;
            case 3:
                guestView.setConnectionStateTips(R.string.conn_state_connected);
                handler.postDelayed(this::hideConnectionTips, 1_000L);
                break;
            case 4:
                guestView.setConnectionStateTips(R.string.conn_state_reconnecting);
                break;
            case 5:
                guestView.setConnectionStateTips(R.string.conn_state_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the trimmed text to the host's IM target; the text is not added to the chat here.
     */
    private void sendLiveText() {
        String text = inputEditText.getText().toString().trim();
        LiveSendBody body = new LiveSendBody(text);

        long selfUid = UserManager.getInstance().getUser().getUid();
        ImTarget target = new ImTarget(selfUid, getHostUid());

        IMConnector.sendMessage(target, body.toString());
    }

    /**
     * The first quality value shows both the car animation and the entry banner; the middle and
     * low values show only the banner; anything else shows nothing.
     */
    private void onVipCarMessage(PayloadWrapper wrapper) {
        LiveVipEntry entry = (LiveVipEntry) wrapper.getPayload();
        String quality = entry.getQuality();
        if ("HIGHT".equals(quality)) {
            mCarScv.showCar(entry);
            showVipEntry(entry);
        } else if ("MIDDLE".equals(quality) || "LOW".equals(quality)) {
            showVipEntry(entry);
        }
    }

    /**
     * Also the LiveViewModel's observer for live-on data. It replaces liveEntry with the new entry
     * data, updates the private icon, stats and banners, and hides the PK icon while secret mode
     * is on.
     */
    private void updatePrivateState(LiveOnData data) {
        liveEntry = data.getEntryData();
        publicRoom = !liveEntry.getLiveFull().getLive().passphraseOn();
        mPrivateIv.setVisibility(publicRoom ? View.VISIBLE : View.GONE);

        updateLiveStats();
        updateBanners();

        boolean on = liveEntry.getLiveFull().getLive().secretOn();
        setPkIconVisible(on);
    }

    /**
     * With a guest linked, PK is refused. Otherwise IDLE opens the PK chooser, and PROCESS or
     * SUMMARY open the running PK dialog.
     */
    private void onPkClick() {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PK);
        if (guestJoined) {
            showPkUnsupportedDialog();
        } else {
            switch (pkState) {
                case IDLE:
                    showMyPkDialog();
                    break;
                case PROCESS:
                case SUMMARY:
                    showPkProcessDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The broadcaster cannot open guest linking during a PK. Without all four permissions a
     * request with code 100 is made, and onRequestPermissionsResult opens the dialog once all are
     * granted.
     */
    private void checkPermissionsAndRun() {
        if (pkRunning && isAnchorMode()) {
            showGuestUnsupportedDialog();
            return;
        }

        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (PermissionUtils.hasPermissions(hostActivity, permissions)) {
            showGuestLiveDialog();
        } else {
            PermissionUtils.requestPermissions(this, permissions, 100);
        }
    }

    /**
     * Shows loading and asks the server to switch this live to the chosen secret type; the result
     * goes to onLiveOnResult.
     */
    private void observeLiveEntry(long secretType) {
        showDefaultLoading();

        liveViewModel.changeSecretLive(getLiveId(), secretType).observe(this, this::onLiveOnResult);
    }

    /**
     * OK on the notification reminder closes it and opens the system notification settings.
     */
    private void onConfirmWarm(View view) {
        confirmDialog.dismissAllowingStateLoss();
        NotificationUtils.openNotificationSettings(hostActivity);
    }

    /**
     * Success keeps the loading indicator. Failure with no message just dismisses it; with a
     * message, the message is shown and follow is passed as the second argument.
     */
    private void onNotifyDialogResult(boolean success, boolean follow, String message) {
        if (success) {
            showDefaultLoading();
        } else {
            if (TextUtils.isEmpty(message)) {
                dismissLoading();
            } else {
                showMessageThenDismiss(message, follow);
            }
        }
    }

    private void hideConnectionTips() {
        guestView.setConnectionStateVisible(false);
    }

    /**
     * The id is formatted with an English locale so its digits do not follow the device locale. An
     * empty frame shows the VIP avatar, otherwise the avatar with the frame.
     */
    private void updateUserInfo(long uid, String name, String avatar,
                                String frame, Vip.Level level) {
        String uidPlaceholder = getString(R.string.audience_user_id_format);
        mUidTv.setText(String.format(Locale.ENGLISH, uidPlaceholder, uid));
        mUsernameTv.setText(name);
        if (TextUtils.isEmpty(frame)) {
            mAvatarAv.setVip(level, avatar);
        } else {
            mAvatarAv.setMediaAndAvatar(frame, avatar);
        }
    }

    /**
     * The current follow state is stamped on the payload before it enters the chat.
     */
    private void onFollowTips(PayloadWrapper wrapper) {
        LiveFollow follow = (LiveFollow) wrapper.getPayload();
        follow.setFollowed(followed);
        mPubPv.post(wrapper);
    }

    /**
     * Handles hello and accept payloads; unlike onGuestBoard it rebinds the guest view on every
     * call.
     */
    private void onGuestHello(PayloadWrapper wrapper) {
        guestJoined = true;
        GuestLiveHello hello = (GuestLiveHello) wrapper.getPayload();
        connectedGuest = hello.getUser();
        onGuestLiveUser(connectedGuest);
    }

    /**
     * Shows the chosen quality's effect description for 1500 ms through the push activity.
     */
    private void restartLivePush(String quality) {
        ((LivePushActivity) getActivity()).showEffectDescription(quality, 1500);
    }

    /**
     * In anchor mode a deeplink with the stream prefix checked here only shows a warning toast;
     * every other case opens the link.
     */
    private void onOpenDeeplink(String deeplink) {
        if (isAnchorMode() && deeplink.startsWith("exampleapp://stream")) {
            ToastUtils.showWarningToast(hostActivity, R.string.self_follow_tips);
        } else {
            PageRouter.openUrlInFragment(this, deeplink);
        }
    }

    /**
     * Inflates the tips view once; tapping it opens the choose dialog.
     */
    private SuperMangoGetTipsView getSuperMangoGetTipsView() {
        if (superMangoGetTipsView == null) {
            ViewStub stub = getView().findViewById(R.id.super_mango_get_tips_vs);
            superMangoGetTipsView = (SuperMangoGetTipsView) stub.inflate();
            superMangoGetTipsView.setOnClickListener(this::onSuperMangoGetTipsClick);
        }
        return superMangoGetTipsView;
    }

    /**
     * Horizontal list of audience avatars backed by the adapter from initAudienceList.
     */
    private void initAudienceRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(hostActivity,
                RecyclerView.HORIZONTAL,
                false);
        mAudienceRv.setLayoutManager(layoutManager);
        mAudienceRv.setAdapter(audienceAdapter);
    }

    /**
     * Shows the notification reminder only when reminders are enabled, the host is followed and
     * system notifications are off; each showing is recorded with the manager.
     */
    private void checkLiveRemind() {
        NotificationOpenRemindManager manager = new NotificationOpenRemindManager();
        if (!manager.liveRemindEnabled()) {
            return;
        }

        if (!followed) {
            return;
        }

        if (NotificationUtils.isNotificationEnabled(hostActivity)) {
            return;
        }

        manager.recordLiveRemind();
        showNotifyDialog();
    }

    /**
     * Every gift is added to the combo list. The full-screen animation prefers webp, then SVGA,
     * then MP4, and plays none when all URLs are empty. The gift appears in the chat only when it
     * says so.
     */
    private void onGiftReceived(PayloadWrapper wrapper) {
        LiveGift gift = (LiveGift) wrapper.getPayload();

        mGiftRd.addGift(new GiftCombo(gift));

        if (!TextUtils.isEmpty(gift.getWebpUrl())) {
            WebpView.WebpData data = new WebpView.WebpData(gift.getWebpUrl(), gift.getWebpMillisecond());
            mWebpWv.play(data);
        } else if (!TextUtils.isEmpty(gift.getSvgaUrl())) {
            mGiftSiv.enqueue(gift.getSvgaUrl());
        } else {
            if (!TextUtils.isEmpty(gift.getMp4Url())) {
                mGiftMgv.addUrl(gift.getMp4Url());
            }
        }

        if (gift.showInPub()) {
            mPubPv.post(wrapper);
        }
    }

    /**
     * Ignored while a guest is linked. An accepted guest request swallows one invitation and
     * clears the flag; otherwise invitations show only while no PK is active.
     */
    private void onPkInvited(PayloadWrapper wrapper) {
        if (guestJoined) {
            return;
        }
        if (guestAccepted) {
            guestAccepted = false;
            return;
        }

        if (pkState == PkData.State.IDLE) {
            showPkInvited((PkInvitation) wrapper.getPayload());
        }
    }

    /**
     * A box was chosen: the tips counter goes down, and the sender's entry loses that send; a
     * sender with a single send is removed from the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onStartSuperMangoEvent(BlindboxSelectEvent event) {
        getSuperMangoGetTipsView().decrement();
        if (blindboxSends != null) {
            long uid = event.getUid();
            List<BlindboxSend> sends = blindboxSends.get(uid);
            int size = sends.size();
            if (size == 1) {
                blindboxSends.remove(uid);
            } else if (size > 1) {
                for (Iterator<BlindboxSend> iterator = sends.iterator(); iterator.hasNext();) {
                    BlindboxSend send = iterator.next();
                    if (send.getId() == event.getSendId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Main-ordered delivery runs every handler on the main thread. Messages for another host or
     * without a wrapper are dropped before routing by payload type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(LiveMessageEvent event) {
        PayloadWrapper wrapper = event.getWrapper();
        if (wrapper == null || !isCurrentAnchor(wrapper)) {
            return;
        }

        switch (wrapper.getPayloadType()) {
            case LIVE_STREAMING_COMPLETE:
                if (inputEditText != null) {
                    KeyboardUtils.hideKeyboard(hostActivity, inputEditText);
                }
                break;
            case LIVE_WARN:
                onLiveWarn(wrapper);
                break;
            case LIVE_USER_CAR:
                onVipCarMessage(wrapper);
                break;
            case LIVE_FOLLOW_TIPS:
                onFollowTips(wrapper);
                break;
            case LIVE_SYS_TEXT:
            case LIVE_SYS_TEXT_SUPPORT_JUMP:
            case LIVE_USER_CHAT:
            case LIVE_USER_ACTION:
            case LIVE_USER_OTHER:
                mPubPv.post(wrapper);
                break;
            case LIVE_USER_GIFT:
                onGiftReceived(wrapper);
                break;
            case LIVE_USER_GIFT_LUCK:
                onLuckGift(wrapper);
                break;
            case LIVE_HUODONG_WORLD:
                onNotification(wrapper);
                break;
            case LIVE_DIAMOND_CHANGE:
                onDiamondChange(wrapper);
                break;
            case LIVE_AUDIENCE_CHANGE:
                onAudienceChange(wrapper);
                break;
            case LIVE_PK_INVITED:
                onPkInvited(wrapper);
                break;
            case LIVE_PK_BEGIN:
            case LIVE_PK_BOARD:
                onPkBoard(wrapper);
                break;
            case LIVE_PK_RUSH:
                onPkRush(wrapper);
                break;
            case LIVE_PK_WIN:
                onPkResult(wrapper);
                break;
            case LIVE_PK_END:
                endPk();
                break;
            case LIVE_RTC_COUNT:
                onGuestCount(wrapper);
                break;
            case LIVE_RTC_HELO:
            case LIVE_RTC_ACCEPT:
                onGuestHello(wrapper);
                break;
            case LIVE_RTC_BOARD:
                onGuestBoard(wrapper);
                break;
            case LIVE_PROP_BLINDBOX_SEND:
                onBlindboxSend(wrapper);
                break;
            case LIVE_PROP_BLINDBOX_WORLD:
                onBlindboxWorld(wrapper);
                break;
            case LIVE_PROP_BLINDBOX_OPEN:
                onBlindboxOpen(wrapper);
                break;
            case LIVE_PROP_BLINDBOX_VOTE_START:
                showSuperMangoVote(wrapper);
                break;
            case LIVE_RECOMMEND_CARD:
                onRecommendCard(wrapper);
                break;
            default:
                break;
        }
    }

    /**
     * Rapid repeat clicks are ignored; each id maps to one action, some with an analytics event.
     */
    @OnClick({R.id.live_anchor_ll, R.id.live_audience_tv, R.id.live_guest_live_fl, R.id.live_chat_iv, R.id.live_follow_iv, R.id.live_game_iv, R.id.live_gift_iv,
            R.id.live_item_iv, R.id.live_more_iv, R.id.live_pk_iv, R.id.live_private_iv, R.id.live_input_tv, R.id.live_share_iv, R.id.live_income_tv,
            R.id.live_hour_rank_tv})
    void onClick(View view) {
        if (ClickUtils.isRapidClick(view)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.live_anchor_ll) {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_ANCHOR_AVATAR);
            showProfile(getLiveId(), getHostUid());
        } else if (id == R.id.live_audience_tv) {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_AUDIENCE);
            showAudienceDialogEntry();
        } else if (id == R.id.live_guest_live_fl) {
            checkPermissionsAndRun();
        } else if (id == R.id.live_chat_iv) {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_CHAT);
            showMsgDialog();
        } else if (id == R.id.live_follow_iv) {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_FOLLOW);
            observeFollowButton();
        } else if (id == R.id.live_game_iv) {
            onGameClick();
        } else if (id == R.id.live_gift_iv) {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_GIFT_PANEL);
            showGiftDialog();
        } else if (id == R.id.live_item_iv) {
            showItemsDialog();
        } else if (id == R.id.live_more_iv) {
            showAudienceDialog();
        } else if (id == R.id.live_pk_iv) {
            onPkClick();
        } else if (id == R.id.live_private_iv) {
            onSecretClick();
        } else if (id == R.id.live_input_tv) {
            showInputPanel();
        } else if (id == R.id.live_share_iv) {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_SHARE);
            // The share icon copies a fixed link and shows a toast instead of opening the share
            // dialog.
            ClipboardUtils.copyText(hostActivity, "link", "https://share.example");
            ToastUtils.showToast(hostActivity, R.string.copied);
        } else if (id == R.id.live_income_tv) {
            AnalyticsTracker.getInstance()
                    .trackEvent(TrackEvent.LIVE_ROOM_RANK);
            showRankDialog();
        } else if (id == R.id.live_hour_rank_tv) {
            showHourRank();
        }
    }

    /**
     * Switches between keyboard and emoji panel under the same field; the cursor is hidden while
     * the emoji panel is up.
     */
    private void toggleEmojiPanel() {
        if (inputVisible) {
            inputVisible = false;
            inputEditText.setCursorVisible(true);
            hideEmojiPanel();
            KeyboardUtils.showKeyboard(hostActivity, inputEditText);
        } else {
            inputVisible = true;
            inputEditText.setCursorVisible(false);
            KeyboardUtils.hideKeyboard(hostActivity, inputEditText);
            showEmojiPanel();
        }
    }

    /**
     * Marks that a guest request was accepted; onPkInvited consumes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAcceptGuestLiveEvent(AcceptGuestLiveEvent event) {
        guestAccepted = true;
    }

    /**
     * Leaves the guest layout without clearing guestJoined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeToSingleViewEvent(ChangeToSingleViewEvent event) {
        connectedGuest = null;
        refreshLayoutState();
    }

    /**
     * A finished combo clears the last gift's loop id so the next send starts a new combo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onComboFinishedEvent(ComboFinishedEvent event) {
        if (lastGift != null) {
            lastGift.setLoopId(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickGift(GiftClickEvent event) {
        lastGift = event.getGift();
    }

    /**
     * Applies follow or unfollow from anywhere, including this fragment's own FollowEvent; both
     * branches refresh the chat's follow tips and check the reminder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowEvent event) {
        if (event.isFollow()) {
            followed = true;
            mFollowIv.setVisibility(View.GONE);
            mPubPv.refreshFollowTips();
            checkLiveRemind();
        } else {
            followed = false;
            mFollowIv.setVisibility(View.VISIBLE);
            mPubPv.refreshFollowTips();
            checkLiveRemind();
        }
    }

    /**
     * Ends the guest session and restores the single layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(HangupEvent event) {
        guestJoined = false;
        refreshLayoutState();
    }

    /**
     * Quitting ends the PK the same way as a PK end payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onQuitPk(QuitPkEvent event) {
        endPk();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    /**
     * Binds views, pads the top bar for the status bar, lets the MP4 gift player follow this
     * lifecycle, and wires the combo list, audience list, chat and card listeners.
     */
    @Override
    protected void initView(View root) {
        unbinder = ButterKnife.bind(this, root);
        StatusBarUtils.applyTopPadding(getContext(), mLiveTopLl);
        mReconnectTv.setSelected(true);
        mGiftMgv.setLifecycleOwner(this);

        mGiftRd.setGiftAdapter(createGiftComboAdapter());
        initAudienceRecycler();
        initPub();
        setupCardListeners();
    }

    /**
     * Switches to another room. If soundIds is null the fragment never ran initData, so the
     * activity is finished instead. Otherwise per-room flags are reset, all pending handler
     * messages are removed so the old room's tips do not fire, the display is cleared and the
     * header is rebuilt; clearing entryLoaded lets the next entry data run setup again.
     */
    public void reloadLive(Anchor anchor) {
        if (soundIds == null) {
            if (hostActivity != null) {
                hostActivity.finish();
            }
            return;
        }

        soundIds.clear();
        this.anchor = anchor;
        entryLoaded = false;
        pkRunning = false;
        pkState = PkData.State.IDLE;
        guestJoined = false;
        guestAccepted = false;
        connectedGuest = null;
        lastGift = null;

        handler.removeCallbacksAndMessages(null);

        resetLiveState();
        initEvent();
    }

    /**
     * Registers for EventBus here and unregisters in onDestroyView. initArguments runs first
     * because the handler, view models, sound and keyboard helpers need hostActivity and the mode.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        initArguments();
        createHandler();
        initViewModels();
        initAudienceList();
        initSvgaParser();
        initSound();
        initKeyboardHelper();
        observeLiveStates();
    }

    /**
     * Reads the current unread count and fills the header; reloadLive calls it again after a room
     * change.
     */
    @Override
    protected void initEvent() {
        setUnreadBadge(UnreadCountLiveData.getInstance().getValue());
        updateHeader();
    }

    /**
     * The gift layer and webp player pause and resume with the fragment; both are null checked
     * because onDestroyView can null or release them.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mGiftRd != null) {
            mGiftRd.resume();
        }
        if (mWebpWv != null) {
            mWebpWv.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mGiftRd != null) {
            mGiftRd.pause();
        }
        if (mWebpWv != null) {
            mWebpWv.pause();
        }
    }

    /**
     * Stops any combo sound when the fragment leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopAllSounds();
    }

    /**
     * Always consumes touches. While the keyboard is open the parent may not intercept until the
     * finger lifts; the down event runs refreshInput.
     */
    @OnTouch(R.id.live_touch_view)
    public boolean onTouch(View view, MotionEvent event) {
        if (keyboardShown) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                refreshInput();
                break;
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * EventBus and handler messages are cut first so no callback reaches views being released. The
     * gift layer's parent has all its children removed and the field is set to null; unbinding
     * comes last before super.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loveLikeLayout != null) {
            loveLikeLayout.stop();
        }
        if (mWebpWv != null) {
            mWebpWv.release();
        }
        if (mGiftRd != null) {
            mGiftRd.release();
            ViewGroup parent = (ViewGroup) mGiftRd.getParent();
            parent.removeAllViews();
            mGiftRd = null;
        }
        if (notifyView != null) {
            notifyView.release();
        }
        if (luckGiftNotifyView != null) {
            luckGiftNotifyView.release();
        }
        if (superMangoNotifyView != null) {
            superMangoNotifyView.release();
        }

        if (mPubPv != null) {
            mPubPv.release();
        }
        if (keyboardObserver != null) {
            keyboardObserver.detach();
        }

        releaseSounds();
        if (mGiftSiv != null) {
            mGiftSiv.reset();
        }
        if (mCardRcv != null) {
            mCardRcv.release();
        }
        if (mGiftMgv != null) {
            mGiftMgv.releasePlayer();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    /**
     * Acts only when every permission was granted: code 100 opens the guest dialog and code 200
     * opens sharing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!PermissionUtils.isAllGranted(grantResults)) {
            return;
        }

        if (requestCode == 100) {
            showGuestLiveDialog();
        } else if (requestCode == 200) {
            shareLive();
        }
    }

    /**
     * Runs the delayed tips for the fragment. Each message code maps to one fragment call, and a
     * fragment that has already been collected makes the message a no-op.
     */
    private static class LiveHandler extends Handler {
        static final int MSG_UPLOAD_GIFT_TIPS = 1;
        static final int MSG_OPEN_GIFT_TIPS = 2;
        static final int MSG_OPEN_FOLLOW_TIPS = 3;
        static final int MSG_OPEN_VIP_TIPS = 4;
        static final int MSG_OPEN_BLINDBOX_TIPS = 5;
        static final int MSG_SHOW_FIRST_CHARGE_TIPS = 6;

        /**
         * Weak, so pending delayed messages do not keep a destroyed fragment alive.
         */
        private final WeakReference<LiveFragment> fragmentRef;

        LiveHandler(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LiveFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPLOAD_GIFT_TIPS:
                    fragment.sendGiftTipsRequest();
                    break;
                case MSG_OPEN_GIFT_TIPS:
                    fragment.sendGiftTips();
                    break;
                case MSG_OPEN_FOLLOW_TIPS:
                    fragment.showFollowRemindDialog();
                    break;
                case MSG_OPEN_VIP_TIPS:
                    fragment.onOpenVipTips();
                    break;
                case MSG_OPEN_BLINDBOX_TIPS:
                    fragment.sendSuperMangoTips();
                    break;
                case MSG_SHOW_FIRST_CHARGE_TIPS:
                    fragment.openFirstChargeTips();
                    break;
                default:
                    break;
            }
        }
    }
}
