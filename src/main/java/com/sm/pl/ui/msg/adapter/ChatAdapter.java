/*
 * Shows a chat as a RecyclerView list of ChatInfo items, each drawn with one of eight layouts.
 * getItemViewType turns each item's ChatViewType into an ordinal, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder picks a bind method by holder class. The bind methods
 * share helpers for text, image, gift, time and upload state. Taps go to the one
 * OnItemActionListener, and the handlers are attached only if a listener is set when the row is
 * bound. The avatar fields are also read at bind time, so their setters take effect only for rows
 * bound afterwards.
 */
package com.sm.pl.ui.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.model.ChatInfo;
import com.sm.pl.data.model.ChatMsg;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.CornerType;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.TimeUtils;
import com.sm.pl.ui.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the message list. Rows are added only through addMessageFirst and appendMessages, which
 * also tell RecyclerView about the insert.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private OnItemActionListener listener;

    /**
     * Media arguments passed to AvatarView along with the picture URL. They stay null until the
     * setters are called.
     */
    private String selfAvatar;
    private String othersAvatar;

    private final List<ChatInfo> messages;

    public ChatAdapter(Context context) {
        this.context = context;
        this.messages = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so onCreateViewHolder must test against the same
        // ChatViewType ordinals. Only the eight values tested there get a holder; any other value
        // leaves the holder null.
        return messages.get(position).getChatViewType().ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ChatInfo item = messages.get(position);
        // The holder class was chosen in onCreateViewHolder from this item's view type, so the
        // class is enough to pick the bind method. A holder of any other class is left as it is.
        if (holder instanceof ChatOfficialViewHolder) {
            bindOfficial((ChatOfficialViewHolder) holder, item, position);
        } else if (holder instanceof ChatOfficialBrocastViewHolder) {
            bindOfficialBrocast((ChatOfficialBrocastViewHolder) holder, item, position);
        } else if (holder instanceof ChatTextSelfViewHolder) {
            bindTextSelf((ChatTextSelfViewHolder) holder, item, position);
        } else if (holder instanceof ChatTextOthersViewHolder) {
            bindTextOthers((ChatTextOthersViewHolder) holder, item, position);
        } else if (holder instanceof ChatGiftSelfViewHolder) {
            bindGiftSelf((ChatGiftSelfViewHolder) holder, item, position);
        } else if (holder instanceof ChatGiftOthersViewHolder) {
            bindGiftOthers((ChatGiftOthersViewHolder) holder, item, position);
        } else if (holder instanceof ChatImgSelfViewHolder) {
            bindImgSelf((ChatImgSelfViewHolder) holder, item, position);
        } else if (holder instanceof ChatImgOthersViewHolder) {
            bindImgOthers((ChatImgOthersViewHolder) holder, item, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        if (viewType == ChatViewType.OFFICIAL.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_chat_official, parent, false);
            holder = new ChatOfficialViewHolder(view);
        } else if (viewType == ChatViewType.OFFICIAL_BROADCAST.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_chat_broadcast, parent, false);
            holder = new ChatOfficialBrocastViewHolder(view);
        } else if (viewType == ChatViewType.TEXT_SELF.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_chat_text_self, parent, false);
            holder = new ChatTextSelfViewHolder(view);
        } else if (viewType == ChatViewType.TEXT_OTHERS.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_chat_text_others, parent, false);
            holder = new ChatTextOthersViewHolder(view);
        } else if (viewType == ChatViewType.GIFT_SELF.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_chat_gift_self, parent, false);
            holder = new ChatGiftSelfViewHolder(view);
        } else if (viewType == ChatViewType.GIFT_OTHERS.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_chat_gift_others, parent, false);
            holder = new ChatGiftOthersViewHolder(view);
        } else if (viewType == ChatViewType.IMG_SELF.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_chat_img_self, parent, false);
            holder = new ChatImgSelfViewHolder(view);
        } else if (viewType == ChatViewType.IMG_OTHERS.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_chat_img_others, parent, false);
            holder = new ChatImgOthersViewHolder(view);
        }
        return holder;
    }

    /**
     * Shared by both text layouts. Callers for the other side's messages pass null for
     * uploadingPbr and uploadErrorIv, so there is no upload-state display or error-icon tap for
     * those rows. Own messages (isMe) show selfAvatar with the current user's picture from
     * UserManager. Other messages show othersAvatar with the item's own avatar.
     */
    private void bindTextCommon(
            final AppCompatTextView textTv,
            final AppCompatTextView timeTv,
            final AvatarView avatarAv,
            final ProgressBar uploadingPbr,
            final AppCompatImageView uploadErrorIv,
            final ChatInfo item,
            final int position
    ) {
        if (listener != null) {
            textTv.setOnClickListener(v -> onTextClick(textTv, item, v));
            avatarAv.setOnClickListener(v -> onAvatarClick(avatarAv, item, v));
            if (uploadErrorIv != null) {
                // Unlike the other taps, a tap on the upload-error icon goes to onContentClick,
                // not onItemClick.
                uploadErrorIv.setOnClickListener(v -> onImageClickOther(uploadErrorIv, item, v));
            }
        }
        textTv.setText(item.getText());
        if (item.isMe()) {
            User user = UserManager.getInstance().getUser();
            avatarAv.setMediaAndAvatar(selfAvatar, user.getAvatar());
            updateUploadState(uploadingPbr, uploadErrorIv, item);
        } else {
            avatarAv.setMediaAndAvatar(othersAvatar, item.getAvatar());
        }
        bindTime(timeTv, item, position);
    }

    /**
     * Picks one of three layouts inside the same holder. With text and an image URL it uses the
     * mixed layout, with only text the text layout, and with only an image the image layout. If
     * both are empty, none of the three runs, and only the time and root click are set.
     */
    private void bindOfficial(ChatOfficialViewHolder holder, ChatInfo item, int position) {
        String text = item.getText();
        String deeplink = item.getDeeplink();
        String imageUrl = item.getImgUrl();
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(imageUrl)) {
            bindOfficialMix(holder, item, text, deeplink, imageUrl);
        } else if (!TextUtils.isEmpty(text)) {
            bindOfficialText(holder, item, text, deeplink);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            bindOfficialImage(holder, item, imageUrl);
        }
        bindTime(holder.timeTv, item, position);
        if (listener != null) {
            holder.rootRl.setOnClickListener(v -> onOfficialRootClick(holder, v));
        }
    }

    private void bindOfficialBrocast(ChatOfficialBrocastViewHolder holder, ChatInfo item, int position) {
        // The go button is hidden when there is no deeplink, so it can only be tapped when there
        // is a deeplink to follow.
        if (TextUtils.isEmpty(item.getDeeplink())) {
            holder.goTv.setVisibility(View.GONE);
        } else {
            holder.goTv.setVisibility(View.VISIBLE);
            if (listener != null) {
                holder.goTv.setOnClickListener(v -> onBrocastGoClick(holder, item, v));
            }
        }
        String text = context.getString(R.string.text_of_broadcast_message);
        // The format string gets the anchor name as its first argument and the message text as its
        // second.
        holder.textTv.setText(String.format(text, item.getAnchorName(), item.getText()));
        loadAvatarImage(item.getAnchorAvatar(), holder.anchorAvatarIv);
        bindTime(holder.timeTv, item, position);
        if (listener != null) {
            holder.rootRl.setOnClickListener(v -> onBrocastRootClick(holder, v));
        }
    }

    private void bindTextSelf(ChatTextSelfViewHolder holder, ChatInfo item, int position) {
        bindTextCommon(holder.textTv, holder.timeTv, holder.avatarAv, holder.uploadingPbr, holder.uploadErrorIv, item, position);
        if (listener != null) {
            holder.rootRl.setOnClickListener(v -> onTextSelfRootClick(holder, v));
        }
    }

    private void bindTextOthers(ChatTextOthersViewHolder holder, ChatInfo item, int position) {
        // Passing nulls makes updateUploadState return early, so other people's text rows show no
        // upload widgets.
        bindTextCommon(holder.textTv, holder.timeTv, holder.avatarAv, null, null, item, position);
        if (listener != null) {
            holder.rootRl.setOnClickListener(v -> onTextOthersRootClick(holder, v));
        }
    }

    /**
     * Shared by both image layouts. As with text, the other side passes nulls for the upload
     * widgets.
     */
    private void bindImgCommon(
            final AppCompatImageView imgIv,
            final AppCompatTextView timeTv,
            final AvatarView avatarAv,
            final ProgressBar uploadingPbr,
            final AppCompatImageView uploadErrorIv,
            final ChatInfo item,
            final int position
    ) {
        if (listener != null) {
            imgIv.setOnClickListener(v -> onImageTapped(imgIv, item, v));
            avatarAv.setOnClickListener(v -> onAvatarPressed(avatarAv, item, v));
            if (uploadErrorIv != null) {
                uploadErrorIv.setOnClickListener(v -> onImageClick(uploadErrorIv, item, v));
            }
        }
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.roundedCorners(8);
        ImageLoader2 imageLoader = builder.build();
        // For image messages the text field holds the image source passed to the loader, shown
        // with 8 rounded corners.
        imageLoader.into(item.getText(), imgIv);

        if (item.isMe()) {
            User user = UserManager.getInstance().getUser();
            avatarAv.setMediaAndAvatar(selfAvatar, user.getAvatar());

            updateUploadState(uploadingPbr, uploadErrorIv, item);
        } else {
            avatarAv.setMediaAndAvatar(othersAvatar, item.getAvatar());
        }
        bindTime(timeTv, item, position);
    }

    /**
     * Order matters here. bindImgCommon runs after this listener is set and, when a listener
     * exists, puts its own handler on uploadErrorIv. The later handler wins, so an error-icon tap
     * reaches onContentClick, not onImgSelfErrorClick.
     */
    private void bindImgSelf(ChatImgSelfViewHolder holder, ChatInfo item, int position) {
        if (listener != null) {
            holder.uploadErrorIv.setOnClickListener(view -> onImgSelfErrorClick(holder, item, view));
            holder.rootRl.setOnClickListener(view -> onImgSelfRootClick(holder, view));
        }
        bindImgCommon(holder.imgIv, holder.timeTv, holder.avatarAv, holder.uploadingPbr, holder.uploadErrorIv, item, position);
    }

    private void bindImgOthers(ChatImgOthersViewHolder holder, ChatInfo item, int position) {
        if (listener != null) {
            holder.rootRl.setOnClickListener(view -> onImgOthersRootClick(holder, view));
        }
        bindImgCommon(holder.imgIv, holder.timeTv, holder.avatarAv, null, null, item, position);
    }

    /**
     * Gift rows have no upload state. Only the avatar tap, the gift image and the time are bound
     * here.
     */
    private void bindGiftCommon(
            final AppCompatImageView giftIv,
            final AppCompatTextView timeTv,
            final AvatarView avatarAv,
            final ChatInfo item,
            final int position
    ) {
        if (listener != null) {
            avatarAv.setOnClickListener(v -> onGiftAvatarClick(avatarAv, item, v));
        }
        // The gift image source is the item's text, loaded with default loader options.
        loadImage(item.getText(), giftIv);
        if (item.isMe()) {
            User user = UserManager.getInstance().getUser();
            avatarAv.setMediaAndAvatar(selfAvatar, user.getAvatar());
        } else {
            avatarAv.setMediaAndAvatar(othersAvatar, item.getAvatar());
        }
        bindTime(timeTv, item, position);
    }

    private void bindGiftSelf(ChatGiftSelfViewHolder holder, ChatInfo item, int position) {
        bindGiftCommon(holder.giftIv, holder.timeTv, holder.avatarAv, item, position);
        if (listener != null) {
            holder.rootRl.setOnClickListener(v -> onGiftSelfRootClick(holder, v));
        }
    }

    private void bindGiftOthers(ChatGiftOthersViewHolder holder, ChatInfo item, int position) {
        bindGiftCommon(holder.giftIv, holder.timeTv, holder.avatarAv, item, position);
        if (listener != null) {
            holder.rootRl.setOnClickListener(v -> onGiftOthersRootClick(holder, v));
        }
    }

    /**
     * Hides the lone image and lone text views before showing the mixed layout, since a recycled
     * holder may still show another variant. The banner loads as a bitmap with default_banner as
     * placeholder and error image, a radius of 18 on the top-right corner only, and no center
     * crop.
     */
    private void bindOfficialMix(ChatOfficialViewHolder holder, ChatInfo item, String text, String deeplink, String imageUrl) {
        holder.imgIv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.GONE);
        holder.mixLl.setVisibility(View.VISIBLE);
        holder.mixTextTv.setText(text);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.asBitmap();
        builder.placeholder(R.drawable.default_banner);
        builder.error(R.drawable.default_banner);
        builder.cornerRadius(18, CornerType.TOP_RIGHT);
        builder.noCenterCrop();
        ImageLoader2 imageLoader = builder.build();
        imageLoader.into(imageUrl, holder.mixImgIv);
        // Without a deeplink or listener the click is cleared, so a recycled holder does not keep
        // a previous item's tap.
        if (listener != null && !TextUtils.isEmpty(deeplink)) {
            holder.mixLl.setOnClickListener(view -> onMixClick(holder, item, view));
        } else {
            holder.mixLl.setOnClickListener(null);
        }
    }

    private void bindOfficialText(ChatOfficialViewHolder holder, ChatInfo item, String text, String deeplink) {
        holder.mixLl.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.VISIBLE);
        // Without a deeplink, the text is set as it is and any old click handler is removed.
        if (TextUtils.isEmpty(deeplink)) {
            holder.textTv.setText(text);
            holder.textTv.setOnClickListener(null);
        } else {
            String go = context.getString(R.string.text_of_go_link);
            // The blue go label is appended as a font tag, and the whole string is then parsed as
            // HTML. Markup in the message text itself is therefore rendered only in this deeplink
            // case.
            text += "<font color='#4A90E2'>" + go + "</font>";
            holder.textTv.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT));
            if (listener != null) {
                holder.textTv.setOnClickListener(view -> onOfficialTextClick(holder, item, view));
            }
        }
    }

    /**
     * Shows only the image view, with 8 rounded corners. The tap is reported with the item,
     * whether or not it has a deeplink.
     */
    private void bindOfficialImage(ChatOfficialViewHolder holder, ChatInfo item, String imageUrl) {
        holder.mixLl.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.VISIBLE);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.roundedCorners(8);
        ImageLoader2 imageLoader = builder.build();
        imageLoader.into(imageUrl, holder.imgIv);
        if (listener != null) {
            holder.imgIv.setOnClickListener(view -> onOfficialImgClick(holder, item, view));
        }
    }

    /**
     * Each handler below passes the tapped view to the listener. Content taps pass their ChatInfo,
     * while root-layout taps pass null, so listener code must accept a null item.
     */
    private void onTextClick(AppCompatTextView textTv, ChatInfo item, View v) {
        listener.onItemClick(textTv, item);
    }

    private void onAvatarClick(AvatarView avatarAv, ChatInfo item, View v) {
        listener.onItemClick(avatarAv, item);
    }

    /**
     * Root taps carry no item, so the listener only learns which view was tapped.
     */
    private void onTextSelfRootClick(ChatTextSelfViewHolder holder, View view) {
        listener.onItemClick(holder.rootRl, null);
    }

    private void onTextOthersRootClick(ChatTextOthersViewHolder holder, View view) {
        listener.onItemClick(holder.rootRl, null);
    }

    private void onBrocastGoClick(ChatOfficialBrocastViewHolder holder, ChatInfo item, View view) {
        listener.onItemClick(holder.goTv, item);
    }

    private void onBrocastRootClick(ChatOfficialBrocastViewHolder holder, View view) {
        listener.onItemClick(holder.rootRl, null);
    }

    private void onGiftSelfRootClick(ChatGiftSelfViewHolder holder, View view) {
        listener.onItemClick(holder.rootRl, null);
    }

    private void onGiftOthersRootClick(ChatGiftOthersViewHolder holder, View view) {
        listener.onItemClick(holder.rootRl, null);
    }

    private void onGiftAvatarClick(AvatarView avatarAv, ChatInfo item, View v) {
        listener.onItemClick(avatarAv, item);
    }

    private void onImageTapped(AppCompatImageView imgIv, ChatInfo item, View v) {
        listener.onItemClick(imgIv, item);
    }

    private void onAvatarPressed(AvatarView avatarAv, ChatInfo item, View v) {
        listener.onItemClick(avatarAv, item);
    }

    private void onImgSelfErrorClick(ChatImgSelfViewHolder holder, ChatInfo item, View view) {
        listener.onItemClick(holder.uploadErrorIv, item);
    }

    private void onImgSelfRootClick(ChatImgSelfViewHolder holder, View view) {
        listener.onItemClick(holder.rootRl, null);
    }

    private void onImageClickOther(AppCompatImageView uploadErrorIv, ChatInfo item, View v) {
        listener.onContentClick(uploadErrorIv, item);
    }

    private void onImgOthersRootClick(ChatImgOthersViewHolder holder, View view) {
        listener.onItemClick(holder.rootRl, null);
    }

    private void onImageClick(AppCompatImageView img2SelfIv, ChatInfo item, View v) {
        listener.onContentClick(img2SelfIv, item);
    }

    private void onOfficialRootClick(ChatOfficialViewHolder holder, View view) {
        listener.onItemClick(holder.rootRl, null);
    }

    private void onMixClick(ChatOfficialViewHolder holder, ChatInfo item, View view) {
        listener.onItemClick(holder.mixLl, item);
    }

    private void onOfficialTextClick(ChatOfficialViewHolder holder, ChatInfo item, View view) {
        listener.onItemClick(holder.textTv, item);
    }

    private void onOfficialImgClick(ChatOfficialViewHolder holder, ChatInfo item, View view) {
        listener.onItemClick(holder.imgIv, item);
    }

    // The time is shown on the last item and where more than two minutes lie between an item and the next one.
    private boolean shouldShowTime(ChatInfo msg, int position) {
        // Compares with the item at position + 1. Example: this item at 10:05:00 and the next at
        // 10:02:30 differ by 150000 ms, which is above 120000, so the time shows. If the next
        // item's time is later than this one's, the difference is negative and the time stays
        // hidden. A position at or beyond the list size reaches the final branch and returns
        // false.
        int count = messages.size();
        if (position == count - 1) {
            return true;
        } else if (position + 1 < count) {
            long current = msg.getTime();
            ChatInfo next = messages.get(position + 1);
            // 1000 * 60 * 2 is 120000 ms (two minutes), computed as an int without overflow and
            // then widened for the long comparison.
            return current - next.getTime() > 1000 * 60 * 2;
        } else {
            return false;
        }
    }

    private String formatTime(long time) {
        // Month, day, hour and minute with no year, for example 03-07 14:05.
        return TimeUtils.formatTime(time, "MM-dd HH:mm");
    }

    /**
     * Sets visibility on both branches, so a recycled row never keeps a time label from a previous
     * item.
     */
    private void bindTime(AppCompatTextView timeTv, ChatInfo item, int position) {
        if (shouldShowTime(item, position)) {
            timeTv.setVisibility(View.VISIBLE);
            String timeStr = formatTime(item.getTime());
            timeTv.setText(timeStr);
        } else {
            timeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when any argument is null, which is how rows from the other side skip this.
     * The stored int state is compared with ChatMsg.State ordinals. Any other value leaves both
     * views as they were.
     */
    private void updateUploadState(ProgressBar uploadingPbr, AppCompatImageView uploadErrorIv, ChatInfo item) {
        if (uploadErrorIv == null || uploadingPbr == null || item == null) {
            return;
        }
        int state = item.getState();
        if (state == ChatMsg.State.UPLOADING.ordinal()) {
            uploadingPbr.setVisibility(View.VISIBLE);
            uploadErrorIv.setVisibility(View.GONE);
        } else if (state == ChatMsg.State.SUCCEED.ordinal()) {
            uploadingPbr.setVisibility(View.GONE);
            uploadErrorIv.setVisibility(View.GONE);
        } else if (state == ChatMsg.State.FAILED.ordinal()) {
            uploadingPbr.setVisibility(View.GONE);
            uploadErrorIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a loader with no extra options, used for gift images.
     */
    private void loadImage(String text, ImageView img2SelfIv) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);

        ImageLoader2 imageLoader = builder.build();
        imageLoader.into(text, img2SelfIv);
    }

    /**
     * chat_empty_avatar is shown while loading and app_def_avatar on failure. The cross-fade is
     * turned off.
     */
    private void loadAvatarImage(String url, ImageView imageView) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.placeholder(R.drawable.chat_empty_avatar);
        builder.error(R.drawable.app_def_avatar);
        builder.noCrossFade();

        ImageLoader2 imageLoader = builder.build();
        imageLoader.into(url, imageView);
    }

    /**
     * Inserts at index 0 and reports one insert there. Existing rows shift down one place without
     * being rebound.
     */
    public void addMessageFirst(ChatInfo chatInfo) {
        messages.add(0, chatInfo);
        notifyItemRangeInserted(0, 1);
    }

    /**
     * Read each time a row is bound. Rows bound while it was null get no tap handlers until they
     * are bound again.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
    }

    /**
     * The insert starts at the old size. Example: with 5 rows, appending 3 reports an insert at
     * positions 5 to 7. An empty list reports a zero-length insert.
     */
    public void appendMessages(List<ChatInfo> messages) {
        int start = this.messages.size();
        this.messages.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    public void setOthersAvatar(String othersAvatar) {
        this.othersAvatar = othersAvatar;
    }

    /**
     * onItemClick gets most taps, with a null ChatInfo for root-layout taps. onContentClick gets
     * only the upload-error icon taps wired in bindTextCommon and bindImgCommon.
     */
    public interface OnItemActionListener {
        void onItemClick(View v, ChatInfo chatInfo);

        void onContentClick(View v, ChatInfo chatInfo);
    }
}
