package com.sm.pl.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Account;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserDetail;
import com.sm.pl.data.model.UserInfo;
import com.sm.pl.data.model.UserPrivacy;
import com.sm.pl.data.model.Vip;
import com.sm.pl.data.model.VipData;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.model.manager.UnreadCountLiveData;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.UserRepo;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.FollowingEvent;
import com.sm.pl.util.ClickUtils;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.me.account.activity.LiveTimeRevenueActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.level.MyLevelActivity;
import com.sm.pl.ui.me.setting.activity.SettingActivity;
import com.sm.pl.ui.me.store.MyItemActivity;
import com.sm.pl.ui.me.store.StoreActivity;
import com.sm.pl.ui.me.vip.VipActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.msg.activity.MsgActivity;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.ui.widget.AvatarView;
import com.sm.pl.vm.ShopViewModel;
import com.sm.pl.vm.UserViewModel;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MeFragment extends LazyFragment {
    @BindView(R.id.me_content_username_tv)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.me_content_uid_tv)
    AppCompatTextView mUidTv;
    @BindView(R.id.me_content_unread_count_tv)
    AppCompatTextView mUnreadCountTv;
    @BindView(R.id.me_content_vip_level_iv)
    AppCompatImageView mVipLevelIv;
    @BindView(R.id.me_content_avatar_av)
    AvatarView mAvatarAv;
    @BindView(R.id.me_content_balance_tv)
    AppCompatTextView mBalanceTv;
    @BindView(R.id.me_content_vip_state_tv)
    AppCompatTextView mVipStateTv;
    @BindView(R.id.me_content_vip_tips_tv)
    AppCompatTextView mVipTipsTv;
    @BindView(R.id.gender_img)
    AppCompatImageView genderImg;
    @BindView(R.id.level_img)
    AppCompatImageView levelImg;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private Context context;
    private User user;
    private UserViewModel userViewModel;
    private ShopViewModel shopViewModel;
    private UserInfo userInfo;
    private Unbinder unbinder;


    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the profile, balance and VIP state current after
        // returning from the screens opened here.
        loadUserDetail();
        observeBalance();
        observeVip();
    }

    @OnClick({R.id.me_content_avatar_av, R.id.me_content_balance_ll, R.id.me_content_diamond_ll, R.id.me_content_bonus_ll, R.id.me_content_recharge_tv,
            R.id.me_content_withdraw_tv, R.id.me_content_payment_tv, R.id.me_content_live_tv, R.id.me_content_vip_tv, R.id.me_content_bonus_tv})
    public void onViewClicked(View view) {
        // Repeated taps in quick succession are dropped so a screen is not opened twice.
        if (ClickUtils.isRapidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.more_iv:
                openSettings();
                break;
            case R.id.messages_iv:
                openMessages();
                break;
            case R.id.me_content_avatar_av:
                openUserInfo();
                break;
            case R.id.my_store_tv:
                openStore();
                break;
            case R.id.me_content_recharge_tv:
                openWallet();
                break;
            case R.id.my_item_tv:
                openMyItems();
                break;
            case R.id.me_content_live_tv:
                openLiveRevenue();
                break;
            case R.id.my_level_tv:
                openMyLevel();
                break;
            case R.id.me_content_vip_tv:
                openVip();
                break;
            case R.id.feedback_tv:
                openFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View v) {
        // The binding is released in onDestroyView, where the unbinder is checked because that
        // method may run without a bind.
        unbinder = ButterKnife.bind(this, v);
        // The binding registers no click for these menu entries.
        for (int id : new int[]{R.id.more_iv, R.id.messages_iv, R.id.my_store_tv, R.id.my_item_tv, R.id.my_level_tv, R.id.feedback_tv}) {
            v.findViewById(id).setOnClickListener(this::onViewClicked);
        }
        StatusBarUtils.adjustForStatusBar(getContext(), mAvatarAv);

        //设置下拉监听
        refreshLayout.setOnRefreshListener(() -> {
            refreshAll();
        });
    }

    /**
     * Pull-to-refresh runs the same three requests as onResume.
     */
    private void refreshAll() {
        loadUserDetail();
        observeBalance();
        observeVip();
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);

        // 未读消息数量
        UnreadCountLiveData.getInstance().observe(this, this::showUnreadCount);
    }

    @Override
    protected void loadData() {
        user = UserManager.getInstance().getUser();
        if (user != null) {
            // 显示用户信息
            Vip.Level vipLevel = null;
            try {
                // Level names must match the enum constants exactly; an unknown or null name
                // throws, is caught, and vipLevel stays null so the avatar gets no VIP frame.
                vipLevel = Vip.Level.valueOf(user.getVipLevel());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showUserInfo(user.getShortId(), user.getName(), user.getAvatar(), user.getHeadwear(), user.getGender(),
                    user.getLevelIcon(), vipLevel);

        }
        showUnreadCount(UnreadCountLiveData.getInstance().getValue());
    }


    private void showUserInfo(long shortId, String name, String avatar, String headwear, String gender, String levelIcon, Vip.Level vipLevel) {
        // The English locale keeps the ID in Western digits whatever the device language.
        mUidTv.setText(String.format(Locale.ENGLISH, getString(R.string.your_account_format), shortId));

        mUsernameTv.setText(name == null ? "" : name);
        // Gender is matched against the enum names; any other value, including null, hides the
        // icon.
        if (Gender.male.name().equals(gender)) {
            genderImg.setVisibility(View.VISIBLE);
            genderImg.setImageResource(R.drawable.ic_male);
        } else if (Gender.female.name().equals(gender)) {
            genderImg.setVisibility(View.VISIBLE);
            genderImg.setImageResource(R.drawable.ic_female);
        } else {
            genderImg.setVisibility(View.GONE);
        }

        // A headwear frame takes precedence over the VIP avatar frame; only without headwear is
        // the VIP level used.
        if (TextUtils.isEmpty(headwear)) {
            mAvatarAv.setVip(vipLevel, avatar);
        } else {
            mAvatarAv.setMediaAndAvatar(headwear, avatar);
        }

        ImageLoader2 imageLoader2 = new ImageLoader2.Builder(getContext()).build();
        imageLoader2.into(levelIcon, levelImg);

    }

    private void loadVipIcon(String vipLevelIcon) {
        // An empty or null icon hides the view so no stale image remains from an earlier response.
        if (TextUtils.isEmpty(vipLevelIcon)) {
            mVipLevelIv.setVisibility(View.GONE);
            return;
        }
        mVipLevelIv.setVisibility(View.VISIBLE);
        ImageLoader2 imageLoader2 = new ImageLoader2.Builder(getContext()).build();
        imageLoader2.into(vipLevelIcon, mVipLevelIv);
    }

    private void showUnreadCount(Integer unreadCount) {
        // A count of zero or below hides the badge instead of showing 0.
        if (unreadCount > 0) {
            mUnreadCountTv.setVisibility(View.VISIBLE);
            mUnreadCountTv.setText(String.valueOf(unreadCount));
        } else {
            mUnreadCountTv.setVisibility(View.GONE);
        }
    }

    private void loadUserDetail() {

        // user is set only in loadData, so until it runs no profile request is made.
        if (user == null)
            return;
        long uid = user.getUid();
        userViewModel.fetchUserInfo3(uid).observe(this, this::handleUserInfo);
    }

    private void handleUserInfo(ApiResult result) {
        // Stops the pull-to-refresh spinner on both success and failure; the balance and VIP
        // handlers do not touch it.
        refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            userInfo = (UserInfo) result.getData();

            // The following event is posted only when the count is positive; a zero count posts
            // nothing, so no false event is sent.
            if (userInfo.getFollowCount() > 0) {
                //有关注信息，发送关注事件
                EventBus.getDefault().post(new FollowingEvent(true));
            }
            UserBase userBase = userInfo.getUserBase();
            if (null != userBase) {
                showUserInfo(userBase.getShortId(), userBase.getName(), userBase.getAvatar(), userBase.getHeadwear(), userBase.getGender(),
                        userBase.getLevelIcon(), userBase.getVipLevel());
                loadVipIcon(userBase.getVipLevelIcon());
            }


            if (null != userBase && null != userInfo.getUserDetail() && null != userInfo.getUserPrivacy()) {
                saveUserInfo(userInfo.getUserBase(), userInfo.getUserDetail(), userInfo.getUserPrivacy());
            }

        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }


    private void openLiveRevenue() {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_ME_LIVE_REVENUE);
        Intent intent = new Intent(context, LiveTimeRevenueActivity.class);
        startActivity(intent);
    }

    private void openMyItems() {
        startActivity(MyItemActivity.newIntent(context));
    }

    private void openStore() {
        startActivity(StoreActivity.newIntent(context));
    }

    private void openVip() {
        startActivity(VipActivity.createIntent(context));
    }

    private void openWallet() {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_ME_WALLET);
        startActivity(new Intent(context, WalletActivity.class));
    }

    private void openSettings() {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_ME_SETTING);
        Intent intent = SettingActivity.newIntent(context, false);
        startActivity(intent);
    }

    private void openUserInfo() {
        // The event is tracked even when no user is loaded, though the screen opens only with a
        // user.
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_ME_CHECK);
        if (user != null) {
            startActivity(UserInfoActivity.newIntent(context, user.getUid()));
        }
    }

    private void openMyLevel() {
        startActivity(new Intent(context, MyLevelActivity.class));
    }

    private void observeBalance() {
        userViewModel.fetchUserAccount2().observe(this, this::handleBalance);
    }

    private void handleBalance(ApiResult result) {
        if (result.isSuccess()) {
            Account account = (Account) result.getData();
            mBalanceTv.setText(String.valueOf(account.getJewel()));
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    private void observeVip() {
        shopViewModel.fetchVipStore().observe(this, this::handleVipResult);
    }

    private void handleVipResult(ApiResult result) {
        if (result.isSuccess()) {
            VipData vipData = (VipData) result.getData();
            Vip.Level myVipLevel = vipData.getMine().getVipLevel();
            // A null level means no VIP, so the state is reset before any list lookup.
            if (myVipLevel == null) {
                resetVipState();
                return;
            }
            Vip targetVip = null;
            try {
                switch (myVipLevel) {
                    // Levels vip1 to vip3 map to list positions 0 to 2, so the store list must be
                    // ordered by level; a shorter list throws, is caught, and leaves targetVip
                    // null so the user is shown as non-VIP.
                    case vip1:
                        targetVip = vipData.getVips().get(0);
                        break;
                    case vip2:
                        targetVip = vipData.getVips().get(1);
                        break;
                    case vip3:
                        targetVip = vipData.getVips().get(2);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (targetVip == null) {
                resetVipState();
                return;
            }
            Long expire = targetVip.getExpireTime();
            // The expire time is unboxed here; zero or below means there is no active expiry, as
            // does a time already in the past.
            if (expire <= 0) {
                resetVipState();
            } else {
                long gap = expire - System.currentTimeMillis();
                if (gap > 0) {
                    showVipExpiry(myVipLevel, gap);
                } else {
                    resetVipState();
                }
            }
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    private void showVipExpiry(Vip.Level myVipLevel, long gap) {
        // milliseconds per day
        long day = gap / 86400000L;
        mVipTipsTv.setSelected(true);
        mVipTipsTv.setText(String.format(getString(R.string.vip_expired_format), day));
        if (myVipLevel == Vip.Level.vip1) {
            mVipStateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vipstate1, 0);
        } else if (myVipLevel == Vip.Level.vip2) {
            mVipStateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vipstate2, 0);
        } else if (myVipLevel == Vip.Level.vip3) {
            mVipStateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vipstate3, 0);
        }
    }

    private void resetVipState() {
        mVipStateTv.setSelected(false);
        mVipStateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mVipTipsTv.setSelected(false);
        mVipTipsTv.setText(R.string.non_vip);
    }

    private void openMessages() {
        Intent intent = MsgActivity.createIntent(context);
        startActivity(intent);
    }

    private void openFeedback() {
        String h5Root = BaseUrlManager.getH5BaseUrl();
        // The feedback page path is appended to the H5 base URL.
        startActivity(WebViewActivity.createUrlIntent(context, h5Root + "/help_feedback/feedback.html"));
    }

    /**
     * All three parts are dereferenced, so none may be null. Local fields are updated first, then
     * a full User is rebuilt and written through UserRepo.
     */
    public void saveUserInfo(UserBase userBase, UserDetail userDetail, UserPrivacy userPrivacy) {

        // save local
        UserManager.getInstance().updateName(userBase.getName());
        UserManager.getInstance().updateAvatar(userBase.getAvatar());
        UserManager.getInstance().updateHeadwear(userBase.getHeadwear());
        UserManager.getInstance().updateCountry(userBase.getCountry());
        UserManager.getInstance().updateGender(userBase.getGender());
        UserManager.getInstance().updateLevel(userBase.getLevel());
        UserManager.getInstance().updateLevelIcon(userBase.getLevelIcon());
        UserManager.getInstance().updateVipLevel(userBase.getVipLevel());
        UserManager.getInstance().updateVipLevelIcon(userBase.getVipLevelIcon());
        UserManager.getInstance().updateAge(userDetail.getAge());
        UserManager.getInstance().updateBio(userDetail.getBio());
        UserManager.getInstance().updateCovers(userDetail.getCovers());
        UserManager.getInstance().updateBirthday(userPrivacy.getBirthday());

        // data cache

        User cacheUser = new User();
        // The token comes from the stored user so the cached record keeps the current session; a
        // stored user must exist when this runs.
        cacheUser.setToken(UserManager.getInstance().getUser().getToken());
        cacheUser.setUid(userBase.getUid());
        cacheUser.setShortId(userBase.getShortId());
        cacheUser.setName(userBase.getName());
        cacheUser.setAvatar(userBase.getAvatar());
        cacheUser.setHeadwear(userBase.getHeadwear());
        cacheUser.setCountry(userBase.getCountry());
        cacheUser.setGender(userBase.getGender());
        cacheUser.setLevelIcon(userBase.getLevelIcon());
        cacheUser.setLevel(userBase.getLevel());
        cacheUser.setVipLevel(userBase.getVipLevel());
        cacheUser.setVipLevelIcon(userBase.getVipLevelIcon());

        cacheUser.setAge(userDetail.getAge());
        cacheUser.setBio(userDetail.getBio());
        cacheUser.setCovers(userDetail.getCovers());

        cacheUser.setBirthday(userPrivacy.getBirthday());

        new UserRepo().update(cacheUser);
    }
}
