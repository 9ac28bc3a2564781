/*
 * Shows a bottom sheet of the guests connected to and waiting to join a live room, so the anchor
 * can invite or hang up a guest and a viewer can join by audio or video, withdraw a waiting
 * request or hang up. Data flows from loadGuestList through the view model's LiveData into
 * handleGuestList, which fills the connected row, the waiting list and the viewer buttons. Each
 * server action shows the progress bar and makes the dialog non-cancelable until its result
 * handler restores it. A successful action either posts an EventBus event and dismisses, or
 * refreshes the list. The dialog is registered with EventBus from onCreate to onDestroyView, and
 * some live events close it.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.guestlive.GuestLiveBoard;
import com.sm.pl.data.im.payload.guestlive.GuestLiveUser;
import com.sm.pl.data.model.GuestList;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.Vip;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.RtcConfigEvent;
import com.sm.pl.event.ChangeToSingleViewEvent;
import com.sm.pl.event.AcceptGuestLiveEvent;
import com.sm.pl.event.GuestJoinEvent;
import com.sm.pl.event.LiveMessageEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.GuestLiveWaitingAdapter;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.GuestLiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestLiveDialog extends BaseDialog {

    /**
     * Set from the "is_anchor" argument; true hides the viewer action row and makes
     * updateActionButtons and onLiveMessageEvent return early.
     */
    private boolean isAnchor;

    /**
     * Sent with every view model call; stays 0 unless the "room_id" argument or setRoomId supplies
     * it.
     */
    private long roomId;

    private GuestLiveViewModel viewModel;

    private GuestLiveWaitingAdapter waitingAdapter;

    /**
     * First entry of the connected list, or null when nobody is connected; decides whether tapping
     * a waiting user invites them or shows the alert.
     */
    @Nullable
    private UserBase connectedUser;

    /**
     * Captured in initData, so views can be inflated and built before onCreateDialog runs.
     */
    private Context context;

    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout mRefreshSl;

    @BindView(R.id.tv_waiting)
    AppCompatTextView mWaitingTv;

    @BindView(R.id.ll_connected)
    LinearLayoutCompat mConnectedLl;

    @BindView(R.id.iv_headwear)
    AppCompatImageView mHeadwearIv;

    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;

    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;

    @BindView(R.id.rv_waiting)
    RecyclerView mWaitingRv;

    @BindView(R.id.rl_action)
    RelativeLayout mActionRl;

    @BindView(R.id.tv_action)
    AppCompatTextView mActionTv;

    @BindView(R.id.tv_join_audio)
    AppCompatTextView mJoinAudioTv;

    @BindView(R.id.tv_join_video)
    AppCompatTextView mJoinVideoTv;

    @BindView(R.id.tv_hangup)
    AppCompatTextView mHangupTv;

    @BindView(R.id.pbr_loading)
    ProgressBar mLoadingPbr;

    /**
     * Decides whether the viewer's action text asks to hang up (true) or calls acceptRequest
     * (false).
     */
    private boolean selfConnected;

    private Unbinder unbinder;

    private NetErrorView errorView;

    // 防止邀请请求未返回时重复点击
    private boolean canInvite = true;

    /**
     * Must run after ButterKnife.bind in onCreateDialog, because it uses the bound views and the
     * adapter built in initData.
     */
    private void initViews() {
        errorView = new NetErrorView(context);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnRefreshListener(this::onRetryClick);
        mWaitingRv.setLayoutManager(new LinearLayoutManager(context));
        mWaitingRv.setAdapter(waitingAdapter);
        // A swipe already shows the spinner, so the listener goes straight to loadGuestList.
        mRefreshSl.setOnRefreshListener(this::loadGuestList);
        mActionRl.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the spinner by hand for loads not started by a swipe; handleGuestList clears it.
     */
    private void startRefresh() {
        mRefreshSl.setRefreshing(true);
        loadGuestList();
    }

    /**
     * Assumes connectedUser is non-null; only updateConnectedUser calls it, right after assigning
     * it. The hang-up button here is shown only to the anchor.
     */
    private void bindUserInfo() {
        mUsernameTv.setText(connectedUser.getName());
        mHangupTv.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.noCrossFade();
        builder.placeholder(R.drawable.placeholder_avatar);
        builder.error(R.drawable.default_avatar);
        builder.build().into(connectedUser.getAvatar(), mAvatarIv);
        // Only vip1 shows the headwear view with its image; any other level hides it.
        Vip.Level vipLevel = connectedUser.getVipLevel();
        if (vipLevel != Vip.Level.vip1) {
            mHeadwearIv.setVisibility(View.GONE);
        } else {
            mHeadwearIv.setVisibility(View.VISIBLE);
            if (vipLevel == Vip.Level.vip1) {
                mHeadwearIv.setImageResource(R.drawable.ic_headwear_vip1);
            }
        }
    }

    /**
     * Three viewer states, checked in order: own uid among connected users gives a hangup text,
     * own uid among waiting users gives a cancel text, otherwise both join buttons. For example,
     * with own uid in both lists the connected branch wins.
     */
    private void updateActionButtons(List<UserBase> connectedUsers, List<UserBase> waitingUsers) {
        if (isAnchor) {
            return;
        }
        if (isSelfConnected(connectedUsers)) {
            selfConnected = true;
            mActionTv.setVisibility(View.VISIBLE);
            mActionTv.setText(R.string.hangup);
            mJoinAudioTv.setVisibility(View.GONE);
            mJoinVideoTv.setVisibility(View.GONE);
        } else if (containsSelfUid(waitingUsers)) {
            selfConnected = false;
            mActionTv.setVisibility(View.VISIBLE);
            mActionTv.setText(R.string.cancel);
            mJoinAudioTv.setVisibility(View.GONE);
            mJoinVideoTv.setVisibility(View.GONE);
        } else {
            selfConnected = false;
            mJoinAudioTv.setVisibility(View.VISIBLE);
            mJoinVideoTv.setVisibility(View.VISIBLE);
            mActionTv.setVisibility(View.GONE);
        }
    }

    private void updateWaitingCount(int count) {
        // The count is formatted into the waiting_users string, so an empty list reads with 0.
        mWaitingTv.setText(getString(R.string.waiting_users, count));
    }

    private void updateConnectedUser(List<UserBase> connectedUsers) {
        // Only the first connected user is shown; any further entries are ignored.
        if (connectedUsers != null && !connectedUsers.isEmpty()) {
            mConnectedLl.setVisibility(View.VISIBLE);
            connectedUser = connectedUsers.get(0);
            bindUserInfo();
        } else {
            mConnectedLl.setVisibility(View.GONE);
            connectedUser = null;
        }
    }

    /**
     * Linear scan against the logged-in user's uid; null or empty input returns false before
     * UserManager is touched.
     */
    private boolean containsSelfUid(List<UserBase> users) {
        if (users == null || users.isEmpty()) {
            return false;
        }
        long uid = UserManager.getInstance().getUser().getUid();
        for (UserBase user : users) {
            if (user.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    private boolean isSelfConnected(List<UserBase> connectedUsers) {
        return containsSelfUid(connectedUsers);
    }

    private void showProfile(long uid) {
        ProfileDialog dialog = ProfileDialog.newInstance(roomId, uid);
        dialog.show(getChildFragmentManager(), "profileDialog");
    }

    private void sendInvite(long uid) {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        // The server call is accept2 with the tapped uid; its result goes to handleKickResult.
        viewModel.accept2(roomId, uid).observe(this, this::handleKickResult);
    }

    private void handleKickResult(ApiResult result) {
        // Reset before checking success, so a failed invite does not block further taps on
        // remove_iv.
        canInvite = true;
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // On success AcceptGuestLiveEvent is posted and the dialog closes; on failure it stays
            // open with a toast.
            EventBus.getDefault().post(new AcceptGuestLiveEvent());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    private void acceptRequest() {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        // Calls cancel2 for the room; on success handleAcceptResult switches back to the join
        // buttons.
        viewModel.cancel2(roomId).observe(this, this::handleAcceptResult);
    }

    private void disconnectUser() {
        // Nothing to hang up without a connected user, so no spinner or lock is shown.
        if (connectedUser == null) {
            return;
        }
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        // Sends the connected user's uid so the server hangs up that guest.
        viewModel.hostHangup2(roomId, connectedUser.getUid()).observe(this, this::handleDisconnectResult);
    }

    private void leaveLive() {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        // Only the room is sent; the server resolves the current viewer.
        viewModel.guestHangup2(roomId).observe(this, this::handleLeaveResult);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, so context, arguments, adapter and view model are ready when
        // the view is built.
        initData();
    }

    private void initData() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        context = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            isAnchor = arguments.getBoolean("is_anchor");
            // The current field value is the default, so a roomId already set on the field
            // survives when the argument is missing.
            roomId = arguments.getLong("room_id", roomId);
        }
        waitingAdapter = new GuestLiveWaitingAdapter(isAnchor);
        waitingAdapter.setOnItemChildClickListener(this::onWaitingItemChildClick);
        // Scoped to this fragment, so each LiveData returned below is observed with this fragment
        // as owner.
        viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Binding comes before initViews and startRefresh, which need the bound fields.
        View view = View.inflate(context, R.layout.dialog_guest_live, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.DialogFullScreen);
        dialog.setContentView(view);
        setDialogCancelable(dialog, true);
        Window window = dialog.getWindow();
        // Full width, 440 dp tall, pinned to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(440));
        window.setGravity(Gravity.BOTTOM);
        initViews();
        startRefresh();
        return dialog;
    }

    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        // getDialog() can return null, for example once the dialog is gone after a request is
        // sent.
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // 不可取消时拦截返回键
        dialog.setOnKeyListener((id, code, e) -> code == KeyEvent.KEYCODE_BACK && !cancelable);
    }

    /**
     * takeVideo is false for the audio button and true for the video button.
     */
    private void joinLive(boolean takeVideo) {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        viewModel.join2(roomId, takeVideo).observe(this, this::handleJoinResult);
    }

    private void loadGuestList() {
        // Each call adds a new observer for the returned LiveData; handleGuestList does all the UI
        // work.
        viewModel.fetchGuests2(roomId).observe(this, this::handleGuestList);
    }

    private void handleGuestList(ApiResult result) {
        // Cleared first so the spinner stops on success and failure alike.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            // The data is cast straight to GuestList; either list inside may be null.
            GuestList guestList = (GuestList) result.getData();
            List<UserBase> connectedUsers = guestList.getConnectedUsers();
            List<UserBase> waitingUsers = guestList.getWaitingUsers();
            // The waiting header is hidden only when both lists are null or empty.
            if ((connectedUsers == null || connectedUsers.isEmpty()) && (waitingUsers == null || waitingUsers.isEmpty())) {
                mWaitingTv.setVisibility(View.GONE);
            } else {
                mWaitingTv.setVisibility(View.VISIBLE);
            }
            updateConnectedUser(connectedUsers);
            showWaitingUsers(waitingUsers);
            updateActionButtons(connectedUsers, waitingUsers);
        } else {
            // On failure all state is cleared and errorView becomes the list's empty view, whose
            // refresh reloads.
            selfConnected = false;
            connectedUser = null;
            mConnectedLl.setVisibility(View.GONE);
            mActionTv.setVisibility(View.GONE);
            mWaitingTv.setVisibility(View.GONE);
            waitingAdapter.setNewData(null);
            waitingAdapter.setEmptyView(errorView);
        }
    }

    private void handleDisconnectResult(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // Success tells listeners to return to a single view and closes; failure keeps the
            // dialog open with a toast.
            EventBus.getDefault().post(new ChangeToSingleViewEvent());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    private void handleAcceptResult(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // After cancel2 succeeds the viewer is back to the join choice, GuestJoinEvent(false)
            // is posted and the list reloads to confirm.
            mActionTv.setVisibility(View.GONE);
            mJoinAudioTv.setVisibility(View.VISIBLE);
            mJoinVideoTv.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new GuestJoinEvent(false));
            startRefresh();
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    private void handleJoinResult(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // After joining, the viewer sees the cancel text until the reload shows them waiting
            // or connected.
            mActionTv.setVisibility(View.VISIBLE);
            mActionTv.setText(R.string.cancel);
            mJoinAudioTv.setVisibility(View.GONE);
            mJoinVideoTv.setVisibility(View.GONE);
            EventBus.getDefault().post(new GuestJoinEvent(true));
            startRefresh();
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    private void handleLeaveResult(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // Same outcome as a host hang-up: listeners return to a single view and the dialog
            // closes.
            EventBus.getDefault().post(new ChangeToSingleViewEvent());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    @OnClick({R.id.action_text, R.id.hangup, R.id.join_audio, R.id.join_video})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_text:
                // 本人已连线时确认挂断，否则取消排队申请
                if (selfConnected) {
                    showHangupConfirm(false);
                } else {
                    acceptRequest();
                }
                break;
            case R.id.hangup:
                // The anchor's hang-up button asks before disconnecting the connected guest.
                showHangupConfirm(true);
                break;
            case R.id.join_audio:
                joinLive(false);
                break;
            case R.id.join_video:
                joinLive(true);
                break;
        }
    }

    /**
     * disconnect true leads to disconnectUser; false leads to leaveLive for the viewer's own
     * hang-up.
     */
    private void showHangupConfirm(boolean disconnect) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_confirm));
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener(v -> onHangupConfirmed(dialog, disconnect, v));
        dialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    private void onHangupConfirmed(ConfirmDialog dialog, boolean disconnect, View v) {
        // The confirm dialog is closed before the request starts its own spinner.
        dialog.dismissAllowingStateLoss();
        if (disconnect) {
            disconnectUser();
        } else {
            leaveLive();
        }
    }

    /**
     * Shown instead of inviting while a guest is already connected; it has only an OK button,
     * which closes it.
     */
    private void showAcceptAlert() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.accept_alert));
        dialog.setCancelVisible(false);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "acceptAlertDialog");
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread. Only viewers react: an accept message, or a
     * board with no users, closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(LiveMessageEvent event) {
        if (isAnchor) {
            return;
        }
        PayloadWrapper wrapper = event.getWrapper();
        if (wrapper == null) {
            return;
        }
        PayloadType typeEnum = wrapper.getPayloadType();
        if (typeEnum == PayloadType.LIVE_RTC_ACCEPT) {
            dismissAllowingStateLoss();
        } else if (typeEnum == PayloadType.LIVE_RTC_BOARD) {
            GuestLiveBoard board = (GuestLiveBoard) wrapper.getPayload();
            List<GuestLiveUser> users = board.getUsers();
            if (users == null || users.isEmpty()) {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Unlike onLiveMessageEvent, this also applies to the anchor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent event) {
        if (event.isAccepted()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in initData, and unbinding drops the bound view
        // references.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void showWaitingUsers(List<UserBase> waitingUsers) {
        // An empty list shows count 0 and the shared empty layout instead of errorView.
        if (waitingUsers == null || waitingUsers.isEmpty()) {
            updateWaitingCount(0);
            waitingAdapter.setNewData(null);
            waitingAdapter.setEmptyView(R.layout.empty_view, mWaitingRv);
        } else {
            updateWaitingCount(waitingUsers.size());
            waitingAdapter.setNewData(waitingUsers);
        }
    }

    /**
     * remove_iv invites only when nobody is connected and no invite is in flight; canInvite is
     * false until handleKickResult runs.
     */
    private void onWaitingItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserBase item = waitingAdapter.getItem(position);
        long uid = item.getUid();
        switch (view.getId()) {
            case R.id.remove_iv:
                if (connectedUser == null) {
                    if (canInvite) {
                        canInvite = false;
                        sendInvite(uid);
                    }
                } else {
                    showAcceptAlert();
                }
                break;
            case R.id.guest_avatar_iv:
                showProfile(uid);
                break;
            default:
                break;
        }
    }

    /**
     * The view argument is unused; retry just reloads with the spinner shown.
     */
    private void onRetryClick(View v) {
        startRefresh();
    }

    /**
     * Writing into the arguments as well lets initData read the same room id in onCreate and keeps
     * it in the arguments.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
        Bundle args = getArguments();
        if (args != null) {
            args.putLong("room_id", roomId);
        }
    }

    /**
     * Only isAnchor is put in the arguments here; roomId has to be set separately through
     * setRoomId, which also keeps it in the arguments.
     */
    public static GuestLiveDialog newInstance(boolean isAnchor) {
        Bundle args = new Bundle();
        args.putBoolean("is_anchor", isAnchor);
        GuestLiveDialog dialog = new GuestLiveDialog();
        dialog.setArguments(args);
        return dialog;
    }

}
