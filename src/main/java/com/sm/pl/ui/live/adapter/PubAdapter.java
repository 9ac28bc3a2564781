/*
 * Feeds a RecyclerView of live-room public messages from a list of PayloadWrapper items, each
 * drawn with one of eight row layouts. getItemViewType maps each payload type to a PubViewType
 * ordinal, and onCreateViewHolder inflates the layout for that ordinal. onBindViewHolder then
 * casts the wrapped payload to the model the holder expects, so these switches must stay in step.
 * Rows are added through addPayload and addPayloads, which notify the view, and partial updates go
 * through notifyPayloadChanged. Taps go to optional listeners set by the caller, and follow
 * requests go through a RelationViewModel observed on the bound lifecycle owner.
 */
package com.sm.pl.ui.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.blindbox.BlindboxOpen;
import com.sm.pl.data.im.payload.live.LiveAction;
import com.sm.pl.data.im.payload.live.LiveChat;
import com.sm.pl.data.im.payload.live.LiveEntry;
import com.sm.pl.data.im.payload.live.LiveFollow;
import com.sm.pl.data.im.payload.live.LiveGift;
import com.sm.pl.data.im.payload.live.LiveText;
import com.sm.pl.data.im.payload.live.LiveTextJump;
import com.sm.pl.event.FollowEvent;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.BitmapDrawableUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.widget.PubTextView;
import com.sm.pl.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holders are typed as the base ViewHolder because one adapter serves every row kind; the concrete
 * class is picked by view type and told apart again with instanceof when binding.
 */
