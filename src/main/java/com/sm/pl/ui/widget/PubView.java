/*
 * Shows a live room's public chat as a RecyclerView list fed by incoming message payloads. post
 * hands each payload to a single-thread executor, where dispatchPayload builds HTML text for chat,
 * gift, action and entry payloads and puts them in a pending pool or, for entries, a highlight
 * queue. Two self-rescheduling handler loops started in the constructor move that data into the
 * adapter: message 0 flushes up to five pending payloads every 500 ms, and message 1 shows one
 * queued entry every second as the trailing row. A scroll listener tracks whether the list sits at
 * the bottom, which decides between auto-scrolling and showing the jump tip, and release stops
 * both loops and the executor.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.live.LiveAction;
import com.sm.pl.data.im.payload.live.LiveChat;
import com.sm.pl.data.im.payload.live.LiveEntry;
import com.sm.pl.data.im.payload.live.LiveGift;
import com.sm.pl.data.im.payload.live.LiveText;
import com.sm.pl.data.im.payload.live.LiveUser;
import com.sm.pl.data.repository.BubbleRepo;
import com.sm.pl.data.repository.I18nRepo;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.ui.live.adapter.PubAdapter;
import com.sm.pl.vm.RelationViewModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PubView extends FrameLayout {

    private Context context;                        // 上下文
    /**
     * Pending payloads waiting for the next 500 ms flush; written on the executor thread and read
     * on the handler's thread, so a CopyOnWriteArrayList lets flushPending copy and removeAll
     * without extra locking.
     */
    private List<PayloadWrapper> payloads;          // 消息缓存池
    /**
     * Entry payloads waiting for the one-per-second drain; shares the same cross-thread use as the
     * pending pool.
     */
    private List<PayloadWrapper> highlightQueue;    // 进场消息队列
    /**
     * Single thread, so bubble loading (submitted in the constructor) runs before any posted
     * payload, and payloads are dispatched in the order post was called.
     */
    private ExecutorService executor;               // 线程池
    private PubAdapter adapter;                     // 适配器
    private LinearLayoutManager layoutManager;      // 布局管理者
    private MessageHandler handler;                 // 消息队列
    private PubRecyclerView pubRecyclerView;        // 公聊列表
    private AppCompatTextView jumpTip;              // 点击跳转
    /**
     * Flipped only by the scroll listener; read by flushPending to choose between scrolling to the
     * newest row and showing the jump tip.
     */
    private boolean autoScroll = true;              // 自动滚动，列表停在底部时为 true

    public PubView(@NonNull Context context) {
        this(context, null);
    }

    public PubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initState creates the adapter and handler that initViews and initBubbles
     * then use.
     */
    public PubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState(context);
        initViews(context);
        initBubbles();
    }

    private void initState(Context context) {
        // Stores the view's own context rather than the parameter; initViews uses this field for
        // the decoration and layout manager.
        this.context = getContext();
        payloads = new CopyOnWriteArrayList<>();
        highlightQueue = new CopyOnWriteArrayList<>();
        executor = Executors.newSingleThreadExecutor();
        adapter = new PubAdapter(context, 205);
        // handler 通过弱引用持有视图
        handler = new MessageHandler(this);
        // Starts the flush loop; flushPending re-sends message 0 itself, so one send here keeps it
        // running.
        handler.sendEmptyMessage(0);
        // Starts the entry loop; drainHighlightQueue re-sends message 1 every second.
        handler.sendEmptyMessage(1);
    }

    private void initViews(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pub, this, true);
        pubRecyclerView = view.findViewById(R.id.pub);
        jumpTip = view.findViewById(R.id.jump_tip);
        final int color = getResources().getColor(R.color.commonDividerLine);
        pubRecyclerView.addItemDecoration(
                new LinearItemDecoration(this.context, RecyclerView.VERTICAL, DensityUtils.dpToPx(5), color));
        pubRecyclerView.addOnScrollListener(getScrollListener());
        layoutManager = new LinearLayoutManager(this.context);
        // Stacking from the end lays rows out against the bottom edge, so a short list sits at the
        // bottom like a chat.
        layoutManager.setStackFromEnd(true);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
        pubRecyclerView.setLayoutManager(layoutManager);
        pubRecyclerView.setAdapter(adapter);
        pubRecyclerView.setHasFixedSize(true);
        jumpTip.setOnClickListener(this::onJumpTipClick); // 点击跳转
    }

    private void initBubbles() {
        loadBubblesAsync();
    }

    /**
     * 处理点击跳转的逻辑
     * @param tip 被点击的提示
     */
    private void onJumpTipClick(View tip) {
        // Hides the tip before scrolling; the scroll listener would also hide it once the last row
        // becomes visible.
        jumpTip.setVisibility(View.INVISIBLE);
        scrollToBottom();
    }

    /**
     * 复写 RecyclerView 的滚动事件
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll, including the ones scrollToBottom triggers, so reaching
                // the last row by any means turns auto-scroll back on.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                    autoScroll = true;
                    jumpTip.setVisibility(View.INVISIBLE);
                } else {
                    autoScroll = false;
                }
            }
        };
    }

    /**
     * 消息处理器
     */
    private void dispatchMessage(int message) {
        // Message codes: 0 drives the pending-pool flush, 1 drives the entry drain; other codes
        // are ignored.
        switch (message) {
            case 0:
                flushPending();
                break;
            case 1:
                drainHighlightQueue();
                break;
        }
    }

    /**
     * 分发消息
     */
    private void dispatchPayload(PayloadWrapper payloadWrapper) {
        // Runs on the executor thread, so HTML building and I18n lookups stay off the handler's
        // thread; types without a case go to the pending pool untouched.
        switch (payloadWrapper.getPayloadType()) {
            case LIVE_USER_OTHER:
                addAction(payloadWrapper);
                break;                      // 进场加粉消息
            case LIVE_USER_CHAT:
                addChat(payloadWrapper);
                break;                      // 发言消息
            case LIVE_USER_GIFT:
                addGift(payloadWrapper);
                break;                      // 礼物消息
            case LIVE_USER_ACTION:
                addEntry(payloadWrapper);
                break;                      // 进场消息
            case LIVE_SYS_TEXT:
                addSysText(payloadWrapper);
                break;                      // 系统消息
            default:
                payloads.add(payloadWrapper);
                break;
        }
    }

    /**
     * 每隔0.5秒刷新一次公聊
     */
    private void flushPending() {
        // This local shadows the field: payloads is the adapter's list, this.payloads the pending
        // pool.
        final List<PayloadWrapper> payloads = adapter.getPayloads();
        if (!this.payloads.isEmpty()) {
            final int maxFlushSize = 5; // 最大刷新数量为5条
            final List<PayloadWrapper> batch;
            // At most five items move per tick; with 12 pending, ticks take 5, 5, then 2, so the
            // backlog clears in about 1.5 seconds.
            if (this.payloads.size() <= maxFlushSize) {
                batch = new ArrayList<>(this.payloads);
            } else {
                batch = new ArrayList<>();
                for (int i = 0; i < maxFlushSize; i++) {
                    batch.add(this.payloads.get(i));
                }
            }
            // 计算插入位置，保留末尾的进场消息
            int insertPos = payloads.size();
            // Keeps a trailing entry row last: with 10 rows whose last is LIVE_USER_ACTION, the
            // batch goes in at index 9 and the entry stays at the bottom for drainHighlightQueue
            // to replace.
            if (insertPos > 0 && payloads.get(insertPos - 1).getPayloadType() == PayloadType.LIVE_USER_ACTION) {
                insertPos -= 1;
            }
            // 插入消息池
            adapter.addPayloads(insertPos, batch, true);
            // Removes the copied items rather than clearing, so payloads the executor added during
            // this tick stay for the next one.
            this.payloads.removeAll(batch);
            // 裁消息数（限上限200）
            trimList(payloads);
            if (autoScroll) {
                jumpTip.setVisibility(INVISIBLE);
                scrollToBottom();
            } else {
                jumpTip.setVisibility(VISIBLE);
            }
        }
        // 0.5秒后再刷新一次公聊
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 异步加载气泡
     */
    private void loadBubblesAsync() {
        executor.submit(this::loadBubbles);
    }

    /**
     * 添加发言消息
     */
    private void addChat(PayloadWrapper payloadWrapper) {
        final LiveChat liveChat = (LiveChat) payloadWrapper.getPayload();
        // The HTML is stored on the payload object itself before it enters the pool, so the
        // adapter only reads the finished string.
        buildChatHtml(liveChat);
        payloads.add(payloadWrapper);
    }

    /**
     * 添加进场消息
     */
    private void addEntry(PayloadWrapper payloadWrapper) {
        final LiveEntry liveEntry = (LiveEntry) payloadWrapper.getPayload();
        buildEntryHtml(liveEntry);
        // Only entries with a highlight value of zero or less are queued; others are neither
        // queued nor pooled here.
        if (liveEntry.getHighlight() <= 0) {
            highlightQueue.add(payloadWrapper);
        }
    }

    /**
     * 添加加粉消息
     */
    private void addAction(PayloadWrapper payloadWrapper) {
        final LiveAction liveAction = (LiveAction) payloadWrapper.getPayload();
        buildActionHtml(liveAction);
        payloads.add(payloadWrapper);
    }

    /**
     * 添加礼物消息
     */
    private void addGift(PayloadWrapper payloadWrapper) {
        final LiveGift liveGift = (LiveGift) payloadWrapper.getPayload();
        buildGiftHtml(liveGift);
        payloads.add(payloadWrapper);
    }

    /**
     * 添加系统文字消息
     */
    private void addSysText(PayloadWrapper payloadWrapper) {
        final LiveText liveText = (LiveText) payloadWrapper.getPayload();
        // Replaces the text with the localized resource when one is found; an empty lookup keeps
        // the text the payload arrived with.
        final String sysText = I18nRepo.getInstance().getResource(liveText.getTextI18n());
        if (!TextUtils.isEmpty(sysText)) {
            liveText.setText(sysText);
        }
        payloads.add(payloadWrapper);
    }

    /**
     * 加载气泡图片
     */
    private void loadBubbles() {
        final SparseArray<Bitmap> bitmaps = new SparseArray<>();
        // Runs on the executor thread; each map key is a bubble id and each value a download URL
        // resolved to a cached file path.
        final Map<String, String> bubblePaths = new BubbleRepo().getBubbles();
        for (Map.Entry<String, String> entry : bubblePaths.entrySet()) {
            final String url = entry.getValue();
            final String filePath = com.en.download.core.DownloadFiles.INSTANCE.getFilePath(url, CachePaths.getBubbleFilesPath(), false);
            final File file = new File(filePath);
            // Bubbles whose file is not yet in the cache, or fails to decode, are skipped and get
            // no bitmap in the array.
            if (!TextUtils.isEmpty(filePath) && file.exists()) {
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    // Keys must be decimal integers; a non-numeric key throws here and ends the
                    // loop before setBackgroundBitmaps is reached.
                    bitmaps.put(Integer.parseInt(entry.getKey()), bitmap);
                }
            }
        }
        adapter.setBackgroundBitmaps(bitmaps);
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        final int itemCount = adapter.getItemCount();
        // With an empty adapter this asks for position -1.
        layoutManager.scrollToPosition(itemCount - 1);
    }

    /**
     * 消息队列限量
     */
    private void trimList(List<PayloadWrapper> payloads) {
        final int maxListSize = 200;
        // Drops the oldest rows from the front: 203 rows give an overflow of 3, so indices 0 to 2
        // are cleared and that range is reported as removed.
        final int overflowSize = payloads.size() - maxListSize;
        if (overflowSize > 0) {
            // Clears through a subList view, so the removal happens in the list passed in, which
            // here is the one getPayloads returned.
            payloads.subList(0, overflowSize).clear();
            adapter.notifyItemRangeRemoved(0, overflowSize);
        }
    }

    /**
     * 每隔1秒处理一条进场消息
     */
    private void drainHighlightQueue() {
        if (!highlightQueue.isEmpty()) {
            // Takes the oldest queued entry first, so entries show in arrival order, one per
            // second.
            PayloadWrapper entryPayloadWrapper = highlightQueue.remove(0);
            if (entryPayloadWrapper != null) {
                final List<PayloadWrapper> payloads = adapter.getPayloads();
                final int itemCount = payloads.size();
                // 末尾已经有进场消息，直接替换
                if (itemCount > 0 && payloads.get(itemCount - 1).getPayloadType() == PayloadType.LIVE_USER_ACTION) {
                    final LiveEntry liveEntry = (LiveEntry) entryPayloadWrapper.getPayload();
                    adapter.notifyPayloadChanged(itemCount - 1, liveEntry);
                } else {
                    // 没有进场消息
                    adapter.addPayload(entryPayloadWrapper);
                }
            }
        }
        // Rescheduled every second even when the queue is empty, so the loop keeps polling until
        // release.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 刷新关注主播提示消息
     */
    public void refreshFollowTips() {
        List<PayloadWrapper> payloads = adapter.getPayloads();
        // Stops at the first LIVE_FOLLOW_TIPS row; the payload true asks for a partial rebind of
        // that one row rather than a full one.
        for (int index = 0; index < payloads.size(); index++) {
            final PayloadWrapper payload = payloads.get(index);
            if (PayloadType.LIVE_FOLLOW_TIPS == payload.getPayloadType()) {
                adapter.notifyItemChanged(index, true);
                break;
            }
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public RecyclerView getPub() {
        return pubRecyclerView;
    }

    public void setOnJumpClickListener(PubAdapter.DeeplinkListener listener) {
        adapter.setJumpListener(listener);
    }

    public void setOnOpenVipTipsClickListener(OnClickListener listener) {
        adapter.setOpenVipClickListener(listener);
    }

    public void setOnSendGiftTipsClickListener(OnClickListener listener) {
        adapter.setGiftTipClickListener(listener);
    }

    public void setOnSendTextTipsClickListener(OnClickListener listener) {
        adapter.setSendTextTipClickListener(listener);
    }

    public void setOnSuperMangoTipsClickListener(OnClickListener listener) {
        adapter.setFollowClickListener(listener);
    }

    /**
     * 发起线程池队列任务
     * @param payloadWrapper 消息
     */
    public void post(PayloadWrapper payloadWrapper) {
        // Returns at once; dispatching happens later on the executor thread, and submitting after
        // release hits a null executor.
        executor.submit(() -> dispatchPayload(payloadWrapper));
    }

    /**
     * 用户名的点击监听
     * @param listener 监听
     */
    public void setOnUsernameClickListener(PubTextView.OnUsernameClickListener listener) {
        adapter.setUsernameClickListener(listener);
    }

    public void bindViewModel(LifecycleOwner lifecycleOwner, RelationViewModel relationViewModel) {
        adapter.bindLifecycle(lifecycleOwner, relationViewModel);
    }

    /**
     * Empties the pending pool, entry queue and displayed rows together so neither loop can re-add
     * old messages on its next tick.
     */
    public void clearAll() {
        payloads.clear();
        highlightQueue.clear();
        adapter.getPayloads().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Meant as the last call: every other method uses the fields it sets to null, and shutdownNow
     * interrupts a running dispatch or bubble load.
     */
    public void release() {
        executor.shutdownNow();
        executor = null;
        // Removing all messages ends both self-rescheduling loops, since each only re-sends from
        // inside its own run.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        adapter.getPayloads().clear();
        adapter = null;
        highlightQueue.clear();
        highlightQueue = null;
        payloads.clear();
        payloads = null;
    }

    /**
     * Static with a weak reference so a delayed message does not keep the view alive; once the
     * view is collected, handleMessage does nothing and the loop ends because nothing re-sends.
     */
    private static class MessageHandler extends Handler {

        // 弱引用持有 PubView
        private final WeakReference<PubView> viewRef;

        MessageHandler(PubView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PubView view = viewRef.get();
            if (view != null) {
                view.dispatchMessage(msg.what);
            }
        }
    }

    /**
     * Builds label images, the escaped user name and the entry text, and stores the result on the
     * entry; the entry text is appended as given, not escaped.
     */
    public static void buildEntryHtml(LiveEntry liveEntry) {
        final StringBuilder entryBuilder = new StringBuilder();
        final LiveUser entryUser = liveEntry.getUser();

        // 用户标签
        final List<String> labels = entryUser.getLabels();
        if (labels != null && !labels.isEmpty()) {
            for (String url : labels) {
                entryBuilder.append("<img src='");
                entryBuilder.append(url);
                entryBuilder.append("'/>");
                entryBuilder.append("&nbsp;");
            }
        }

        entryBuilder.append("<font color='#DCDCDC'>");
        entryBuilder.append(htmlText(entryUser.getName()));
        entryBuilder.append("</font>");
        entryBuilder.append("&nbsp;");

        entryBuilder.append("<font color='#FFF84C'>");
        entryBuilder.append(liveEntry.getText());
        entryBuilder.append("</font>");

        liveEntry.setHtml(entryBuilder.toString());
    }

    /**
     * Both the name (followed by a colon) and the chat text go through htmlText, so any markup
     * characters in them show as literal text.
     */
    public static void buildChatHtml(LiveChat liveChat) {
        final StringBuilder builder = new StringBuilder();
        final LiveUser user = liveChat.getUser();

        // 用户标签
        final List<String> labels = user.getLabels();
        if (labels != null && !labels.isEmpty()) {
            for (String url : labels) {
                builder.append("<img src='");
                builder.append(url);
                builder.append("'/>");
                builder.append("&nbsp;");
            }
        }

        builder.append("<font color='#DCDCDC'>");
        builder.append(htmlText(user.getName()));
        builder.append(":");
        builder.append("</font>");
        builder.append("&nbsp;");

        builder.append("<font color='#FFFFFF'>");
        builder.append(htmlText(liveChat.getText()));
        builder.append("</font>");

        liveChat.setHtml(builder.toString());
    }

    /**
     * Adds the gift icon after the text, then a count such as x3 only when count is above 1; a
     * count of 1 or less shows no number.
     */
    public static void buildGiftHtml(LiveGift liveGift) {
        final StringBuilder stringBuilder = new StringBuilder();
        final LiveUser liveUser = liveGift.getUser();

        // 用户标签
        final List<String> tags = liveUser.getLabels();
        if (tags != null && !tags.isEmpty()) {
            for (String url : tags) {
                stringBuilder.append("<img src='");
                stringBuilder.append(url);
                stringBuilder.append("'/>");
                stringBuilder.append("&nbsp;");
            }
        }

        // 用户名和消息文本
        stringBuilder.append("<font color='#DCDCDC'>");
        stringBuilder.append(htmlText(liveUser.getName()));
        stringBuilder.append("</font>");
        stringBuilder.append("&nbsp;");

        stringBuilder.append("<font color='#FFF84C'>");
        // The gift text is appended as given, unlike the name above it.
        stringBuilder.append(liveGift.getText());
        stringBuilder.append("</font>");
        stringBuilder.append("&nbsp;");

        // 礼物图标
        stringBuilder.append("<img src='");
        stringBuilder.append(liveGift.getIconUrl());
        stringBuilder.append("'/>");
        stringBuilder.append("&nbsp;");

        // 礼物数量
        final int count = liveGift.getCount();
        if (count > 1) {
            final String prefix = "x" + count;
            stringBuilder.append("<font color='#FFF84C'>");
            stringBuilder.append(prefix);
            stringBuilder.append("</font>");
            stringBuilder.append("&nbsp;");
        }
        liveGift.setHtml(stringBuilder.toString());
    }

    /**
     * Same layout as the entry HTML: label images, escaped name, then the action text appended as
     * given.
     */
    public static void buildActionHtml(LiveAction liveAction) {
        final StringBuilder builder = new StringBuilder();
        final LiveUser liveUser = liveAction.getUser();

        // 用户标签
        final List<String> tags = liveUser.getLabels();
        if (tags != null && !tags.isEmpty()) {
            for (String url : tags) {
                builder.append("<img src='");
                builder.append(url);
                builder.append("'/>");
                builder.append("&nbsp;");
            }
        }

        // 用户名和消息文本
        builder.append("<font color='#DCDCDC'>");
        builder.append(htmlText(liveUser.getName()));
        builder.append("</font>");
        builder.append("&nbsp;");

        builder.append("<font color='#FFF84C'>");
        builder.append(liveAction.getText());
        builder.append("</font>");

        liveAction.setHtml(builder.toString());
    }

    private static String htmlText(Object value) {
        // String.valueOf turns a null value into the text null, which is then escaped and shown.
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
