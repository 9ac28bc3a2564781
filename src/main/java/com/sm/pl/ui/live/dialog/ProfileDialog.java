/*
 * Shows a live-room profile card for the user whose id arrives in the arguments. onCreate reads
 * the room and user ids, loads the number font, gets both view models and registers on the event
 * bus. onCreateDialog then inflates and binds the layout, applies the self-versus-other visibility
 * and starts the user-info request, whose result fills every view through bindUserInfo. The
 * permission flags, block state and userBase saved there are read later by the settings popup and
 * chat handlers. Taps on the avatar, medals, chat, follow, settings and report open other screens
 * or send a request, and four of them also log an analytics event.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.LiveUserInfo;
import com.sm.pl.data.model.RankPeriod;
import com.sm.pl.data.model.RankTag;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserDetail;
import com.sm.pl.data.model.Vip;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.event.UserBlackEvent;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.popw.ProfileSettingPopw;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.msg.dialog.ChatDialog;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.ui.widget.AvatarView;
import com.sm.pl.ui.widget.medalview.MedalView;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.LiveUserViewModel;
import com.sm.pl.vm.RelationViewModel;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileDialog extends BaseDialog {

    /**
     * Asset path of the font that initViews applies to the four counters.
     */
    private static final String FONT_NUM = "fonts/sspb.otf";
    private LiveUserViewModel liveUserViewModel;
    /**
     * Both ids come from the arguments under "live_id" and "tid", and they stay 0 when no
     * arguments were set.
     */
    private long liveId;
    private long targetUid;
    private Typeface typeface;
    /**
     * Permission flags and block state come from the last user-info result, and showSettingPopup
     * passes them to the popup; onBlack can change isBlack later.
     */
    private boolean isAdmin;
    private boolean isBlack;
    private boolean canKick;
    private boolean canForbid;
    private RelationViewModel relationViewModel;
    /**
     * Null until the user-info request succeeds, so openChat returns early before then.
     */
    private UserBase userBase;
    /**
     * Set from getContext in initArguments and used throughout onCreateDialog, which therefore
     * depends on onCreate having run first.
     */
    private Context context;

    @BindView(R.id.iv_avatar)
    AvatarView mAvatarAv;
    @BindView(R.id.ll_action)
    LinearLayoutCompat mActionLl;
    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.tv_uid)
    AppCompatTextView mUidTv;
    @BindView(R.id.iv_gender)
    AppCompatImageView mGenderIv;
    @BindView(R.id.iv_level)
    AppCompatImageView mLevelIv;
    @BindView(R.id.tv_bio)
    AppCompatTextView mBioTv;
    @BindView(R.id.tv_fans)
    AppCompatTextView mFansTv;
    @BindView(R.id.tv_following)
    AppCompatTextView mFollowingTv;
    @BindView(R.id.tv_gain)
    AppCompatTextView mGainTv;
    @BindView(R.id.tv_send)
    AppCompatTextView mSendTv;
    @BindView(R.id.ll_follow)
    LinearLayoutCompat mFollowLl;
    @BindView(R.id.tv_follow)
    AppCompatTextView mFollowTv;
    @BindView(R.id.iv_setting)
    AppCompatImageView mSettingIv;
    @BindView(R.id.tv_report)
    AppCompatTextView mReportTv;
    @BindView(R.id.medal)
    MedalView mMedalView;
    @BindView(R.id.ll_shoulder)
    LinearLayoutCompat mShoulderLl;
    @BindView(R.id.iv_left_shoulder)
    AppCompatImageView mLeftShoulderIv;
    @BindView(R.id.iv_right_shoulder)
    AppCompatImageView mRightShoulderIv;
    @BindView(R.id.tv_rank_tag)
    AppCompatTextView mRankTagTv;
    @BindView(R.id.iv_vip_level)
    AppCompatImageView mVipLevelIv;

    /**
     * Set by ButterKnife.bind in onCreateDialog and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onCreateDialog, because that method inflates with the saved
        // context and initViews applies the typeface that initArguments loads.
        initArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(context, R.layout.dialog_profile, null);
        // Binding has to come before initViews and loadData, since both touch the bound views.
        unbinder = ButterKnife.bind(this, contentView);
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window spans the full width, while its height follows the content.
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        initViews();
        loadData();
        return dialog;
    }

    private void initArguments() {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        context = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            liveId = arguments.getLong("live_id");
            targetUid = arguments.getLong("tid");
        }
        typeface = Typeface.createFromAsset(getActivity().getAssets(), FONT_NUM);
        // Both view models are scoped to this dialog, which also serves as the lifecycle owner for
        // the LiveData observers below.
        liveUserViewModel = ViewModelProviders.of(this).get(LiveUserViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    private void initViews() {
        mFansTv.setTypeface(typeface);
        mFollowingTv.setTypeface(typeface);
        mGainTv.setTypeface(typeface);
        mSendTv.setTypeface(typeface);
        // On one's own profile the action row is removed with GONE, but settings and report are
        // only hidden with INVISIBLE, so their space in the layout is kept.
        boolean self = isSelf();
        mActionLl.setVisibility(self ? View.GONE : View.VISIBLE);
        mSettingIv.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        mReportTv.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        // The self flag is captured here, so the choice of medal page is fixed for the life of the
        // views.
        mMedalView.setOnClickListener(v -> {
            openMedals(self, v);
        });
        resizeShoulders();
    }

    /**
     * These bundle keys must match the ones initArguments reads.
     */
    public static ProfileDialog newInstance(long liveId, long targetUid) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putLong("tid", targetUid);
        ProfileDialog dialog = new ProfileDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void loadData() {
        observeLiveUser();
    }

    /**
     * The user's own medal page gets the session token as well as the uid appended, while another
     * user's page gets only the uid. Both urls start from BaseUrlManager's base url.
     */
    private void openMedals(boolean self, View v) {
        String url;
        String title;
        if (self) { // 自己
            String token = UserManager.getInstance().getUser().getToken();
            url = BaseUrlManager.getBaseUrl() + "/h5/medals/index.html";
            url = PageRouter.appendUidAndToken(url, targetUid, token);
            title = getString(R.string.medal);
        } else { // 他人
            url = BaseUrlManager.getBaseUrl() + "/h5/medals/other.html";
            url = PageRouter.appendUid(url, targetUid);
            title = getString(R.string.other_medals);
        }
        startActivity(WebViewActivity.createIntent(context, url, title));
    }

    /**
     * Each supported period formats the rank into its own string resource with Locale.ENGLISH, so
     * the digits stay Western. A period other than daily, weekly or monthly leaves the view
     * visible with whatever text it already had.
     */
    private void bindRankTag() {
        RankTag rankTag = userBase.getRankTag();
        if (rankTag == null) {
            mRankTagTv.setVisibility(View.GONE);
        } else {
            mRankTagTv.setVisibility(View.VISIBLE);
            int rank = rankTag.getRank();
            RankPeriod period = rankTag.getPeriod();
            if (period == RankPeriod.DAILY) {
                mRankTagTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.rank_daily), rank));
            } else if (period == RankPeriod.WEEKLY) {
                mRankTagTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.rank_weekly), rank));
            } else if (period == RankPeriod.MONTHLY) {
                mRankTagTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.rank_monthly), rank));
            }
        }
    }

    /**
     * Saves the permission flags, block state and userBase that other methods read later, then
     * fills the text views. It hands icons, shoulders and the rank tag to the bind helpers, all of
     * which read userBase, so it must be assigned first. A null relation counts as neither blocked
     * nor followed.
     */
    private void bindUserInfo(LiveUserInfo liveUserInfo) {
        isAdmin = liveUserInfo.hasAdminPermission();
        canKick = liveUserInfo.hasKickPermission();
        canForbid = liveUserInfo.hasForbidPermission();
        userBase = liveUserInfo.getUserBase();
        UserDetail userDetail = liveUserInfo.getUserDetail();
        Relation relation = liveUserInfo.getRelation();
        isBlack = relation != null && relation.black();
        mUsernameTv.setText(userBase.getName());
        mUidTv.setText(String.format(Locale.ENGLISH, getString(R.string.uid_format), userBase.getShortId()));
        mBioTv.setText(userDetail.getBio());
        // Each count is shortened by NumberFormatter.formatCount before display.
        mFansTv.setText(NumberFormatter.formatCount(liveUserInfo.getFansCount()));
        mFollowingTv.setText(NumberFormatter.formatCount(liveUserInfo.getFollowCount()));
        mGainTv.setText(NumberFormatter.formatCount(liveUserInfo.getGiftReceiveCount()));
        mSendTv.setText(NumberFormatter.formatCount(liveUserInfo.getGiftSendCount()));
        setFollowState(relation != null && relation.follow());
        bindGender();
        bindLevelIcons();
        bindShoulders();
        bindRankTag();
    }

    /**
     * The level icon is always loaded, while the vip icon view collapses with GONE when its url is
     * empty.
     */
    private void bindLevelIcons() {
        new ImageLoader2.Builder(context).build().into(userBase.getLevelIcon(), mLevelIv);
        if (TextUtils.isEmpty(userBase.getVipLevelIcon())) {
            mVipLevelIv.setVisibility(View.GONE);
        } else {
            mVipLevelIv.setVisibility(View.VISIBLE);
            new ImageLoader2.Builder(context).build().into(userBase.getVipLevelIcon(), mVipLevelIv);
        }
    }

    /**
     * Gender is matched against the enum constant names, and null or any other value hides the
     * icon.
     */
    private void bindGender() {
        String gender = userBase.getGender();
        if (Gender.male.name().equals(gender)) {
            mGenderIv.setVisibility(View.VISIBLE);
            mGenderIv.setImageResource(R.drawable.ic_gender_male);
        } else if (Gender.female.name().equals(gender)) {
            mGenderIv.setVisibility(View.VISIBLE);
            mGenderIv.setImageResource(R.drawable.ic_gender_female);
        } else {
            mGenderIv.setVisibility(View.GONE);
        }
    }

    /**
     * Without headwear, the avatar shows the vip default look, and vip1 to vip3 each get their own
     * pair of shoulder drawables; any other level hides the row. With headwear, the frame is drawn
     * around the avatar, and the shoulder images load from their urls only when both urls are
     * non-empty. INVISIBLE rather than GONE keeps the row's space.
     */
    private void bindShoulders() {
        String headwear = userBase.getHeadwear();
        // 头像
        String avatar = userBase.getAvatar();
        if (TextUtils.isEmpty(headwear)) {
            // Vip默认挂件
            Vip.Level vipLevel = userBase.getVipLevel();
            mAvatarAv.setVip(vipLevel, avatar);
            if (vipLevel == Vip.Level.vip1) {
                mShoulderLl.setVisibility(View.VISIBLE);
                mLeftShoulderIv.setImageResource(R.drawable.shoulder_left_vip1);
                mRightShoulderIv.setImageResource(R.drawable.shoulder_right_vip1);
            } else if (vipLevel == Vip.Level.vip2) {
                mShoulderLl.setVisibility(View.VISIBLE);
                mLeftShoulderIv.setImageResource(R.drawable.shoulder_left_vip2);
                mRightShoulderIv.setImageResource(R.drawable.shoulder_right_vip2);
            } else if (vipLevel == Vip.Level.vip3) {
                mShoulderLl.setVisibility(View.VISIBLE);
                mLeftShoulderIv.setImageResource(R.drawable.shoulder_left_vip3);
                mRightShoulderIv.setImageResource(R.drawable.shoulder_right_vip3);
            } else {
                mShoulderLl.setVisibility(View.INVISIBLE);
            }
        } else {
            // 头像框
            mAvatarAv.setMediaAndAvatar(headwear, avatar);
            // 两个肩膀
            String leftShoulder = userBase.getLeftShoulder();
            String rightShoulder = userBase.getRightShoulder();
            if (TextUtils.isEmpty(leftShoulder) || TextUtils.isEmpty(rightShoulder)) {
                mShoulderLl.setVisibility(View.INVISIBLE);
            } else {
                mShoulderLl.setVisibility(View.VISIBLE);
                ImageLoader2 imageLoader2 = new ImageLoader2.Builder(getContext()).build();
                imageLoader2.into(leftShoulder, mLeftShoulderIv);
                imageLoader2 = new ImageLoader2.Builder(getContext()).build();
                imageLoader2.into(rightShoulder, mRightShoulderIv);
            }
        }
    }

    /**
     * Each shoulder image takes half the screen width, with its height at a 180:48 ratio. On a
     * 1080 px wide screen that gives 540 by 540*48/180 = 144 px. Multiplying before dividing keeps
     * the integer truncation to a single step.
     */
    private void resizeShoulders() {
        int width = ScreenUtils.getScreenWidth(context);
        int halfWidth = width / 2;
        int halfHeight = halfWidth * 48 / 180;
        ViewGroup.LayoutParams params = mLeftShoulderIv.getLayoutParams();
        params.width = halfWidth;
        params.height = halfHeight;
        // The params object is changed in place, so requestLayout is needed for the new size to
        // take effect.
        mLeftShoulderIv.requestLayout();
        params = mRightShoulderIv.getLayoutParams();
        params.width = halfWidth;
        params.height = halfHeight;
        mRightShoulderIv.requestLayout();
    }

    /**
     * Once the user is followed, the follow row and text are disabled so the request cannot be
     * sent again from here; the label switches between the two string resources.
     */
    private void setFollowState(boolean followed) {
        mFollowLl.setEnabled(!followed);
        mFollowTv.setEnabled(!followed);
        mFollowTv.setText(followed ? R.string.followed : R.string.follow);
    }

    private boolean isSelf() {
        return UserManager.getInstance().getUser().getUid() == targetUid;
    }

    /**
     * Delivered on the main thread in posting order. Only the flag changes, so the new state shows
     * the next time the settings popup opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBlack(UserBlackEvent event) {
        isBlack = event.isBlack();
    }

    @OnClick({R.id.avatar_av, R.id.manage_ll, R.id.follow_ll, R.id.setting_iv, R.id.report_tv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_av:
                // The dialog is dismissed before the profile screen opens, and
                // dismissAllowingStateLoss avoids an exception if state was already saved.
                dismissAllowingStateLoss();
                openUserInfo();
                break;
            case R.id.manage_ll:
                openChat();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_CHAT);
                break;
            case R.id.follow_ll:
                observeRelation();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_FOLLOW);
                break;
            case R.id.setting_iv:
                showSettingPopup();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_MANAGE);
                break;
            case R.id.report_tv:
                openReport();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_REPORT);
                break;
            default:
        }
    }

    private void openUserInfo() {
        startActivity(UserInfoActivity.newIntent(getContext(), targetUid));
    }

    private void openChat() {
        if (userBase == null) return;
        ChatUser user = new ChatUser();
        user.setId(userBase.getUid());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setGender(userBase.getGender());
        user.setLabels(Arrays.asList(userBase.getLevelIcon()));
        // The chat dialog is shown through the child fragment manager, so it belongs to this
        // dialog.
        ChatDialog.newInstance(liveId, user).show(getChildFragmentManager(), "chatDetailMsgDialog");
    }

    private void observeRelation() {
        // Always sends a follow request (true), and handleFollowResult updates the button on
        // success.
        relationViewModel.followUser(true, targetUid).observe(this, this::handleFollowResult);
    }

    private void observeLiveUser() {
        liveUserViewModel.fetchUserInfo2(liveId, targetUid).observe(this, this::handleUserInfoResult);
    }

    private void showSettingPopup() {
        ProfileSettingPopw profileSettingPopw = new ProfileSettingPopw(getActivity(), isAdmin, canKick, canForbid, isBlack);
        profileSettingPopw.setRoomId(liveId);
        profileSettingPopw.setUserId(targetUid);
        int yOffset = DensityUtils.dpToPx(12);
        // In right-to-left layouts the popup shifts left by the icon's width; in both directions
        // it is pulled up by 12 dp so it overlaps the icon.
        int xOffset = context.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL ? -mSettingIv.getWidth() : 0;
        profileSettingPopw.showAsDropDown(mSettingIv, xOffset, -yOffset);
    }

    private void openReport() {
        ReportDialog dialog = ReportDialog.newInstance(targetUid);
        dialog.show(getChildFragmentManager(), "reportDialog");
    }

    /**
     * The server message is shown for success and failure alike, and only success marks the user
     * as followed.
     */
    private void handleFollowResult(ApiResult<?> apiResult) {
        if (apiResult.isSuccess()) {
            setFollowState(true);
        }
        ToastUtils.show(getContext(), apiResult.getMessage());
    }

    /**
     * On failure the views keep their layout defaults and only the server message is shown.
     */
    private void handleUserInfoResult(ApiResult<LiveUserInfo> apiResult) {
        if (apiResult.isSuccess()) {
            LiveUserInfo liveUserInfo = apiResult.getData();
            bindUserInfo(liveUserInfo);
        } else {
            ToastUtils.show(getActivity(), apiResult.getMessage());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the subscription made in initArguments; unbinder is null if onCreateDialog never
        // ran, hence the check.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
