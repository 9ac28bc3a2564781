/*
 * Runs a one-to-one chat screen. It loads paged history through ChatViewModel into a RecyclerView
 * that shows the newest message at the bottom. It sends text and uploaded images through
 * IMConnector, and keeps the key that each send returns in pendingMessages until a
 * PublishMessageEvent reports success or failure for it. Incoming messages, gift sends and IM
 * connection state arrive through EventBus and LiveData. New items are added at position 0 and the
 * list scrolls there. initView and initEvent depend on chatAdapter, chatUser, isLive and context
 * being set in initData, so initData has to run before them.
 */
package com.sm.pl.ui.msg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.sm.im.client.publish.event.PublishMessageEvent;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.chat.ChatSendBody;
import com.sm.pl.data.model.ChatInfo;
import com.sm.pl.data.model.ChatMsg;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.data.model.Emoji;
import com.sm.pl.data.model.Gift;
import com.sm.pl.data.model.IMState;
import com.sm.pl.data.model.SimpleUserInfo;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.manager.IMStateLiveData;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.AppConfsRepo;
import com.sm.pl.event.ChatInfoEvent;
import com.sm.pl.event.GiftSendEvent2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.im.dispatch.IMConnector;
import com.sm.pl.im.dispatch.model.address.MessageAddress;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.gift.GiftDialog;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.msg.MsgFlags;
import com.sm.pl.ui.msg.activity.PhotoPreviewActivity;
import com.sm.pl.ui.msg.adapter.ChatAdapter;
import com.sm.pl.ui.msg.dialog.ChatMoreDialog;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.ui.widget.emojiview.EmojiView;
import com.sm.pl.util.DisplayUtils;
import com.sm.pl.util.KeyboardUtils;
import com.sm.pl.util.KeyboardVisibilityObserver;
import com.sm.pl.util.PhotoPicker;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.ChatViewModel;
import com.sm.pl.vm.FileUploadViewModel;
import com.sm.pl.vm.UserViewModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {
    @BindView(R.id.rv_chat)
    RecyclerView mChatRv;
    @BindView(R.id.iv_capture)
    AppCompatImageView mCaptureIv;
    @BindView(R.id.edt_input)
    AppCompatEditText mInputEdt;
    @BindView(R.id.tv_send)
    AppCompatTextView mSendTv;
    @BindView(R.id.iv_more)
    AppCompatImageView mMoreIv;
    @BindView(R.id.emoji_picker)
    EmojiView mEmojiView;
    @BindView(R.id.ll_operate)
    LinearLayoutCompat mOperateLl;
    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.tv_reconnect)
    AppCompatTextView mReconnectTv;
    private ChatAdapter chatAdapter;
    private KeyboardVisibilityObserver keyboardWatcher;
    private FileUploadViewModel fileUploadViewModel;
    private PhotoPicker mediaPicker;
    private ChatViewModel chatViewModel;
    private UserViewModel userViewModel;
    private LinearLayoutManager layoutManager;
    private Unbinder unbinder;
    /**
     * Records whether the emoji panel is open. Opening the keyboard, the gift dialog or a picker
     * sets it back to false.
     */
    private boolean isEmojiShown;
    /**
     * Maps the key returned by IMConnector.sendMessage to the bubble it belongs to. An entry is
     * removed only on SUCCESS, so failed messages stay here until onDestroyView clears the map.
     */
    private Map<String, ChatInfo> pendingMessages;
    private ChatUser chatUser;
    /**
     * When true, the fragment sits inside an AppCompatDialogFragment. Closing then dismisses that
     * parent instead of finishing the activity, and initView makes the capture and more icons
     * invisible.
     */
    private boolean isLive;
    /**
     * Counts the history pages requested after the first. loadMore turns it into loadOffset: with
     * pageSize 30, the second call sets pageIndex 2 and offset 60.
     */
    private int pageIndex;
    private int pageSize = 30;
    private int loadOffset;
    /**
     * Stops loadMore from starting another request while one is in flight. It also tells
     * showChatList whether a result is an older page (no scroll) or the initial load.
     */
    private boolean isLoadingHistory;
    /**
     * Set once a history page comes back empty. It is never cleared, so the scroll listener stops
     * paging for good.
     */
    private boolean noMoreHistory;

    private Context context;


    private void hideEmojiView() {
        mEmojiView.setVisibility(View.GONE);
    }


    /**
     * Receives every list that ChatViewModel publishes. An empty page during a history load only
     * marks the end. Other lists are appended, and only a non-history load scrolls to position 0,
     * the newest message.
     */
    private void showChatList(List<ChatInfo> chatInfoList) {
        if (isLoadingHistory && (chatInfoList == null || chatInfoList.isEmpty())) {
            noMoreHistory = true;
            isLoadingHistory = false;
            return;
        }
        chatAdapter.appendMessages(chatInfoList);
        if (!isLoadingHistory) {
            layoutManager.scrollToPosition(0);
        }
        isLoadingHistory = false;
    }

    /**
     * 在列表顶部插入一条发送中的图片消息
     *
     * @param imgUrl
     */
    private ChatInfo createImageMessage(String imgUrl) {
        String title = getString(R.string.live_msg_tip_img);
        ChatInfo info = chatViewModel.createChatInfo(PayloadType.USER_IMG, chatUser, title, imgUrl, ChatMsg.State.UPLOADING);
        chatAdapter.addMessageFirst(info);
        layoutManager.scrollToPosition(0);
        return info;
    }

    /**
     * For the user's own messages, the profile opened is the logged-in user's, since the current
     * user's uid is read from UserManager instead of the message.
     */
    private void openUserInfo(ChatInfo chatInfo) {
        long userId;
        if (chatInfo.isMe()) {
            userId = UserManager.getInstance().getUser().getUid();
        } else {
            userId = chatInfo.getUid();
        }
        startActivity(UserInfoActivity.newIntent(context, userId));
    }

    /**
     * initData reads back the "chat_user" and "live" keys. Changing them here requires changing
     * them there too.
     */
    public static ChatFragment newInstance(ChatUser chatUser, boolean isLive) {
        Bundle args = new Bundle();
        args.putParcelable("chat_user", chatUser);
        args.putBoolean("live", isLive);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the server-side level into the cached User, which is the value canChat compares. It
     * also sets the headwear shown on the user's own messages.
     */
    private void applyUserInfo(User user, ApiResult result) {
        if (result.isSuccess()) {
            SimpleUserInfo info = (SimpleUserInfo) result.getData();
            UserBase base = info.getUserBase();
            user.setLevel(base.getLevel());
            chatAdapter.setSelfAvatar(base.getHeadwear());
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts two independent lookups, one for the current user and one for the peer. Their results
     * are routed to applyUserInfo and applyHeadwear respectively.
     */
    private void observeUserInfo() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            userViewModel.fetchSimpleUserInfo2(user.getUid()).observe(this, result -> applyUserInfo(user, result));
        }
        if (chatUser != null) {
            userViewModel.fetchSimpleUserInfo2(chatUser.getId()).observe(this, result -> applyHeadwear(result));
        }
    }

    private void showMoreDialog() {
        ChatMoreDialog.newInstance(chatUser.getId()).show(getChildFragmentManager(), "chatMoreDialog");
    }

    /**
     * 通过 IM 发送文字消息，返回用于匹配发送结果的 key
     */
    private String buildTextMessageKey(String text) {
        ChatSendBody body = new ChatSendBody();
        body.setBody(text);
        User user = UserManager.getInstance().getUser();
        // The address always goes from the logged-in user to the peer of this screen.
        MessageAddress address = new MessageAddress(user.getUid(), chatUser.getId());
        return IMConnector.sendMessage(address, body.toString());
    }

    private void toggleEmojiPanel() {
        // The keyboard is hidden on both branches, so keyboard and emoji panel are never open
        // together.
        KeyboardUtils.hideKeyboard(context, mInputEdt);
        if (isEmojiShown) {
            isEmojiShown = false;
            hideEmojiView();
        } else {
            isEmojiShown = true;
            showEmojiView();
        }
    }

    /**
     * Level gate for every send path. For example, a user at level 3 with a configured
     * canChatLevel of 5 gets false and sees showLevelTip instead.
     */
    private boolean canChat() {
        User user = UserManager.getInstance().getUser();
        AppConfsRepo repo = new AppConfsRepo();
        return user.getLevel() >= repo.getConfs().getCanChatLevel();
    }

    private ChatInfo createTextMessage(String text) {
        mInputEdt.getText().clear();

        // The bubble starts as UPLOADING. OnPublishMessageEvent later moves it to SUCCEED or
        // FAILED.
        ChatInfo chatInfo = chatViewModel.createChatInfo(PayloadType.USER_TEXT, chatUser, text, text, ChatMsg.State.UPLOADING);
        chatAdapter.addMessageFirst(chatInfo);
        layoutManager.scrollToPosition(0);
        return chatInfo;
    }

    /**
     * The IM send runs before the bubble is created and stored under its key. Because the result
     * handler is MAIN_ORDERED, it is queued on the main thread and only runs after this method has
     * put the entry.
     */
    private void sendText() {
        if (canChat()) {
            String text = mInputEdt.getText().toString().trim();
            String key = buildTextMessageKey(text);
            ChatInfo info = createTextMessage(text);
            pendingMessages.put(key, info);
        } else {
            showLevelTip();
        }
    }

    private void openGiftDialog() {
        isEmojiShown = false;
        hideEmojiView();
        KeyboardUtils.hideKeyboard(context, mInputEdt);
        // The "chat" scene passed here is the value onSendGiftEvent filters on to add the gift
        // bubble.
        GiftDialog.newInstance(0L, chatUser.getId(), "chat", false).show(getChildFragmentManager(), "giftDialog");
    }

    /**
     * The guard drops scroll-triggered calls while a page is still loading. For example, the first
     * call moves pageIndex from 0 to 1 and requests offset 30.
     */
    private void loadMore() {
        if (isLoadingHistory) {
            return;
        }
        isLoadingHistory = true;
        pageIndex++;
        loadOffset = pageIndex * pageSize;
        loadChatHistory();
    }

    /**
     * Gift bubbles are created already SUCCEED and are not tracked in pendingMessages, because the
     * send is confirmed by GiftSendEvent2 before this runs.
     */
    private void addGiftMessage(Gift gift) {
        String title = getString(R.string.live_msg_tip_gift);
        ChatInfo chatInfo = chatViewModel.createChatInfo(PayloadType.USER_GIFT, chatUser, title, gift.getIconUrl(), ChatMsg.State.SUCCEED);
        chatAdapter.addMessageFirst(chatInfo);
        layoutManager.scrollToPosition(0);
    }

    /**
     * The chosen file comes back through the setOnImageSelected callback set in initData, which
     * calls uploadImage.
     */
    private void pickImage() {
        if (canChat()) {
            isEmojiShown = false;
            hideEmojiView();
            KeyboardUtils.hideKeyboard(context, mInputEdt);
            mediaPicker.pickImage(false);
        } else {
            showLevelTip();
        }
    }

    /**
     * Avatar and bubble ids open a profile. Sent and received image ids preview info.getText(),
     * the same field resendMessage sends as an image URL. The official image previews getImgUrl
     * instead. Link-bearing text views route the deeplink, and any other id just closes the input
     * panels.
     */
    private void onMessageItemClick(View itemView, ChatInfo info) {
        switch (itemView.getId()) {
            case R.id.ll_bubble_text:
            case R.id.ll_bubble_gift:
            case R.id.av_of_avatar:
            case R.id.iv_host_text_avatar:
            case R.id.iv_self_text_avatar:
            case R.id.iv_self_img_avatar:
                openUserInfo(info);
                break;
            case R.id.iv_host_img:
            case R.id.iv_self_img:
                startActivity(PhotoPreviewActivity.createIntent(context, info.getText()));
                break;
            case R.id.tv_host_gift_url:
            case R.id.tv_host_bubble_text:
            case R.id.tv_self_bubble_text:
                PageRouter.openUrlInFragment(this, info.getDeeplink());
                break;
            case R.id.iv_official_image:
                startActivity(PhotoPreviewActivity.createIntent(context, info.getImgUrl()));
                break;
            default:
                resetInputState();
        }
    }

    /**
     * Same path as buildTextMessageKey, but the body carries an image URL instead of text.
     */
    private String buildImageMessageKey(String imgUrl) {
        ChatSendBody imgSendBody = new ChatSendBody();
        imgSendBody.setImageUrl(imgUrl);
        User user = UserManager.getInstance().getUser();
        MessageAddress address = new MessageAddress(user.getUid(), chatUser.getId());
        return IMConnector.sendMessage(address, imgSendBody.toString());
    }

    /**
     * The configured level fills the format argument of the tip string. For example, a
     * canChatLevel of 5 is inserted into live_chat_level_tip.
     */
    private void showLevelTip() {
        AppConfsRepo repo = new AppConfsRepo();
        int level = repo.getConfs().getCanChatLevel();
        String text = String.format(getString(R.string.live_chat_level_tip), level);
        ToastUtils.showToast(context, text);
    }

    private void closeFragment() {
        if (isLive) {
            // When isLive is set, the parent fragment is cast to AppCompatDialogFragment. Using
            // stateLoss dismissal avoids an exception if state was already saved.
            AppCompatDialogFragment parent = (AppCompatDialogFragment) getParentFragment();
            if (parent != null) {
                parent.dismissAllowingStateLoss();
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void uploadImage(File mediaFile) {
        // The loading dialog stays up until onUploadResult either dismisses it on success or
        // replaces it with the error message on failure.
        showLoading(R.string.loading_tip_uploading);
        fileUploadViewModel.uploadFromFragment(this, mediaFile);
    }

    private void showEmojiView() {
        mEmojiView.setVisibility(View.VISIBLE);
        mEmojiView.setup(getChildFragmentManager());
    }


    private void pickFromAlbum() {
        if (canChat()) {
            isEmojiShown = false;
            hideEmojiView();
            KeyboardUtils.hideKeyboard(context, mInputEdt);
            mediaPicker.pickFromAlbum(false);
        } else {
            showLevelTip();
        }
    }

    /**
     * Marks the bubble UPLOADING again, then resends it by the path chosen from the tapped view's
     * id. The new key is mapped to the same ChatInfo, so the next publish result updates the
     * existing bubble instead of adding one.
     */
    private void resendMessage(View v, ChatInfo chatInfo) {
        if (canChat()) {
            chatInfo.setState(ChatMsg.State.UPLOADING.ordinal());
            chatAdapter.notifyDataSetChanged();
            String sendBody = null;
            switch (v.getId()) {
                case R.id.tv_msg_text_content:
                    sendBody = buildTextMessageKey(chatInfo.getText());
                    break;
                case R.id.tv_msg_img_content:
                    sendBody = buildImageMessageKey(chatInfo.getText());
                    break;
            }
            if (!TextUtils.isEmpty(sendBody)) {
                pendingMessages.put(sendBody, chatInfo);
            }
        } else {
            showLevelTip();
        }
    }

    private void resetInputState() {
        isEmojiShown = false;
        hideEmojiView();
        KeyboardUtils.hideKeyboard(context, mInputEdt);
    }

    private void applyHeadwear(ApiResult result) {
        if (result.isSuccess()) {
            SimpleUserInfo info = (SimpleUserInfo) result.getData();
            UserBase base = info.getUserBase();
            chatAdapter.setOthersAvatar(base.getHeadwear());
            chatAdapter.notifyDataSetChanged();
        }
    }


    /**
     * On success, the uploaded path is sent over IM first and then shown as a bubble. This follows
     * the same key-then-store order as sendText.
     */
    private void onUploadResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            String path = (String) result.getData();
            String key = buildImageMessageKey(path);
            ChatInfo chatInfo = createImageMessage(path);
            pendingMessages.put(key, chatInfo);
        } else {
            showMessageThenDismiss(result.getMessage(), false);
        }
    }

    /**
     * Only connect success and failure change the bar. Other states leave its visibility as it
     * was.
     */
    private void onIMStateChanged(IMState imState) {
        switch (imState) {
            case CONNECT_SUCCESS:
                mReconnectTv.setVisibility(View.GONE);
                break;
            case CONNECT_FAIL:
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.live_msg_resend);
                mReconnectTv.setBackgroundResource(R.drawable.bg_gradient_red_4);
                break;
            default:
                break;
        }
    }

    /**
     * The page is not returned here. It arrives through the getMessages LiveData observed in
     * initData and is handled by showChatList.
     */
    private void loadChatHistory() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            chatViewModel.fetchHistory(user.getUid(), chatUser.getId(), loadOffset, pageSize);
        }
    }

    /**
     * Results for keys not in pendingMessages, such as sends from other screens, are ignored.
     * SUCCESS removes the entry, while FAIL keeps it. Either way, the new state ordinal is written
     * both to the bubble and to storage through updateMessageState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void OnPublishMessageEvent(PublishMessageEvent event) {
        String key = event.getKey();
        if (!pendingMessages.containsKey(key)) {
            return;
        }
        ChatInfo info = pendingMessages.get(key);
        if (info == null) {
            return;
        }
        switch (event.getResult()) {
            case SUCCESS:
                pendingMessages.remove(key);
                info.setState(ChatMsg.State.SUCCEED.ordinal());
                chatViewModel.updateMessageState(info.getId(), ChatMsg.State.SUCCEED.ordinal());
                break;
            case FAIL:
                info.setState(ChatMsg.State.FAILED.ordinal());
                chatViewModel.updateMessageState(info.getId(), ChatMsg.State.FAILED.ordinal());
                break;
            default:
                break;
        }
        chatAdapter.notifyDataSetChanged();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets PhotoPicker receive the camera or album result and trigger its
        // image-selected callback.
        mediaPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChatInfoEvent(ChatInfoEvent event) {
        ChatInfo info = event.getChatInfo();
        if (info != null && info.getUid() == chatUser.getId()) {
            chatAdapter.addMessageFirst(info);
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * The analytics calls run after the action even when sendText was blocked by the level check.
     */
    @OnClick({R.id.iv_more, R.id.iv_close, R.id.iv_emotion, R.id.tv_send, R.id.iv_request_location, R.id.iv_checkcode, R.id.iv_capture, R.id.iv_location})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                showMoreDialog();
                break;
            case R.id.iv_close:
                closeFragment();
                break;
            case R.id.iv_emotion:
                toggleEmojiPanel();
                break;
            case R.id.tv_send:
                sendText();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.NEWS_DETAIL_SEND);
                break;
            case R.id.iv_request_location:
                openGiftDialog();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.NEWS_DETAIL_GIFT_PANEL);
                break;
            case R.id.iv_checkcode:
                pickFromAlbum();
                break;
            case R.id.iv_capture:
                pickImage();
                break;
            case R.id.iv_location:
                resetInputState();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what initData set up: the keyboard observer, the EventBus registration and the
        // MsgFlags.enabled flag. Clearing pendingMessages drops any send results that arrive after
        // the view is gone.
        keyboardWatcher.detach();
        if (unbinder != null) {
            unbinder.unbind();
        }
        MsgFlags.enabled = false;
        EventBus.getDefault().unregister(this);
        mediaPicker.release();
        pendingMessages.clear();
    }

    @OnTextChanged
    void onInputTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text enables send, including text made only of spaces.
        mSendTv.setEnabled(s.length() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendGiftEvent(GiftSendEvent2 event) {
        if (event.isSuccess() && "chat".equals(event.getScene())) {
            addGiftMessage(event.getGift());
        }
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mReconnectTv.setSelected(true);
        int padding = DisplayUtils.dpToPx(20);
        int color = getResources().getColor(R.color.black_10p);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(context, LinearLayoutManager.VERTICAL, padding, color);
        mChatRv.addItemDecoration(itemDecoration);
        // reverseLayout true puts position 0 at the bottom. That is why every new message is added
        // first and the list scrolls to 0.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        mChatRv.setLayoutManager(layoutManager);
        mChatRv.setAdapter(chatAdapter);
        mChatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once the end of history is reached, scrolling never triggers paging again.
                if (noMoreHistory) {
                    return;
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        // In the reversed layout, the last adapter position is the oldest message
                        // at the top. For example, with 30 items and position 29 visible when
                        // scrolling stops, loadMore fetches the next page.
                        if (lastVisibleItem == totalItemCount - 1) {
                            loadMore();
                        }
                }
            }
        });
        mEmojiView.setOnEmojiListener(new EmojiView.OnEmojiListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                mInputEdt.append(emoji.getUnicode());
            }

            @Override
            public void onBackspace() {
                // Sending a DEL key-down lets the EditText delete at the cursor as a hardware key
                // would, including removing a whole emoji.
                mInputEdt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        long chatId = chatUser.getId();
        // Chat ids 10000 and 8888 hide the input bar and the more button and show a fixed title
        // string instead of the peer name.
        if (chatId == 10000L) {
            mOperateLl.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.GONE);
            mUsernameTv.setText(R.string.live_chat_sys_msg);
        } else if (chatId == 8888L) {
            mOperateLl.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.GONE);
            mUsernameTv.setText(R.string.mine_virtual_game);
        } else {
            mOperateLl.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icons' space in the layout when embedded in a
            // live dialog.
            mCaptureIv.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
            mMoreIv.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
            mUsernameTv.setText(chatUser.getName());
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Registering here means the @Subscribe handlers can fire as soon as initData runs.
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        context = getContext();
        MsgFlags.enabled = true;
        pendingMessages = new HashMap<>();
        Bundle args = getArguments();
        isLive = args.getBoolean("live");
        chatUser = args.getParcelable("chat_user");
        mediaPicker = new PhotoPicker(this);
        mediaPicker.setOnImageSelected(mediaFile -> uploadImage(mediaFile));
        keyboardWatcher = new KeyboardVisibilityObserver();
        // The observer watches the activity's decor view, so any keyboard shown in that window
        // closes the emoji panel.
        keyboardWatcher.attach(getActivity().getWindow().getDecorView(), new KeyboardVisibilityObserver.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int visibleDisplayHeight) {
                isEmojiShown = false;
                if (chatAdapter.getItemCount() > 0) {
                    // Scrolls only when items exist, because the list may still be empty before
                    // the first page loads.
                    layoutManager.scrollToPosition(0);
                }
                hideEmojiView();
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
        chatAdapter = new ChatAdapter(context);
        chatAdapter.setListener(new ChatAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, ChatInfo chatInfo) {
                onMessageItemClick(view, chatInfo);
            }

            @Override
            public void onContentClick(View v, ChatInfo info) {
                resendMessage(v, info);
            }
        });
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        fileUploadViewModel.getUploadResult().observe(this, result -> onUploadResult(result));
        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        chatViewModel.getMessages().observe(this, list -> showChatList(list));
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        IMStateLiveData.getInstance().observe(this, imState -> onIMStateChanged(imState));
    }


    @Override
    protected void initEvent() {
        // Starts from offset 0 for the first page. loadMore computes later offsets from pageIndex.
        loadOffset = 0;
        loadChatHistory();
        observeUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }
}
