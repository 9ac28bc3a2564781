/*
 * Bottom-sheet dialog fragment for picking gifts: a tab row, one stacked page per tab, a banner
 * carousel, a jewel balance and, in a live room, an animated first-charge badge. onCreate reads
 * the arguments, registers with EventBus and gets view models. onCreateView binds views and starts
 * the banner, gift-list and first-charge loads, whose results arrive through LiveData observers. A
 * loaded list becomes categories, then addTabs creates tabs and pages together, so index i of
 * categories, tabViews and giftViews matches. The last page is the bag and is fetched only when
 * its tab is first opened.
 */
package com.sm.pl.ui.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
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
import com.sm.pl.data.model.Account;
import com.sm.pl.data.model.FirstChargeState;
import com.sm.pl.data.model.Gift;
import com.sm.pl.data.model.GiftCategory;
import com.sm.pl.data.model.GiftList;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.download.RoundedBannerImageLoader;
import com.sm.pl.event.ChargeEvent;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.me.vip.VipActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.widget.GiftTabView;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.GiftViewModel;
import com.sm.pl.vm.MiscViewModel;
import com.sm.pl.vm.WalletViewModel;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftDialog extends BaseDialog {

    /**
     * Left and right margin of every tab: 8dp in pixels, computed once when the class loads.
     */
    public static final int sideMargin = DensityUtils.dpToPx(8);
    private FragmentActivity activity;
    private long liveId;
    /**
     * Only handed on unchanged to each GiftView.
     */
    private long tid;
    private boolean showCombo;
    /**
     * When "live", the first-charge badge state is fetched, both at start and after each
     * ChargeEvent.
     */
    private String from;
    private DialogInterface.OnCancelListener cancelListener;
    private GiftViewModel giftViewModel;
    private Observer<Account> accountObserver;
    private WalletViewModel walletViewModel;
    private Unbinder unbinder;
    /**
     * Kept so a banner click index can be mapped back to its deeplink.
     */
    private List<com.sm.pl.data.model.Banner> banners;
    private MiscViewModel miscViewModel;

    @BindView(R.id.gfl_tab_ll)
    LinearLayoutCompat mTabLl;
    @BindView(R.id.gfl_loading_pbr)
    ProgressBar mLoadingPbr;
    @BindView(R.id.gfl_container_fl)
    FrameLayout mContainerFl;
    @BindView(R.id.gfl_diamond_tv)
    AppCompatTextView mDiamondTv;
    @BindView(R.id.gfl_banner_bv)
    Banner mBannerView;
    @BindView(R.id.gfl_open_vip_tv)
    AppCompatTextView mVipTv;
    @BindView(R.id.gfl_first_charge_siv)
    SVGAImageView mFirstChargeSiv;

    private List<GiftView> giftViews;
    private List<GiftTabView> tabViews;
    /**
     * Only appended to, by buildCategories; it is never cleared.
     */
    private List<GiftCategory> categories = new ArrayList<>();
    /**
     * Null until the bag loads successfully; onTabClicked fetches the bag only while it is null.
     */
    private List<Gift> gifts;
    /**
     * Non-null after the first successful list load; loadGiftList then returns early.
     */
    private GiftList giftList;

    private void observeBanners() {
        miscViewModel.fetchGiftBanners2()
                .observe(this, this::showBanners);
    }

    private void loadLiveGifts() {
        if ("live".equals(from)) {
            observeFirstCharge();
        }
    }

    /**
     * INVISIBLE keeps the badge's space in the layout. Parsing starts only when no animation is
     * running, so a repeated true call does not restart it; parsing completes asynchronously in
     * Callback.
     */
    private void setFirstChargeVisible(boolean visible) {
        if (!visible) {
            mFirstChargeSiv.setVisibility(View.INVISIBLE);
            if (mFirstChargeSiv.isAnimating()) {
                mFirstChargeSiv.stopAnimation(true);
            }
            return;
        }

        mFirstChargeSiv.setVisibility(View.VISIBLE);
        if (!mFirstChargeSiv.isAnimating()) {
            SVGAParser parser = new SVGAParser(activity);
            parser.parse("svga/fc.svga", new Callback());
        }
    }

    private void observeFirstCharge() {
        // Requires a current user from UserManager.
        long userId = UserManager.getInstance().getUser().getUid();
        walletViewModel.fetchFirstChargeState(userId)
                .observe(this, this::handleFirstChargeState);
    }

    /**
     * Runs from onCreateView after ButterKnife has bound the views, because every result handler
     * writes to them.
     */
    private void observeData() {
        observeBanners();
        loadGiftList();
        loadLiveGifts();
    }

    /**
     * Only records analytics: a positive liveId counts as the live-room event, anything else as
     * the news-detail event.
     */
    private void openRechargePage() {
        if (liveId > 0) {
            AnalyticsTracker.getInstance()
                    .trackEvent(TrackEvent.LIVE_ROOM_GIFT_RECHARGE);
        } else {
            AnalyticsTracker.getInstance()
                    .trackEvent(TrackEvent.NEWS_DETAIL_GIFT_RECHARGE);
        }
    }

    @OnClick({R.id.tv_charge, R.id.tv_vip, R.id.siv_first_charge})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_charge:
                final Context context = getActivity();
                startActivity(new Intent(context, WalletActivity.class));
                openRechargePage();
                break;
            case R.id.tv_vip:
                activity.startActivity(VipActivity.createIntent(activity));
                break;
            case R.id.siv_first_charge:
                startActivity(WalletActivity.createIntent(activity, false));
                // Only the first-charge banner closes the dialog. Recharge and VIP leave it open.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise every tab is deselected, every page
     * hidden and only the page at the same index shown. Example: with 4 categories count is 4, so
     * opening tab 3 fetches the bag while gifts is still null; after a failed fetch, reopening
     * that tab tries again.
     */
    private void onTabClicked(GiftTabView tabView, int position, int count, View view) {
        if (tabView.isTabSelected()) {
            return;
        }

        for (GiftTabView t : tabViews) {
            t.setSelect(false);
        }
        tabView.setSelect(true);
        for (GiftView giftView : giftViews) {
            giftView.setVisibility(View.INVISIBLE);
        }

        giftViews.get(position)
                .setVisibility(View.VISIBLE);
        if (position == count - 1 && gifts == null) {
            loadGifts();
        }
    }

    /**
     * Ignores clicks when there are no banners or the index lies past the list.
     */
    private void onBannerClicked(int position) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        if (position >= banners.size()) {
            return;
        }

        com.sm.pl.data.model.Banner banner = banners.get(position);

        PageRouter.openUrlInFragment(this, banner.getDeeplink());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes the window to full width and 294dp high, pinned to the bottom; done here because
        // the dialog window exists by this point.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(294));
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Forwards cancels only, such as back or an outside tap; a plain dismiss does not reach
     * cancelListener.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    private void handleFirstChargeState(ApiResult result) {
        // On failure the badge keeps its current state.
        if (result.isSuccess()) {
            setFirstChargeVisible(((FirstChargeState) result.getData()).isFirstCharge());
        }
    }

    /**
     * Loads once: after a success, categories and tabs are built from that single result.
     */
    private void loadGiftList() {
        if (giftList != null) {
            return;
        }
        mLoadingPbr.setVisibility(View.VISIBLE);
        giftViewModel.fetchGifts2(liveId)
                .observe(this, this::handleGiftList);
    }

    /**
     * The balance comes from the list's own account; categories must be filled before addTabs
     * reads them. Failures show the server message.
     */
    private void handleGiftList(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        if (result.isSuccess()) {
            giftList = (GiftList) result.getData();
            final Account account = giftList.getAccount();
            final long coins = account.getJewel();
            mDiamondTv.setText(String.valueOf(coins));
            buildCategories(giftList.getGifts(), giftList.getOtherCategories());
            addTabs();
        } else {
            ToastUtils.showToast(activity, result.getMessage());
        }
    }

    /**
     * Order is fixed: a gift category holding the main gifts, any other categories, then a "more"
     * category with no gifts that becomes the bag page. Example: 2 other categories give 4
     * entries, with the bag at index 3.
     */
    private void buildCategories(List<Gift> gifts, List<GiftCategory> otherCategories) {
        GiftCategory category = new GiftCategory();
        category.setCategory(getString(R.string.profile_category_gift));
        category.setGifts(gifts);
        categories.add(category);

        if (otherCategories != null && !otherCategories.isEmpty()) {
            categories.addAll(otherCategories);
        }

        category = new GiftCategory();
        category.setCategory(getString(R.string.gift_more));
        categories.add(category);
    }

    private void initBanner() {
        mBannerView.setImageLoader(new RoundedBannerImageLoader());

        mBannerView.setOnBannerListener(this::onBannerClicked);
    }

    /**
     * total is passed through so the click handler can tell whether this tab is the last one; only
     * position 0 starts selected.
     */
    private GiftTabView createTabView(Context context, LinearLayoutCompat.LayoutParams params,
                                      int total, int position, GiftCategory category) {
        GiftTabView tabView = new GiftTabView(context);

        tabView.setTitle(category.getCategory());
        tabView.setSelect(position == 0);
        tabView.setLayoutParams(params);
        tabView.setOnClickListener(view ->
                onTabClicked(tabView, position, total, view));

        return tabView;
    }

    /**
     * Pages share the FrameLayout, so all except the first start INVISIBLE and are switched in
     * onTabClicked.
     */
    private GiftView createGiftView(Context context, LinearLayoutCompat.LayoutParams params, int position) {
        GiftView giftView = new GiftView(context);

        giftView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        giftView.setLayoutParams(params);

        return giftView;
    }

    /**
     * These keys are read back in initArguments.
     */
    public static GiftDialog newInstance(long liveId, long tid, String from, boolean showCombo) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putLong("tid", tid);
        bundle.putString("from", from);
        bundle.putBoolean("show_combo", showCombo);
        final GiftDialog dialog = new GiftDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void loadGifts() {
        mLoadingPbr.setVisibility(View.VISIBLE);
        giftViewModel.fetchBags2(liveId)
                .observe(this, this::handleGifts);
    }

    /**
     * Fills the last page, the bag, passing true as the final flag, where category pages get
     * false.
     */
    private void handleGifts(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        if (result.isSuccess()) {
            gifts = ((GiftList) result.getData()).getGifts();
            final GiftView giftView = giftViews.get(giftViews.size() - 1);
            giftView.setData(getChildFragmentManager(), getLifecycle(),
                    gifts, liveId, tid, from, showCombo, true);
        } else {
            ToastUtils.showToast(activity, result.getMessage());
        }
    }

    /**
     * Called from onCreate before any view exists. The GiftViewModel is scoped to the activity, so
     * its account LiveData is shared with the host; the misc and wallet models belong to this
     * fragment.
     */
    private void initArguments() {
        final EventBus instance = EventBus.getDefault();
        instance.register(this);

        activity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong("live_id");
            tid = bundle.getLong("tid");
            from = bundle.getString("from");
            showCombo = bundle.getBoolean("show_combo");
        }

        tabViews = new ArrayList<>();
        giftViews = new ArrayList<>();

        // Kept in a field so onDestroyView can remove the same observer instance.
        accountObserver = createAccountObserver();

        giftViewModel = ViewModelProviders.of(activity).get(GiftViewModel.class);
        giftViewModel.getAccountLiveData().observe(this, accountObserver);

        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);

        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DialogFragment applies its style when the dialog is created, so this must run in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);

        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_gift_layout, null);

        // Must precede initBanner and observeData, which use the bound views.
        unbinder = ButterKnife.bind(this, view);

        initBanner();

        observeData();

        return view;
    }

    /**
     * A failed result leaves the banner as it is; an empty or null list hides it, otherwise the
     * image URLs are shown in list order.
     */
    private void showBanners(ApiResult result) {
        if (result.isSuccess()) {
            banners = (List<com.sm.pl.data.model.Banner>) result.getData();

            if (banners == null || banners.isEmpty()) {
                mBannerView.setVisibility(View.GONE);
            } else {
                List<String> images = new ArrayList<>();
                for (com.sm.pl.data.model.Banner banner : banners) {
                    images.add(banner.getImgUrl());
                }
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setImages(images);
                mBannerView.start();
            }
        }
    }

    private Observer<Account> createAccountObserver() {
        return this::showJewel;
    }

    /**
     * Every tab shares one params object: wrap-content width, full height, sideMargin on both
     * sides. Pages fill the container, and all but the last get their category's gifts at once.
     */
    private void addTabs() {
        final LinearLayoutCompat.LayoutParams tabLp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabLp.setMargins(sideMargin, 0, sideMargin, 0);
        final LinearLayoutCompat.LayoutParams contentLp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final int count = categories.size();
        for (int i = 0; i < count; i++) {
            GiftCategory category = categories.get(i);
            GiftTabView tabView = createTabView(activity, tabLp, count, i, category);
            mTabLl.addView(tabView);
            tabViews.add(tabView);

            GiftView giftView = createGiftView(activity, contentLp, i);
            // the last page holds the bag and is filled when its tab is opened
            if (i != count - 1) {
                giftView.setData(getChildFragmentManager(), getLifecycle(),
                        category.getGifts(), liveId, tid, from, showCombo,
                        false);
            }
            mContainerFl.addView(giftView);
            giftViews.add(giftView);
        }
    }

    private void showJewel(Account account) {
        // ButterKnife nulls bound fields on unbind, so a balance update arriving after the view is
        // gone is skipped.
        if (mDiamondTv != null) {
            mDiamondTv.setText(String.valueOf(account.getJewel()));
        }
    }

    /**
     * Runs on the main thread because it ends up updating the badge view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFirstChargeState(ChargeEvent event) {
        // The wallet was left, perhaps after the first charge: the badge follows the state again.
        if ("live".equals(from)) {
            observeFirstCharge();
        }
    }

    /**
     * Undoes the setup in reverse: leaves EventBus, removes the account observer from the shared
     * LiveData and unbinds the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (giftViewModel != null && accountObserver != null) {
            giftViewModel.getAccountLiveData().removeObserver(accountObserver);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shows and starts the parsed animation only while the badge view is still bound; onError does
     * nothing.
     */
    private class Callback implements SVGAParser.ParseCompletion {

        @Override
        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
            if (mFirstChargeSiv != null) {
                final SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mFirstChargeSiv.setImageDrawable(drawable);
                mFirstChargeSiv.startAnimation();
            }
        }

        @Override
        public void onError() {

        }
    }
}
