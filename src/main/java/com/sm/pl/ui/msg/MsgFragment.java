package com.sm.pl.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.ChatListInfo;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.data.model.IMState;
import com.sm.pl.data.model.manager.ChatListLiveData;
import com.sm.pl.data.model.manager.IMStateLiveData;
import com.sm.pl.data.model.manager.NotificationStateLiveData;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.msg.activity.ChatActivity;
import com.sm.pl.ui.msg.adapter.MsgAdapter;
import com.sm.pl.ui.msg.dialog.ChatDialog;
import com.sm.pl.ui.msg.dialog.DeleteMsgDialog;
import com.sm.pl.vm.ChatViewModel;

import java.util.List;

/**
 * Conversation list that runs either inside a dialog fragment (isDialog true) or as the content of
 * an activity; the mode decides what back and item taps do.
 */
public class MsgFragment extends LazyFragment {

    @BindView(R.id.msg_list)
    RecyclerView mMsgRv;
    @BindView(R.id.send_failed_tv)
    AppCompatTextView mReconnectTv;
    @BindView(R.id.notification_not_open_tv)
    AppCompatTextView mNotificationNotOpenTv;

    private MsgAdapter adapter;
    private boolean isDialog;

    private ChatViewModel viewModel;
    private Unbinder unbinder;
    private long liveId;

    private Context context;

    /**
     * Activity mode: not a dialog, and liveId 0.
     */
    public static MsgFragment newInstance() {
        return newInstance(false, 0);
    }

    /**
     * Arguments go in a Bundle so they survive recreation; initData reads them back under the same
     * keys.
     */
    public static MsgFragment newInstance(boolean isDialog, long liveId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("dialog", isDialog);
        bundle.putLong("live_id", liveId);

        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    /**
     * In dialog mode the parent fragment must be an AppCompatDialogFragment, or the cast throws.
     */
    @OnClick(R.id.iv_back)
    void onBackClick() {
        if (isDialog) {
            AppCompatDialogFragment fragment = (AppCompatDialogFragment) getParentFragment();
            if (fragment != null) fragment.dismissAllowingStateLoss();
        } else {
            Activity activity = getActivity();
            if (activity != null) activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick(R.id.notification_not_open_tv)
    void onOpenNotification() {
        com.sm.pl.util.NotificationUtils.openNotificationSettings(context);
    }

    /**
     * Expects initData to have run first, since adapter and context are set there.
     */
    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mMsgRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMsgRv.setAdapter(adapter);

        updateNotificationTip(com.sm.pl.util.NotificationUtils.isNotificationEnabled(context));
    }

    /**
     * Observers use this fragment as lifecycle owner, so they stop when the fragment is destroyed,
     * not when its view is.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isDialog = bundle.getBoolean("dialog");
            liveId = bundle.getLong("live_id");
        }

        adapter = new MsgAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);

        viewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        ChatListLiveData.getInstance().observe(this, this::showChatList);
        NotificationStateLiveData.getInstance().observe(this, this::updateNotificationTip);
        IMStateLiveData.getInstance().observe(this, this::updateConnectionState);
    }

    @Override
    protected void loadData() {
        List<ChatListInfo> value = ChatListLiveData.getInstance().getValue();
        // An empty cached list counts as no list and triggers a fresh load.
        if (value == null || value.isEmpty()) {
            viewModel.loadChatList();
        } else {
            adapter.setNewData(value);
        }
    }

    /**
     * Opens the chat first, then clears the unread count 200 ms later, then records the analytics
     * event.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatListInfo msg = this.adapter.getItem(position);
        if (msg == null) return;
        if (isDialog) showChatDialog(msg);
        else openChatActivity(msg);

        markReadDelayed(msg);
        reportListCheck(msg);
    }

    /**
     * Returning true consumes the long press; false lets it pass on.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ChatListInfo msg = this.adapter.getItem(position);
        if (msg == null) return false;
        long id = msg.getUid();
        // the official account's conversation cannot be deleted
        if (id == 10000) return false;
        // The position is captured now and passed on to the delete confirmation.
        showDeleteDialog(id, position);
        return true;
    }

    private void reportListCheck(ChatListInfo msg) {
        // Uid 10000 is the same conversation the long-press handler refuses to delete.
        if (10000 == msg.getUid()) {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.NEWS_LIST_CHECK_OFFICAL);
        } else {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.NEWS_LIST_CHECK_USER);
        }
    }

    private void showChatDialog(ChatListInfo msg) {
        ChatUser user = new ChatUser();
        user.setId(msg.getUid());
        user.setName(msg.getName());
        user.setAvatar(msg.getAvatar());
        user.setGender(msg.getGender());
        user.setLabels(msg.getLabels());

        // Only dialog mode passes liveId on; the activity path does not take one.
        ChatDialog dialog = ChatDialog.newInstance(liveId, user);
        dialog.show(getChildFragmentManager(), "chatDialog");
    }

    private void openChatActivity(ChatListInfo msg) {
        ChatUser user = new ChatUser();
        user.setId(msg.getUid());
        user.setName(msg.getName());
        user.setAvatar(msg.getAvatar());
        user.setGender(msg.getGender());
        user.setLabels(msg.getLabels());
        startActivity(ChatActivity.createIntent(getActivity(), user));
    }

    private void showChatList(List<ChatListInfo> messages) {
        adapter.setNewData(messages);
    }

    private void markReadDelayed(ChatListInfo msg) {
        // The Handler binds to the calling thread's looper, here the main thread because this runs
        // from a click.
        new Handler().postDelayed(() -> markRead(msg), 200);
    }

    /**
     * Mutates the item in place, so a full notifyDataSetChanged is needed for the row to redraw
     * with zero unread.
     */
    private void markRead(ChatListInfo msg) {
        long id = msg.getUid();
        msg.setUnreadCount(0L);
        adapter.notifyDataSetChanged();
        viewModel.clearUnread(id);
    }

    private void showDeleteDialog(long id, int position) {
        DeleteMsgDialog dialog = new DeleteMsgDialog();
        dialog.setOnConfirmClickListener(v -> onDeleteConfirmed(dialog, position, id, v));
        dialog.setOnCancelClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "deleteMsgDialog");
    }

    /**
     * The row is removed from the adapter before the view model is asked to delete by id.
     */
    private void onDeleteConfirmed(DeleteMsgDialog dialog, int position, long id, View v) {
        dialog.dismissAllowingStateLoss();
        List<ChatListInfo> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUid() == id) {
                adapter.remove(i);
                break;
            }
        }
        viewModel.deleteChat(id);
    }

    /**
     * The banner is visible only while notifications are off.
     */
    private void updateNotificationTip(boolean opened) {
        mNotificationNotOpenTv.setVisibility(opened ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the two states below change the banner; any other state leaves it as it is.
     */
    private void updateConnectionState(IMState state) {
        switch (state) {
            case CONNECT_SUCCESS:
                mReconnectTv.setVisibility(View.GONE);
                break;
            case CONNECT_FAIL:
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.msg_connect_failed);
                mReconnectTv.setBackgroundResource(R.drawable.bg_connect_failed);
                break;
        }
    }
}