public class PubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Backing list owned by the adapter and returned live by getPayloads; an index in it is the
     * adapter position of that row.
     */
    private final List<PayloadWrapper> payloads;
    /**
     * Background images keyed by chat or gift style id; a null map or a missing key falls back to
     * pub_text_bg in applyBackground.
     */
    private SparseArray<Bitmap> backgroundBitmaps;
    private PubTextView.OnUsernameClickListener usernameClickListener;
    private View.OnClickListener openVipClickListener;
    /**
     * Set together with lifecycleOwner by bindLifecycle; while it is null, tapping a follow button
     * does nothing.
     */
    private RelationViewModel relationViewModel;
    private LifecycleOwner lifecycleOwner;
    private DeeplinkListener jumpListener;
    private View.OnClickListener sendTextTipClickListener;
    private View.OnClickListener giftTipClickListener;
    /**
     * Run when the super-mango tip row is tapped; it is set through setFollowClickListener.
     */
    private View.OnClickListener mangoTipsClickListener;

    /**
     * initialCapacity only sizes the backing list; the adapter starts with zero items.
     */
    public PubAdapter(Context context, int initialCapacity) {
        this.context = context;
        this.payloads = new ArrayList<>(initialCapacity);
    }

    public void setUsernameClickListener(PubTextView.OnUsernameClickListener listener) {
        this.usernameClickListener = listener;
    }

    public void setOpenVipClickListener(View.OnClickListener openVipClickListener) {
        this.openVipClickListener = openVipClickListener;
    }

    public void setBackgroundBitmaps(SparseArray<Bitmap> backgroundBitmaps) {
        this.backgroundBitmaps = backgroundBitmaps;
    }

    /**
     * Must be called before follow taps can act, since onFollowClick needs the view model and
     * observes its result on owner.
     */
    public void bindLifecycle(LifecycleOwner owner, RelationViewModel relationViewModel) {
        this.lifecycleOwner = owner;
        this.relationViewModel = relationViewModel;
    }

    public void setJumpListener(DeeplinkListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    public void setSendTextTipClickListener(View.OnClickListener sendTextTipClickListener) {
        this.sendTextTipClickListener = sendTextTipClickListener;
    }

    public void setGiftTipClickListener(View.OnClickListener giftTipClickListener) {
        this.giftTipClickListener = giftTipClickListener;
    }

    /**
     * The listener given here runs when the super-mango tip row is tapped; the follow button
     * itself is handled by onFollowClick.
     */
    public void setFollowClickListener(View.OnClickListener mangoTipsClickListener) {
        this.mangoTipsClickListener = mangoTipsClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        PayloadWrapper wrapper = payloads.get(position);
        PayloadType payloadType = wrapper.getPayloadType();
        PubViewType pubViewType;
        switch (payloadType) {
            case LIVE_SEND_TEXT_TIPS:
                pubViewType = PubViewType.SEND_TEXT_TIPS;
                break;
            case LIVE_SEND_GIFT_TIPS:
                pubViewType = PubViewType.SEND_GIFT_TIPS;
                break;
            case LIVE_SUPER_MANGO_TIPS:
                pubViewType = PubViewType.LIVE_SUPER_MANGO_TIPS;
                break;
            case LIVE_OPEN_VIP_TIPS:
                pubViewType = PubViewType.LIVE_OPEN_VIP_TIPS;
                break;
            case LIVE_FOLLOW_TIPS:
                pubViewType = PubViewType.FOLLOW;
                break;
            case LIVE_USER_GIFT:
                pubViewType = PubViewType.GIFT;
                break;
            case LIVE_SYS_TEXT_SUPPORT_JUMP:
                pubViewType = PubViewType.TEXT_JUMP;
                break;
            // Unlisted types such as LIVE_SYS_TEXT, LIVE_USER_ACTION, LIVE_USER_CHAT or
            // LIVE_PROP_BLINDBOX_OPEN fall to TEXT and are drawn by bindText.
            default:
                pubViewType = PubViewType.TEXT;
                break;
        }
        // The ordinal serves as the view type, and onCreateViewHolder compares against the same
        // ordinals, so both sides agree even if the enum is reordered.
        return pubViewType.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Any value matching none of the branches, including the TEXT ordinal, gets the plain text
        // row.
        if (viewType == PubViewType.GIFT.ordinal()) {
            View itemView = layoutInflater.inflate(R.layout.pub_gift_item, parent, false);
            return new PubGiftViewHolder(itemView);
        } else if (viewType == PubViewType.FOLLOW.ordinal()) {
            View itemView = layoutInflater.inflate(R.layout.pub_follow_item, parent, false);
            return new PubFollowViewHolder(itemView);
        } else if (viewType == PubViewType.SEND_GIFT_TIPS.ordinal()) {
            View itemView = layoutInflater.inflate(R.layout.pub_send_gift_tip, parent, false);
            return new PubSendGiftTipHolder(itemView);
        } else if (viewType == PubViewType.SEND_TEXT_TIPS.ordinal()) {
            View itemView = layoutInflater.inflate(R.layout.pub_send_text_tip, parent, false);
            return new PubSendTextTipHolder(itemView);
        } else if (viewType == PubViewType.LIVE_OPEN_VIP_TIPS.ordinal()) {
            View itemView = layoutInflater.inflate(R.layout.pub_open_vip_item, parent, false);
            return new PubOpenVipTipsHolder(itemView);
        } else if (viewType == PubViewType.LIVE_SUPER_MANGO_TIPS.ordinal()) {
            View itemView = layoutInflater.inflate(R.layout.pub_super_mango_tip, parent, false);
            return new PubSuperMangoTipsHolder(itemView);
        } else if (viewType == PubViewType.TEXT_JUMP.ordinal()) {
            View itemView = layoutInflater.inflate(R.layout.pub_text_jump_item, parent, false);
            return new PubTextJumpViewHolder(itemView);
        } else {
            View itemView = layoutInflater.inflate(R.layout.pub_text_item, parent, false);
            return new PubTextViewHolder(itemView);
        }
    }

    /**
     * Partial rebind used when notifyItemChanged carries a payload; an empty list means a full
     * bind. Only the first payload is read: a Boolean follow state for follow rows, or a fresh
     * LiveEntry for user-action text rows. The stored model is updated as well, so a later full
     * bind shows the same state.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        PayloadWrapper payloadWrapper = this.payloads.get(position);
        if (holder instanceof PubFollowViewHolder) {
            LiveFollow liveFollow = (LiveFollow) payloadWrapper.getPayload();
            // The cast fails unless the payload sent for a follow row is a Boolean.
            boolean followed = (boolean) payloads.get(0);
            liveFollow.setFollowed(followed);
            updateFollowButton(((PubFollowViewHolder) holder).followTv, followed);
        } else if (holder instanceof PubTextViewHolder) {
            // Other text rows ignore partial payloads and keep their current content.
            if (payloadWrapper.getPayloadType() == PayloadType.LIVE_USER_ACTION) {
                LiveEntry liveEntry = (LiveEntry) payloadWrapper.getPayload();
                LiveEntry newLiveEntry = (LiveEntry) payloads.get(0);
                liveEntry.setUser(newLiveEntry.getUser());
                liveEntry.setHtml(newLiveEntry.getHtml());
                ((PubTextViewHolder) holder).textTv.setUsernameHtml(liveEntry.getUser().getUid(), liveEntry.getHtml());
            }
        }
    }

    /**
     * Full bind: the holder class, fixed by the view type, decides which model cast and bind
     * method apply; tip rows carry no model data and only get click handlers.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayloadWrapper payloadWrapper = payloads.get(position);
        if (holder instanceof PubFollowViewHolder) {
            bindFollow((PubFollowViewHolder) holder, (LiveFollow) payloadWrapper.getPayload());
        } else if (holder instanceof PubGiftViewHolder) {
            bindGift((PubGiftViewHolder) holder, (LiveGift) payloadWrapper.getPayload());
        } else if (holder instanceof PubSendGiftTipHolder) {
            bindSendGiftTip((PubSendGiftTipHolder) holder);
        } else if (holder instanceof PubSendTextTipHolder) {
            bindSendTextTip((PubSendTextTipHolder) holder);
        } else if (holder instanceof PubOpenVipTipsHolder) {
            bindOpenVipTips((PubOpenVipTipsHolder) holder);
        } else if (holder instanceof PubSuperMangoTipsHolder) {
            bindMangoTips((PubSuperMangoTipsHolder) holder);
        } else if (holder instanceof PubTextJumpViewHolder) {
            bindTextJump((PubTextJumpViewHolder) holder, payloadWrapper);
        } else {
            bindText((PubTextViewHolder) holder, payloadWrapper);
        }
    }

    @Override
    public int getItemCount() {
        return payloads.size();
    }

    /**
     * Appends to the end and notifies only that index; for example, after adding to a list of 4
     * the new row is at index 3.
     */
    public void addPayload(PayloadWrapper wrapper) {
        payloads.add(wrapper);
        notifyItemInserted(payloads.size() - 1);
    }

    /**
     * position must be between 0 and the current size. With highPriority only the inserted range
     * is announced: position 2 with 3 wrappers notifies rows 2 to 4, and old rows from 2 onward
     * shift by 3. Otherwise every row is rebound through notifyDataSetChanged.
     */
    public void addPayloads(int position, List<PayloadWrapper> wrappers, boolean highPriority) {
        int count = wrappers.size();
        payloads.addAll(position, wrappers);
        if (highPriority) {
            notifyItemRangeInserted(position, count);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * payload reaches the three-argument onBindViewHolder and must be a Boolean for follow rows or
     * a LiveEntry for user-action text rows.
     */
    public void notifyPayloadChanged(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    /**
     * Returns the live backing list; changing it without a matching notify call leaves the
     * RecyclerView out of step with the data.
     */
    public List<PayloadWrapper> getPayloads() {
        return payloads;
    }

    /**
     * Each case sets text, username listener and background, because a recycled holder keeps
     * whatever the previous row set. System and blindbox texts clear the username listener, user
     * rows set it again, and only chat rows use style backgrounds.
     */
    private void bindText(@NonNull PubTextViewHolder holder, PayloadWrapper payloadWrapper) {
        PayloadType payloadType = payloadWrapper.getPayloadType();
        switch (payloadType) {
            case LIVE_SYS_TEXT:
                LiveText liveText = (LiveText) payloadWrapper.getPayload();
                holder.textTv.setText(liveText.getText());
                holder.textTv.setOnUsernameClickListener(null);
                holder.bgLl.setBackgroundResource(R.drawable.pub_text_bg);
                break;
            case LIVE_USER_ACTION: {
                LiveEntry liveEntry = (LiveEntry) payloadWrapper.getPayload();
                holder.textTv.setUsernameHtml(liveEntry.getUser().getUid(), liveEntry.getHtml());
                holder.textTv.setOnUsernameClickListener(usernameClickListener);
                holder.bgLl.setBackgroundResource(R.drawable.pub_text_bg);
                break;
            }
            case LIVE_USER_OTHER: {
                LiveAction liveAction = (LiveAction) payloadWrapper.getPayload();
                holder.textTv.setUsernameHtml(liveAction.getUser().getUid(), liveAction.getHtml());
                holder.textTv.setOnUsernameClickListener(usernameClickListener);
                holder.bgLl.setBackgroundResource(R.drawable.pub_text_bg);
                break;
            }
            case LIVE_USER_CHAT: {
                LiveChat liveChat = (LiveChat) payloadWrapper.getPayload();
                holder.textTv.setUsernameHtml(liveChat.getUser().getUid(), liveChat.getHtml());
                holder.textTv.setOnUsernameClickListener(usernameClickListener);
                applyBackground(holder.bgLl, liveChat.getStyle());
                break;
            }
            case LIVE_PROP_BLINDBOX_OPEN: {
                BlindboxOpen blindboxOpen = (BlindboxOpen) payloadWrapper.getPayload();
                // Blindbox text is parsed as HTML here, while LIVE_SYS_TEXT is shown as given.
                holder.textTv.setText(Html.fromHtml(blindboxOpen.getText()));
                holder.textTv.setOnUsernameClickListener(null);
                holder.bgLl.setBackgroundResource(R.drawable.pub_text_bg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Picks the bitmap for styleId from backgroundBitmaps. With no map, or no bitmap for that id,
     * the default pub_text_bg drawable is set, so an unknown style never leaves a recycled row's
     * old background in place.
     */
    private void applyBackground(View view, int styleId) {
        if (backgroundBitmaps == null) {
            view.setBackgroundResource(R.drawable.pub_text_bg);
        } else {
            Bitmap bitmap = backgroundBitmaps.get(styleId);
            if (bitmap == null) {
                view.setBackgroundResource(R.drawable.pub_text_bg);
            } else {
                view.setBackground(BitmapDrawableUtils.toDrawable(context, bitmap));
            }
        }
    }

    /**
     * The type check repeats getItemViewType's mapping; the click lambda captures this row's
     * model, so the tap sends that row's deeplink.
     */
    private void bindTextJump(@NonNull PubTextJumpViewHolder holder, PayloadWrapper payloadWrapper) {
        if (payloadWrapper.getPayloadType() == PayloadType.LIVE_SYS_TEXT_SUPPORT_JUMP) {
            LiveTextJump liveText = (LiveTextJump) payloadWrapper.getPayload();
            holder.textTv.setText(liveText.getText());
            holder.textTv.setOnClickListener(view -> onTextJumpClick(liveText, view));
        }
    }

    /**
     * Sets the button from the model's followed flag, wires the tap, and loads the avatar with a
     * default placeholder, an error drawable and no cross-fade.
     */
    private void bindFollow(@NonNull PubFollowViewHolder holder, LiveFollow liveFollow) {
        updateFollowButton(holder.followTv, liveFollow.followed());

        holder.followTv.setOnClickListener(view -> onFollowClick(liveFollow, view));

        ImageLoader2.Builder requestBuilder = new ImageLoader2.Builder(context);
        requestBuilder.placeholder(R.drawable.default_avatar);
        requestBuilder.error(R.drawable.ic_error);
        requestBuilder.noCrossFade();
        requestBuilder.build().into(liveFollow.getAvatar(), holder.avatarIv);
    }

    /**
     * Tip rows have no per-row data, so binding only routes the tap to the matching optional
     * listener.
     */
    private void bindSendTextTip(PubSendTextTipHolder holder) {
        holder.tipsTv.setOnClickListener(this::onSendTextTipClick);
    }

    private void bindMangoTips(PubSuperMangoTipsHolder holder) {
        holder.tipsTv.setOnClickListener(this::onMangoTipsClick);
    }

    private void bindSendGiftTip(PubSendGiftTipHolder holder) {
        holder.tipsTv.setOnClickListener(this::onGiftTipClick);
    }

    private void bindOpenVipTips(PubOpenVipTipsHolder holder) {
        holder.tipsTv.setOnClickListener(this::onOpenVipClick);
    }

    /**
     * Same username text and listener as chat rows, with the background chosen by the gift's style
     * id.
     */
    private void bindGift(@NonNull PubGiftViewHolder holder, LiveGift liveGift) {
        holder.textTv.setUsernameHtml(liveGift.getUser().getUid(), liveGift.getHtml());
        holder.textTv.setOnUsernameClickListener(usernameClickListener);
        applyBackground(holder.bgLl, liveGift.getStyle());
    }

    /**
     * Always requests a follow (true) for the row's uid. The button is not changed here; it
     * changes only through a partial bind with a Boolean or a full rebind after the model's flag
     * changes.
     */
    private void onFollowClick(LiveFollow liveFollow, View view) {
        if (relationViewModel == null) {
            return;
        }

        // Each tap registers a new observer on the returned result, bound to lifecycleOwner.
        relationViewModel.followUser(true, liveFollow.getUid())
                .observe(lifecycleOwner, this::handleFollowResult);
    }

    private void onOpenVipClick(View view) {
        if (openVipClickListener != null) {
            openVipClickListener.onClick(view);
        }
    }

    /**
     * Passes the row's deeplink string to jumpListener; with no listener the tap does nothing.
     */
    private void onTextJumpClick(LiveTextJump liveTextJump, View view) {
        if (jumpListener != null) {
            jumpListener.onJump(liveTextJump.getDeeplink());
        }
    }

    private void onSendTextTipClick(View view) {
        if (sendTextTipClickListener != null) {
            sendTextTipClickListener.onClick(view);
        }
    }

    private void onGiftTipClick(View view) {
        if (giftTipClickListener != null) {
            giftTipClickListener.onClick(view);
        }
    }

    private void onMangoTipsClick(View view) {
        if (mangoTipsClickListener != null) {
            mangoTipsClickListener.onClick(view);
        }
    }

    /**
     * Success posts FollowEvent(true) on the default EventBus; failure shows the result's message
     * as a toast.
     */
    private void handleFollowResult(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            EventBus.getDefault().post(new FollowEvent(true));
        } else {
            ToastUtils.show(context, apiResult.getMessage());
        }
    }

    /**
     * The followed state disables the button so it cannot be tapped again, and it swaps the text
     * and left icon. The not-followed branch enables the button again, which matters because
     * holders are recycled between rows.
     */
    private void updateFollowButton(AppCompatTextView followTv, boolean followed) {
        if (followed) {
            followTv.setEnabled(false);
            followTv.setText(context.getString(R.string.pub_followed));
            followTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pub_followed, 0, 0, 0);
        } else {
            followTv.setEnabled(true);
            followTv.setText(context.getString(R.string.pub_follow));
            followTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pub_follow, 0, 0, 0);
        }
    }

    /**
     * Receives the deeplink string of a tapped jump-text row.
     */
    public interface DeeplinkListener {
        void onJump(String url);
    }

}
