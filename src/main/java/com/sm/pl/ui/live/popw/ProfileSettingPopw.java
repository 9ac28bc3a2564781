/*
 * Shows a focusable popup of moderation actions for one user in a live room: set as admin, black
 * or cancel black, forbid and kick. The constructor inflates the layout, binds the views, takes
 * the view models from the hosting activity and then shows only the rows the permission flags
 * allow. A click calls the matching view-model request and observes the result with the activity
 * as lifecycle owner. Each result handler dismisses the popup on success or shows the server
 * message on failure. Callers must set the user and room ids before any row is clicked, since the
 * requests read them as they stand.
 */
package com.sm.pl.ui.live.popw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.event.UserBlackEvent;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.LiveUserViewModel;
import com.sm.pl.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

/*
描述：用户管理弹窗
*/
public class ProfileSettingPopw extends PopupWindow {

    private FragmentActivity activity;
    private LiveUserViewModel liveUserViewModel;
    private RelationViewModel relationViewModel;


    @BindView(R.id.profileSettingPopw_BlackTv)
    AppCompatTextView mBlackTv;
    @BindView(R.id.profileSettingPopw_ForbidTv)
    AppCompatTextView mForbidTv;
    @BindView(R.id.profileSettingPopw_KickTv)
    AppCompatTextView mKickTv;
    @BindView(R.id.profileSettingPopw_AdminTv)
    AppCompatTextView mAdminTv;

    /**
     * Fixed at construction, these flags only decide which action rows are visible.
     */
    private final boolean isAdmin;
    private final boolean canKick;
    private final boolean canForbid;

    private long roomId;
    private long userId;
    /**
     * The only state that changes while the popup lives: it flips after each successful black
     * request and drives the black row's label.
     */
    private boolean isBlacked;

    public ProfileSettingPopw(Context context, boolean isAdmin, boolean canKick, boolean canForbid, boolean isBlacked) {
        super(context);
        this.isAdmin = isAdmin;
        this.canKick = canKick;
        this.canForbid = canForbid;
        this.isBlacked = isBlacked;
        initView(context);
    }

    private void handleBlackResult(ApiResult result) {
        if (result.isSuccess()) {
            dismiss();
            // The flag flips only once the server confirms, so a failed request leaves both label
            // and flag unchanged. Example: starting at true, toggleBlack asked for false; on
            // success the flag becomes false, the row offers black again and the posted event
            // carries false.
            isBlacked = !isBlacked;
            mBlackTv.setText(isBlacked ? activity.getString(R.string.common_action_cancel_black) : activity.getString(R.string.common_action_black));
            EventBus.getDefault().post(new UserBlackEvent(isBlacked));
        } else {
            ToastUtils.show(activity, result.getMessage());
        }
    }

    private void kickUser() {
        liveUserViewModel.kickUser(roomId, userId).observe(activity, this::handleKickResult);
    }

    private void toggleBlack() {
        // Sends the opposite of the current state, so the same row both blacks and cancels black.
        relationViewModel.blackUser(!isBlacked, userId).observe(activity, this::handleBlackResult);
    }

    private void handleSetAdminResult(ApiResult result) {
        if (result.isSuccess()) {
            dismiss();
        } else {
            ToastUtils.show(activity, result.getMessage());
        }
    }

    private void forbidUser() {
        liveUserViewModel.forbidUser(roomId, userId).observe(activity, this::handleForbidResult);
    }

    private void handleKickResult(ApiResult result) {
        if (result.isSuccess()) {
            dismiss();
        } else {
            ToastUtils.show(activity, result.getMessage());
        }
    }

    private void initViewModels(FragmentActivity context) {
        this.activity = context;
        relationViewModel = ViewModelProviders.of(context).get(RelationViewModel.class);
        // Both models come from the activity's store, so the popup shares the instances that
        // anything else scoped to that activity obtains.
        liveUserViewModel = ViewModelProviders.of(activity).get(LiveUserViewModel.class);
    }

    private void updateViews() {
        mForbidTv.setVisibility(canForbid ? View.VISIBLE : View.GONE);
        mKickTv.setVisibility(canKick ? View.VISIBLE : View.GONE);
        mAdminTv.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        mBlackTv.setText(isBlacked ? activity.getString(R.string.common_action_cancel_black)
                : activity.getString(R.string.common_action_black));
    }


    private void setAdmin() {
        liveUserViewModel.setAdmin2(roomId, userId, true).observe(activity, this::handleSetAdminResult);
    }


    private void handleForbidResult(ApiResult result) {
        if (result.isSuccess()) {
            dismiss();
        } else {
            ToastUtils.show(activity, result.getMessage());
        }
    }


    private void initView(Context context) {
        // Inflated without a parent, so the root's layout params are ignored and the size is set
        // on the popup itself below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_profile_setting_popw, null);
        setContentView(rootView);
        // Binding must run before updateViews, which reads the text views it fills in.
        ButterKnife.bind(this, rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.common_BottomPopwStyle);
        // The cast throws unless the context is a FragmentActivity, and this must run before
        // updateViews, which reads strings through activity.
        initViewModels((FragmentActivity) context);
        updateViews();
    }

    @OnClick({R.id.profileSettingPopw_AdminTv, R.id.profileSettingPopw_BlackTv, R.id.profileSettingPopw_ForbidTv, R.id.profileSettingPopw_KickTv})
    void onClick(View view) {
        // One handler serves all four rows, told apart by id; each branch starts its request
        // before recording any analytics event.
        switch (view.getId()) {
            case R.id.profileSettingPopw_AdminTv:
                setAdmin();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_MANAGE_OPTION_SET_ADMIN);
                break;
            case R.id.profileSettingPopw_BlackTv:
                toggleBlack();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_MANAGE_OPTION_BLACK);
                break;
            case R.id.profileSettingPopw_ForbidTv:
                forbidUser();
                break;
            case R.id.profileSettingPopw_KickTv:
                kickUser();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_MANAGE_OPTION_KICK);
                break;
        }
    }

    /**
     * Must be called before a row is clicked, or the request carries the default 0.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
