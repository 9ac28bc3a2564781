package com.sm.pl.ui.msg.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.ChatListInfo;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * The conversation list: partner avatar and name, and the unread count when there is one. The
 * official account (10000) and the game account (8888) show fixed names, as in the chat screen.
 */
public class MsgAdapter extends BaseQuickAdapter<ChatListInfo, BaseViewHolder> {

    public MsgAdapter() {
        super(R.layout.item_msg);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatListInfo item) {
        long uid = item.getUid();
        if (uid == 10000L) {
            helper.setText(R.id.tv_msg_name, R.string.live_chat_sys_msg);
        } else if (uid == 8888L) {
            helper.setText(R.id.tv_msg_name, R.string.mine_virtual_game);
        } else {
            helper.setText(R.id.tv_msg_name, item.getName());
        }

        long unread = item.getUnreadCount();
        helper.setVisible(R.id.tv_msg_unread, unread > 0);
        // More than 99 shows as "99+".
        helper.setText(R.id.tv_msg_unread, unread > 99 ? "99+" : String.valueOf(unread));

        ImageView avatarIv = helper.getView(R.id.iv_msg_avatar);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        builder.placeholder(R.drawable.chat_empty_avatar);
        builder.error(R.drawable.app_def_avatar);
        builder.build().into(item.getAvatar(), avatarIv);
    }
}
