/*
 * Hosts one live room: a two-page pager (a LiveClearFragment page and a LiveFragment page, opening
 * on the second), an overlay frame for extra fragments, a quick-send gift bar, and a vertical
 * slide view for moving to the neighbouring anchor in the host activity's list. Dragging moves two
 * cover images by their margins, and a completed swipe animates a cover fully in before starting
 * LivePlayActivity for the wrapped-around index. Gift sends start from EventBus events, and their
 * results come back through GiftViewModel LiveData. initData must run before initView, because the
 * pager and guide setup read the fragment list, adapter and GuideViewModel it creates.
 */
package com.sm.pl.ui.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Gift;
import com.sm.pl.data.model.manager.LiveSlideManager;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.event.GiftClickEvent;
import com.sm.pl.event.GiftSendEvent;
import com.sm.pl.event.PubKeyboardEvent;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.adapter.LiveTabAdapter;
import com.sm.pl.ui.live.dialog.DiamondInsufficientDialog;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.LiveSlideGuide;
import com.sm.pl.ui.widget.LiveSlideView;
import com.sm.pl.ui.widget.QuicklySendView;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;
import com.sm.pl.vm.GiftViewModel;
import com.sm.pl.vm.GuideViewModel;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveContainerFragment extends BaseFragment {


    /**
     * Page 0 is the clear page and page 1 the live page, in the order initData adds them to
     * fragments.
     */
    @BindView(R.id.vp_container)
    RtlViewPager mContainerVp;

    /**
     * Overlay for fragments passed to showSpecialFragment; initView makes it consume every touch,
     * so views beneath it get none while it is visible.
     */
    @BindView(R.id.sf_special)
    FrameLayout mSpecialFl;
    @BindView(R.id.lsv_slide)
    LiveSlideView mSlideLsv;
    @BindView(R.id.jsv_send)
    QuicklySendView mSendQsv;

    //two covers for slide animation
    @BindView(R.id.iv_pre_cover)
    AppCompatImageView mPreCoverIv;
    @BindView(R.id.iv_next_cover)
    AppCompatImageView mNextCoverIv;

    /**
     * Anchor list read from LivePlayActivity in initAnchors; it stays null under any other host,
     * which keeps sliding disabled.
     */
    private List<Anchor> anchors;
    /**
     * Position of the current anchor in anchors, set from the "index" argument or by updateAnchor;
     * its neighbours wrap around both ends of the list.
     */
    private int currentIndex;
    private Anchor anchor;

    private Unbinder unbinder;

    private LiveClearFragment clearFragment;
    private LiveFragment liveFragment;
    private List<Fragment> fragments;
    private LiveTabAdapter tabAdapter;
    private GiftViewModel giftViewModel;
    private Gift gift;
    private FragmentActivity activity;
    /**
     * Loop id sent with each quick-send request; null means the next onSend draws a new one.
     */
    private Long loopId;
    private DiamondInsufficientDialog diamondDialog;
    private ConfirmDialog slideDisabledDialog;
    /**
     * Guards measureSlideHeight, because the global layout listener stays registered and fires on
     * every layout pass.
     */
    private boolean heightMeasured;
    /**
     * Height of the slide view: a cover margin equal to it is the parked position, and 0 is the
     * fully-in position the swipe animations end at.
     */
    private int slideHeight;
    /**
     * Direction of the last completed swipe (true for up); trySlide repeats it, and it starts as
     * forward.
     */
    private boolean slideForward = true;
    private LiveSlideGuide slideGuide;
    private GuideViewModel guideViewModel;
    /**
     * Set only by updateSlideState and disableSlide; every drag and swipe callback checks it
     * before moving a cover.
     */
    private boolean slideEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.f_live_container;
    }

    /**
     * Unregisters the subscriber registered in initData and releases the ButterKnife bindings made
     * in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onPubKeyboardEvent(PubKeyboardEvent event) {
        if (mContainerVp != null) {
            mContainerVp.setScrollable(!event.isShown());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShowQuicklySendView(GiftSendEvent event) {
        Gift eventGift = event.getGift();
        if (eventGift != null && eventGift.showQuicklySendView()) {
            gift = eventGift;
            loopId = gift.getLoopId();
            mSendQsv.setShown(true);
            mSendQsv.setIcon(gift.getIconUrl(), new QuicklySendView.OnQuicklySendListener() {
                @Override
                public void onCancel() {
                    loopId = null;
                }

                @Override
                public void onSend(long count) {
                    if (loopId == null) {
                        // nextInt(10000) returns 0 to 9999, so the id lands in 1 to 10000 and is
                        // never 0.
                        loopId = new SecureRandom().nextInt(10000) + 1L;
                    }
                    sendGift(count);
                }

                @Override
                public void onFinish() {
                    gift = null;
                    loopId = null;
                    EventBus.getDefault().post(new GiftClickEvent());
                }
            });
        }
    }

    /**
     * Pushes the next cover down by topMargin; the cast requires the cover's parent to be a
     * RelativeLayout.
     */
    private void setNextTopMargin(AppCompatImageView layout, int topMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.topMargin = topMargin;
        layout.requestLayout();
    }

    private void slideToNext() {
        // Wraps from last to first: with 5 anchors and currentIndex 4 the target is 0.
        int index = currentIndex == anchors.size() - 1 ? 0 : currentIndex + 1;
        loadMoreIfNeeded(index);
        mNextCoverIv.setVisibility(View.VISIBLE);
        // Parks the cover at slideHeight first so the animation covers the full distance, since no
        // drag has moved it.
        setNextTopMargin(mNextCoverIv, slideHeight);
        animateNextCover(index);
    }

    /**
     * Marking the guide read lets updateSlideState enable sliding, provided there are at least two
     * anchors.
     */
    private void onSlideGuideClick(View v) {
        guideViewModel.markGuideRead();
        slideGuide.setVisibility(View.GONE);
        updateSlideState();
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mSpecialFl.setOnTouchListener((v, event) -> true);
        setupPager();
        // initSlideGuide reads guideViewModel, and setupPager reads fragments and tabAdapter, all
        // created in initData.
        initSlideGuide(view);
        setupSlideView();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            currentIndex = args.getInt("index");
            anchor = args.getParcelable("anchor");
        }
        // Both child fragments get the same anchor; without arguments the anchor stays null and
        // currentIndex stays 0.
        clearFragment = LiveClearFragment.newInstance(anchor);
        liveFragment = LiveFragment.newInstance(anchor);
        fragments = new ArrayList<>();
        fragments.add(clearFragment);
        fragments.add(liveFragment);
        tabAdapter = new LiveTabAdapter(getChildFragmentManager(), fragments);
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        guideViewModel = ViewModelProviders.of(this).get(GuideViewModel.class);
    }

    /**
     * Switches this container to another anchor without recreating it: hides the quick-send bar,
     * passes the anchor to both child fragments, then reruns initEvent so the slide state and
     * covers match the new index.
     */
    public void updateAnchor(int index, Anchor currentAnchor) {
        currentIndex = index;
        anchor = currentAnchor;
        mSendQsv.setVisibility(View.GONE);
        clearFragment.setAnchor(anchor);
        liveFragment.reloadLive(anchor);
        initEvent();
    }

    public boolean isSlideEnabled() {
        return slideEnabled;
    }

    @Override
    protected void initEvent() {
        initAnchors();
        updateSlideState();
        resetCovers();
        updateCovers();
    }

    /**
     * No arguments are set, so initData leaves index 0 and a null anchor.
     */
    public static LiveContainerFragment createInstance() {
        return new LiveContainerFragment();
    }

    public static LiveContainerFragment newInstance(int index, Anchor anchor) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putParcelable("anchor", anchor);
        LiveContainerFragment fragment = new LiveContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPager() {
        // The limit equals the page count, so neither page is destroyed while the other is shown.
        mContainerVp.setOffscreenPageLimit(fragments.size());
        mContainerVp.setAdapter(tabAdapter);
        mContainerVp.setCurrentItem(1);
        mContainerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                //set gift visibility
                Fragment fragment = fragments.get(position);
                // Only the clear page at position 0 gets a gift-visibility update, and the gift is
                // shown only when an anchor is set; selecting the live page changes nothing.
                if (fragment instanceof LiveClearFragment) {
                    ((LiveClearFragment) fragment)
                            .setGiftVisible(position == 0 && anchor != null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void loadMoreIfNeeded(int index) {
        // More anchors are requested only when the list holds at least 30 and the target is in the
        // last five: with 30 anchors, indices 25 to 29 trigger it, while a wrap to 0 does not.
        if (anchors.size() >= 30 && index >= anchors.size() - 5) {
            LiveSlideManager.getInstance().loadmore();
        }
    }

    /**
     * Slides in code in the last swipe direction; it does nothing while sliding is disabled or the
     * list is null or empty.
     */
    public void trySlide() {
        if (!slideEnabled) {
            return;
        }
        if (anchors == null || anchors.isEmpty()) {
            return;
        }
        if (slideForward) {
            slideToNext();
        } else {
            slideToPrevious();
        }
    }

    /**
     * Closes the low-balance dialog, opens the wallet and records the recharge choice.
     */
    private void onRechargeClick(View v) {
        diamondDialog.dismissAllowingStateLoss();
        startActivity(WalletActivity.createIntent(activity, false));
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PRIVATE_ROOM_UNBALANCE_RECHARGE);
    }

    /**
     * The dialog is built once and reused; the isAdded check stops a second show while it is
     * attached, since drag callbacks can arrive many times.
     */
    private void showSlideDisabledDialog() {
        if (slideDisabledDialog == null) {
            slideDisabledDialog = ConfirmDialog.newInstance(true);
            slideDisabledDialog.setCancelVisible(false);
            slideDisabledDialog.setMessage(getString(R.string.chat_send_disabled_hint));
            slideDisabledDialog.setOkListener(this::onSlideDisabledConfirm);
        }
        if (!slideDisabledDialog.isAdded()) {
            slideDisabledDialog.show(getChildFragmentManager(), "slideDisabledDialog");
        }
    }

    /**
     * Once the guide has been read nothing is inflated and slideGuide stays null, which
     * updateSlideState checks for.
     */
    private void initSlideGuide(View view) {
        if (guideViewModel.hasReadGuide()) {
            return;
        }
        ViewStub guideStub = view.findViewById(R.id.vs_guide);
        slideGuide = (LiveSlideGuide) guideStub.inflate();
        //shown by updateSlideState while sliding is not enabled
        slideGuide.setVisibility(View.INVISIBLE);
        slideGuide.setOnClickListener(this::onSlideGuideClick);
    }

    /**
     * Applies each animated value as the previous cover's bottom margin; the null check skips
     * layout once the views are unbound.
     */
    private void updatePreBottomReset(RelativeLayout.LayoutParams layoutParams, ValueAnimator va) {
        layoutParams.bottomMargin = (Integer) va.getAnimatedValue();
        if (mPreCoverIv != null) {
            mPreCoverIv.requestLayout();
        }
    }

    private void updatePreBottom(RelativeLayout.LayoutParams layoutParams, ValueAnimator va) {
        layoutParams.bottomMargin = (Integer) va.getAnimatedValue();
        if (mPreCoverIv != null) {
            mPreCoverIv.requestLayout();
        }
    }

    private void setupSlideView() {
        // The height is read on a layout pass, because the slide view reports 0 before it has been
        // measured.
        mSlideLsv.getViewTreeObserver().addOnGlobalLayoutListener(this::measureSlideHeight);
        mSlideLsv.setOnSlideListener(new LiveSlideView.OnSlideListener() {
            @Override
            public void onDragUp(int draggedBy) {
                // Dragging up shows the next cover, offset from its parked margin by draggedBy,
                // and parks the previous cover hidden.
                if (slideEnabled) {
                    mPreCoverIv.setVisibility(View.INVISIBLE);
                    setPreBottomMargin(mPreCoverIv, slideHeight);
                    mNextCoverIv.setVisibility(View.VISIBLE);
                    setNextTopMargin(mNextCoverIv, slideHeight + draggedBy);
                } else {
                    // When sliding is disabled, any drag shows the hint dialog instead of moving a
                    // cover.
                    showSlideDisabledDialog();
                }
            }

            @Override
            public void onDragDown(int draggedBy) {
                if (slideEnabled) {
                    mPreCoverIv.setVisibility(View.VISIBLE);
                    setPreBottomMargin(mPreCoverIv, slideHeight - draggedBy);
                    mNextCoverIv.setVisibility(View.INVISIBLE);
                    setNextTopMargin(mNextCoverIv, slideHeight);
                } else {
                    showSlideDisabledDialog();
                }
            }

            @Override
            public void onSwipeCancelDown() {
                if (slideEnabled) {
                    resetPreCover();
                }
            }

            @Override
            public void onSwipeCancel() {
                if (slideEnabled) {
                    resetNextCover();
                }
            }

            @Override
            public void onSwipeUp() {
                // Unlike slideToNext, the cover is animated on from wherever the drag left it.
                if (slideEnabled) {
                    slideForward = true;
                    int index = currentIndex == anchors.size() - 1 ? 0 : currentIndex + 1;
                    loadMoreIfNeeded(index);
                    animateNextCover(index);
                }
            }

            @Override
            public void onSwipeDown() {
                if (slideEnabled) {
                    slideForward = false;
                    // Wraps from first to last: with 5 anchors, index 0 goes to 4. This direction
                    // never requests more anchors.
                    int index = currentIndex == 0 ? anchors.size() - 1 : currentIndex - 1;
                    animatePrevCover(index);
                }
            }
        });
    }

    private void updateNextTopReset(RelativeLayout.LayoutParams lp, ValueAnimator va) {
        lp.topMargin = (Integer) va.getAnimatedValue();
        if (mNextCoverIv != null) {
            mNextCoverIv.requestLayout();
        }
    }

    /**
     * Animates the previous cover's bottom margin from its dragged value back to slideHeight in
     * 100 ms; lp is the view's own params object, so each update moves the view.
     */
    private void resetPreCover() {
        if (mPreCoverIv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPreCoverIv.getLayoutParams();
        int topMargin = lp.bottomMargin;
        ValueAnimator va = ValueAnimator.ofInt(topMargin, slideHeight);
        va.setDuration(100);
        va.addUpdateListener(value -> updatePreBottomReset(lp, value));
        va.start();
    }

    private void updateNextTop(RelativeLayout.LayoutParams lp, ValueAnimator va) {
        lp.topMargin = (Integer) va.getAnimatedValue();
        if (mNextCoverIv != null) {
            mNextCoverIv.requestLayout();
        }
    }

    /**
     * Leaves anchors as it was when the host is not a LivePlayActivity.
     */
    private void initAnchors() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LivePlayActivity) {
            anchors = ((LivePlayActivity) activity).getAnchorList();
        }
    }

    /**
     * Loads the neighbour covers with wrap-around: with 4 anchors and index 0, the previous cover
     * is anchor 3 and the next is anchor 1; with 2 anchors both show the other anchor. An index
     * outside 0 to size-1 loads nothing.
     */
    public void updateCovers() {
        if (anchors != null && anchors.size() > 1) {
            if (currentIndex == 0) {
                String preCover = getCoverUrl(anchors.get(anchors.size() - 1));
                String nextCover = getCoverUrl(anchors.get(currentIndex + 1));
                loadCover(preCover, mPreCoverIv);
                loadCover(nextCover, mNextCoverIv);
            } else if (currentIndex == anchors.size() - 1) {
                String preCover = getCoverUrl(anchors.get(currentIndex - 1));
                String nextCover = getCoverUrl(anchors.get(0));
                loadCover(preCover, mPreCoverIv);
                loadCover(nextCover, mNextCoverIv);
            } else if (currentIndex > 0 && currentIndex < anchors.size() - 1) {
                String preCover = getCoverUrl(anchors.get(currentIndex - 1));
                String nextCover = getCoverUrl(anchors.get(currentIndex + 1));
                loadCover(preCover, mPreCoverIv);
                loadCover(nextCover, mNextCoverIv);
            }
        }
    }

    /**
     * Hides the overlay; the fragment placed in it stays in the child fragment manager.
     */
    public void hideSpecialLayer() {
        mSpecialFl.setVisibility(View.GONE);
    }

    private void resetNextCover() {
        if (mNextCoverIv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNextCoverIv.getLayoutParams();
        int topMargin = lp.topMargin;
        ValueAnimator va = ValueAnimator.ofInt(topMargin, slideHeight);
        va.setDuration(100);
        va.addUpdateListener(value -> updateNextTopReset(lp, value));
        va.start();
    }

    /**
     * Sliding needs at least two anchors, a read guide and an index inside the list. With two or
     * more anchors and the guide unread, the guide inflated as invisible is shown; with fewer
     * anchors it is left as it is.
     */
    public void updateSlideState() {
        if (anchors != null && anchors.size() > 1) {
            int size = anchors.size();
            if (guideViewModel.hasReadGuide() &&
                currentIndex < size) {
                //anchors start from 0, index start from 0
                slideEnabled = true;
                mSlideLsv.setDownEnabled(true);
                mSlideLsv.setUpEnabled(true);
            } else {
                if (slideGuide != null) {
                    slideGuide.setVisibility(View.VISIBLE);
                }
                slideEnabled = false;
                mSlideLsv.setDownEnabled(false);
                mSlideLsv.setUpEnabled(false);
            }
        } else {
            slideEnabled = false;
            mSlideLsv.setDownEnabled(false);
            mSlideLsv.setUpEnabled(false);
        }
    }

    /**
     * Only clears the flag; the slide view's up and down settings stay as updateSlideState left
     * them.
     */
    public void disableSlide() {
        slideEnabled = false;
    }

    /**
     * The same drawable serves as placeholder and error image, so a failed load looks like one
     * still loading.
     */
    private void loadCover(String coverUrl, AppCompatImageView coverIv) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(activity);
        builder.placeholder(R.drawable.bj_hbk);
        builder.error(R.drawable.bj_hbk);
        builder.noCenterCrop();
        builder.build().into(coverUrl, coverIv);
    }

    private void setPreBottomMargin(AppCompatImageView layout, int topMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.bottomMargin = topMargin;
        layout.requestLayout();
    }

    /**
     * Acts on the first layout only: records the height, then parks both covers hidden at margin
     * 0.
     */
    private void measureSlideHeight() {
        if (!heightMeasured && mSlideLsv != null) {
            heightMeasured = true;
            slideHeight = mSlideLsv.getHeight();
            resetCovers();
        }
    }

    /**
     * Animates the next cover's top margin from its current value to 0 in 200 ms; openLiveAt runs
     * only when the animation ends.
     */
    private void animateNextCover(int index) {
        if (mNextCoverIv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNextCoverIv.getLayoutParams();
        int topMargin = lp.topMargin;
        ValueAnimator va = ValueAnimator.ofInt(topMargin, 0);
        va.setDuration(200);
        va.addUpdateListener(value -> updateNextTop(lp, value));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator boom) {
                openLiveAt(index);
            }
        });
        va.start();
    }

    /**
     * Requires the anchor to carry a live object.
     */
    private String getCoverUrl(Anchor anchor) {
        return anchor.getLive().getCover();
    }

    /**
     * Shows the overlay and replaces any fragment it held; commitAllowingStateLoss lets this run
     * after state is saved, but the change can be lost if the state is restored.
     */
    public void showSpecialFragment(Fragment fragment) {
        mSpecialFl.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.sf_special, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Mirrors slideToNext for the previous cover, using its bottom margin, without a load-more
     * check.
     */
    private void slideToPrevious() {
        int index = currentIndex == 0 ? anchors.size() - 1 : currentIndex - 1;
        mPreCoverIv.setVisibility(View.VISIBLE);
        setPreBottomMargin(mPreCoverIv, slideHeight);
        animatePrevCover(index);
    }

    private void onDiamondCancel(View v) {
        diamondDialog.dismissAllowingStateLoss();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PRIVATE_ROOM_UNBALANCE_CANCEL);
    }

    private void onSlideDisabledConfirm(View view) {
        slideDisabledDialog.dismissAllowingStateLoss();
    }

    /**
     * Animates the previous cover's bottom margin to 0 in 200 ms, then opens the room at index.
     */
    private void animatePrevCover(int index) {
        if (mPreCoverIv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPreCoverIv.getLayoutParams();
        int bottom = lp.bottomMargin;
        ValueAnimator va = ValueAnimator.ofInt(bottom, 0);
        va.setDuration(200);
        va.addUpdateListener(value -> updatePreBottom(lp, value));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator boom) {
                openLiveAt(index);
            }
        });
        va.start();
    }

    /**
     * Sends nothing without both a gift and an anchor. Bag items go through sendBag2 and other
     * gifts through sendGift2, each with the current loop id, so sends in one run of the bar share
     * it; results are observed with this fragment as lifecycle owner.
     */
    private void sendGift(long count) {
        if (gift == null || anchor == null) {
            return;
        }
        long liveId = anchor.getLive().getLiveId();
        long anchorId = anchor.getUserBase().getUid();
        if (gift.isBag()) {
            giftViewModel.sendBag2(gift.getGid(), liveId, anchorId, loopId, count)
                    .observe(this, this::handleBagResult);
        } else {
            giftViewModel.sendGift2(gift.getGid(), liveId, anchorId, loopId, count)
                    .observe(this, apiResult -> handleSendResult(count, apiResult));
        }
    }

    private void showDiamondDialog() {
        if (diamondDialog == null) {
            diamondDialog = new DiamondInsufficientDialog();
            diamondDialog.setCancelListener(this::onDiamondCancel);
            diamondDialog.setRechargeListener(this::onRechargeClick);
        }
        if (!diamondDialog.isAdded()) {
            diamondDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    /**
     * Bag failures reset the bar and show the server message; there is no balance check on this
     * path.
     */
    private void handleBagResult(ApiResult apiResult) {
        if (!apiResult.isSuccess()) {
            mSendQsv.onSendFailed();
            ToastUtils.showToast(activity, apiResult.getMessage());
        }
    }

    /**
     * Success records the count; failure resets the bar, and a low balance opens the recharge
     * dialog instead of a toast.
     */
    private void handleSendResult(long count, ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            AnalyticsTracker.getInstance().trackSendGift(count);
        } else {
            mSendQsv.onSendFailed();
            if (ResultCode.F_BALANCE == apiResult.getResultCode()) {
                showDiamondDialog();
            } else {
                ToastUtils.showToast(activity, apiResult.getMessage());
            }
        }
    }

    /**
     * Parks both covers hidden at margin 0, the state measureSlideHeight and initEvent expect
     * before covers move.
     */
    private void resetCovers() {
        mPreCoverIv.setVisibility(View.INVISIBLE);
        setPreBottomMargin(mPreCoverIv, 0);
        mNextCoverIv.setVisibility(View.INVISIBLE);
        setNextTopMargin(mNextCoverIv, 0);
    }

    /**
     * Ignores an out-of-range index; moves the view record from the current anchor's uid to the
     * target's, then starts LivePlayActivity marked jump_from_container, skipping the start if the
     * fragment was detached during the animation.
     */
    private void openLiveAt(int index) {
        if (anchors == null || index < 0 || index >= anchors.size()) {
            return;
        }
        AnchorViewRecorder.remove(anchor.getUserBase().getUid());
        Anchor anchor2 = anchors.get(index);
        AnchorViewRecorder.record(anchor2.getUserBase().getUid());
        Intent intent = LivePlayActivity.createIntent(activity, index, anchor2);
        intent.putExtra("jump_from_container", true);
        if (isAdded()) {
            startActivity(intent);
        }
    }
}
