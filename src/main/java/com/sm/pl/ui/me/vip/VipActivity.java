/*
 * Runs the VIP store screen. initView builds the SVGA parser, the ShopViewModel and both adapters,
 * including a fixed list of twelve rights items, and initEvent binds the views and attaches those
 * adapters. loadData fetches the tier list; its result picks the selected tier, then
 * updateSelection and applyVipTheme set the price text, background, highlighted rights and
 * giveaway icons, and the remaining validity is shown. Tapping a price item repeats that update
 * for the new tier. The buy button opens a confirmation whose OK starts buyVip2, and a successful
 * purchase reloads the list.
 */
package com.sm.pl.ui.me.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Vip;
import com.sm.pl.data.model.VipData;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.TimeUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.me.store.CarPreviewDialog;
import com.sm.pl.ui.me.store.StoreAlertDialog;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout mTitleRl;

    @BindView(R.id.v_bg)
    View mBg;

    @BindView(R.id.siv_vip)
    SVGAImageView mVipSiv;

    @BindView(R.id.rv_price)
    RecyclerView mPriceRv;

    @BindView(R.id.rv_icon)
    RecyclerView mIconRv;

    @BindView(R.id.ll_exclusive_car)
    LinearLayoutCompat mExclusiveCarLl;
    @BindView(R.id.ll_recommend_card)
    LinearLayoutCompat mRecommendCardLl;
    @BindView(R.id.iv_exclusive_car)
    AppCompatImageView mCarIv;
    @BindView(R.id.iv_recommend_card)
    AppCompatImageView mRecommendCardIconIv;
    @BindView(R.id.tv_vip_price)
    AppCompatTextView mPriceTv;

    @BindView(R.id.tv_vip_valid_time)
    AppCompatTextView mValidTimeTv;

    private VipPriceAdapter priceAdapter;
    private List<VipIconAdapter.IconItem> iconItems;
    private VipIconAdapter iconAdapter;
    private ShopViewModel shopViewModel;
    /**
     * Position of the chosen tier in priceAdapter's data; it is reset from the fetched list and
     * changed by price taps.
     */
    private int selectedIndex;
    /**
     * Null until the first successful list load, so the buy button shows no dialog before then.
     */
    private Vip selectedVip;

    private LinearLayoutManager layoutManager;

    private SVGAParser svgaParser;

    @Override
    protected void loadData() {
        loadVipList();
    }

    /**
     * One handler for the back, help and buy views; the binding class routes all three here and
     * the view id picks the action.
     */
    @OnClick
    void onBackClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_help:
                showStoreAlert();
                break;
            case R.id.btn_buy:
                showBuyConfirm();
                break;
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Created here because loadSvgaBackground reuses this parser each time the third tier is
        // chosen.
        svgaParser = new SVGAParser(this);
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);

        priceAdapter = new VipPriceAdapter();
        priceAdapter.setOnItemClickListener(this::onPriceItemClick);

        iconItems = new ArrayList<>();
        // The order of these twelve entries matters: applyVipTheme toggles the items at positions
        // 10 and 11 (exclusive seat and giveaway) by index.
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_one, R.drawable.icon_vip_level));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_rights_bubble, R.drawable.bubble_8));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_rights_avatar, R.drawable.frame_square_3));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_rights_update_name, R.drawable.icon_update_name));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_update_avatar, R.drawable.icon_update_head));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_mounts, R.drawable.icon_ride));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_photo_walls, R.drawable.icon_upload_photo));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_follow_user, R.drawable.icon_follow_friend));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_mic_wave, R.drawable.icon_vip_mic_wave));
        iconItems.add(new VipIconAdapter.IconItem(R.string.vip_become_an_anchor, R.drawable.icon_support_live));
        iconItems.add(new VipIconAdapter.IconItem(R.string.VIP_exclusive_seat, R.drawable.seat_2));
        iconItems.add(new VipIconAdapter.IconItem(R.string.misc_svip_giveaways, R.drawable.mount_5));


        iconAdapter = new VipIconAdapter();
        iconAdapter.setNewData(iconItems);

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    protected void initEvent() {
        // Binding fills the @BindView fields, and every later step in this method uses them.
        ButterKnife.bind(this);
        StatusBarUtils.fitTitleBar(this, mTitleRl);
        mExclusiveCarLl.setOnClickListener(this::onExclusiveCarClick);
        // The price list scrolls horizontally with 16dp transparent gaps; layoutManager is kept in
        // a field so updateSelection can scroll the chosen item into view.
        final int dividerWidth = DensityUtils.dpToPx(16);
        final int color = getResources().getColor(R.color.transparent);
        final LinearItemDecoration decoration = new LinearItemDecoration(this, RecyclerView.HORIZONTAL, dividerWidth, color);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPriceRv.addItemDecoration(decoration);
        mPriceRv.setLayoutManager(layoutManager);
        mPriceRv.setAdapter(priceAdapter);

        // Four columns lay the twelve rights items out as three rows.
        mIconRv.setLayoutManager(new GridLayoutManager(this, 4));
        mIconRv.setAdapter(iconAdapter);
    }


    public void loadSvgaBackground() {
        // Decoding finishes in a callback; mVipSiv is checked because the binding's unbind sets it
        // to null, and a parse error leaves the view's current image as it is.
        svgaParser.decodeFromAssets("svga/vp3.svga", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (mVipSiv != null) {
                    mVipSiv.setVideoItem(videoItem);
                    mVipSiv.startAnimation();
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    private void startPurchase() {
        showDefaultLoading();
        // Sends the selected tier's price code; the result goes to handleBuyResult.
        shopViewModel.buyVip2(selectedVip.getPrice().getCode()).observe(this, this::handleBuyResult);
    }

    private void showBuyConfirm() {
        if (selectedVip != null) {
            int amount = selectedVip.getPrice().getJewel();
            int days = selectedVip.getPrice().getDays();
            // Jewel amount fills the first placeholder and days the second, e.g. 300 jewels for 30
            // days.
            String confirm = String.format(getString(R.string.build_vip_tip), amount, days);
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
            confirmDialog.setMessage(confirm);
            confirmDialog.setCancelListener(v -> confirmDialog.dismissAllowingStateLoss());
            confirmDialog.setOkListener(v -> confirmPurchase(confirmDialog, v));
            confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
        }
    }


    private void showStoreAlert() {
        StoreAlertDialog storeAlertDialog = StoreAlertDialog.newInstance();
        storeAlertDialog.show(getSupportFragmentManager(), "storeAlertDialog");
    }


    /**
     * A tap on the already selected position does nothing; otherwise the index, selectedVip, item
     * flags, price text and theme all move to the tapped tier.
     */
    private void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (selectedIndex != position) {
            selectedIndex = position;
            final List<Vip> vips = priceAdapter.getData();
            selectedVip = vips.get(position);
            updateSelection(vips, position);
            applyVipTheme(selectedVip, position);
        }
    }

    /**
     * Indexes 0, 1 and 2 choose plain, second and third tier looks: 0 dims rights 10 and 11, 1
     * highlights only 10, 2 highlights both and plays the SVGA background. Any other index keeps
     * the current background but still refreshes the icons and giveaways.
     */
    private void applyVipTheme(Vip selectedVip, int index) {
        if (index == 0) {
            mBg.setBackgroundResource(R.drawable.bg_vip);
            mVipSiv.setImageResource(R.drawable.bg_vip_1);
            iconItems.get(10).setSelected(false);
            iconItems.get(11).setSelected(false);
        } else if (index == 1) {
            mBg.setBackgroundResource(R.drawable.bg_svip);
            mVipSiv.setImageResource(R.drawable.bg_vip_2);
            iconItems.get(10).setSelected(true);
            iconItems.get(11).setSelected(false);
        } else if (index == 2) {
            mBg.setBackgroundResource(R.drawable.bg_evip);
            loadSvgaBackground();
            iconItems.get(10).setSelected(true);
            iconItems.get(11).setSelected(true);

            // These visibilities can be replaced just below, where the giveaway count decides both
            // rows.
            mExclusiveCarLl.setVisibility(View.VISIBLE);
            mRecommendCardLl.setVisibility(View.VISIBLE);
        }
        iconAdapter.notifyDataSetChanged();

        // The first giveaway fills the car row and the second the recommend card row, e.g. one
        // giveaway shows the car and hides the card, and none hides both.
        final List<Vip.Giveaway> giveaways = selectedVip.getGiveaways();

        if (giveaways == null || giveaways.isEmpty()) {
            mExclusiveCarLl.setVisibility(View.GONE);
            mRecommendCardLl.setVisibility(View.GONE);
            return;
        }

        Vip.Giveaway exclusiveCar = giveaways.get(0);
        mExclusiveCarLl.setVisibility(View.VISIBLE);

        // The default avatar stands in while the icon loads and if it fails.
        ImageLoader2.Builder carLoader = new ImageLoader2.Builder(this);
        carLoader.error(R.drawable.avatar_default);
        carLoader.placeholder(R.drawable.avatar_default);
        carLoader.build().into(exclusiveCar.getIcon(), mCarIv);

        if (giveaways.size() > 1) {
            Vip.Giveaway recommend = giveaways.get(1);
            mRecommendCardLl.setVisibility(View.VISIBLE);
            ImageLoader2.Builder recommendLoader = new ImageLoader2.Builder(this);
            recommendLoader.error(R.drawable.avatar_default);
            recommendLoader.placeholder(R.drawable.avatar_default);
            recommendLoader.build().into(recommend.getIcon(), mRecommendCardIconIv);
        } else {
            mRecommendCardLl.setVisibility(View.GONE);
        }

    }

    private void confirmPurchase(ConfirmDialog confirmDialog, View v) {
        // Logs the event and dismisses the dialog before the purchase request starts.
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.VIP_BUY);
        confirmDialog.dismissAllowingStateLoss();
        startPurchase();
    }


    private void loadVipList() {
        // The loading indicator is dismissed in handleVipListResult on success.
        showDefaultLoading();
        shopViewModel.fetchVipStore().observe(this, this::handleVipListResult);
    }

    private void handleVipListResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            final VipData data = (VipData) result.getData();
            final List<Vip> vips = data.getVips();
            // Uses the tier the server flagged as selected, e.g. flags [false, true, false] give
            // index 1.
            selectedIndex = findSelectedIndex(vips);
            Vip vip = vips.get(selectedIndex);
            vip.setSelect(true);
            priceAdapter.setNewData(vips);
            selectedVip = vips.get(selectedIndex);
            updateSelection(vips, selectedIndex);
            applyVipTheme(selectedVip, selectedIndex);
            // Validity is expireTime minus the current time in milliseconds; a positive remainder
            // becomes whole days for the label, and the icon follows the tier level, while an
            // expired or zero remainder hides the label.
            final long timeLeft = selectedVip.getExpireTime() - System.currentTimeMillis();

            if (timeLeft > 0) {
                int validDays = TimeUtils.millisToDays(timeLeft);
                mValidTimeTv.setVisibility(View.VISIBLE);
                mValidTimeTv.setText(String.format(getString(R.string.vip_valid), validDays));
                Vip.Level vipLevel = selectedVip.getVipLevel();
                if (vipLevel == Vip.Level.vip1) {
                    mValidTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip_1, 0, 0, 0);
                } else if (vipLevel == Vip.Level.vip2) {
                    mValidTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_svip_1, 0, 0, 0);
                } else if (vipLevel == Vip.Level.vip3) {
                    mValidTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_evip_1, 0, 0, 0);
                }
            } else {
                mValidTimeTv.setVisibility(View.GONE);
            }
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    /**
     * Returns the first flagged item's index, or 0 when none is flagged.
     */
    private int findSelectedIndex(List<Vip> vips) {
        for (int i = 0; i < vips.size(); i++) {
            Vip item = vips.get(i);
            if (item.selected()) return i;
        }
        return 0;
    }

    /**
     * Shows the tier's jewel price, flags only the chosen item as selected, redraws the list and
     * scrolls to it.
     */
    private void updateSelection(List<Vip> vips, int index) {
        final Vip vip = vips.get(index);
        final int jewel = vip.getPrice().getJewel();
        mPriceTv.setText(String.valueOf(jewel));
        for (int i = 0; i < vips.size(); i++) {
            Vip item = vips.get(i);
            item.setSelect(index == i);
        }
        priceAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(index);
    }

    private void handleBuyResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // Reloading refreshes the tiers so the new level and expiry time appear.
            loadVipList();
            showBecomeVipDialog();
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    private void showBecomeVipDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.become_vip_success));
        confirmDialog.setOkListener(view -> {
            confirmDialog.dismissAllowingStateLoss();
        });
        confirmDialog.setCancelListener(view -> {
            confirmDialog.dismissAllowingStateLoss();
        });
        confirmDialog.show(getSupportFragmentManager(), "becomeVipDialog");
    }

    private void onExclusiveCarClick(View v) {
        // applyVipTheme leaves the car row visible only when selectedVip has at least one
        // giveaway, so the first entry is the car shown there.
        final List<Vip.Giveaway> giveaways = selectedVip.getGiveaways();
        Vip.Giveaway exclusiveCar = giveaways.get(0);
        final String svga = exclusiveCar.getSvga();
        showCarPreview(svga);
    }

    private void showCarPreview(String css) {
        // A null or empty SVGA value opens no preview.
        if (!TextUtils.isEmpty(css)) {
            CarPreviewDialog carPreviewDialog = CarPreviewDialog.newInstance(css);
            carPreviewDialog.show(getSupportFragmentManager(), "carPreviewDialog");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, VipActivity.class);
    }
}
