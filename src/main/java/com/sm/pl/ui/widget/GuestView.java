package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.guestlive.GuestLiveUser;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * The room's overlay over the guest window: the guest's name, the avatar while the guest has no
 * video, a hang-up button for the host and the guest, the guest's own camera action, and the
 * connection state tips.
 */
public class GuestView extends FrameLayout {

    private AppCompatImageView avatarIv;
    private AppCompatTextView nameTv;
    private AppCompatTextView actionTv;
    private AppCompatTextView hangupTv;
    private AppCompatTextView stateTv;

    private OnGuestClickListener listener;
    private long uid;

    public GuestView(Context context) {
        this(context, null);
    }

    public GuestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_guest, this);
        avatarIv = findViewById(R.id.guest_view_avatar_iv);
        nameTv = findViewById(R.id.guest_view_name_tv);
        actionTv = findViewById(R.id.guest_view_action_tv);
        hangupTv = findViewById(R.id.guest_view_hangup_tv);
        stateTv = findViewById(R.id.guest_view_state_tv);

        actionTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInviteClick();
            }
        });
        hangupTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHangupClick();
            }
        });
        avatarIv.setOnClickListener(v -> {
            if (listener != null && uid != 0) {
                listener.onAvatarClick(uid);
            }
        });
        reset();
    }

    /**
     * isAnchor: the host is watching and may hang up. mirror: the viewer is this guest, who may
     * hang up and gets the camera action while sending video. Without video the avatar stands in
     * for it.
     */
    public void bindUser(boolean isAnchor, boolean mirror, boolean video, GuestLiveUser user) {
        uid = user.getUid();
        nameTv.setText(user.getName());
        hangupTv.setVisibility(isAnchor || mirror ? VISIBLE : GONE);
        actionTv.setVisibility(mirror && video ? VISIBLE : GONE);
        if (video) {
            avatarIv.setVisibility(INVISIBLE);
        } else {
            avatarIv.setVisibility(VISIBLE);
            new ImageLoader2.Builder(getContext())
                    .placeholder(R.drawable.ic_header_default)
                    .error(R.drawable.ic_header_default)
                    .build()
                    .into(user.getAvatar(), avatarIv);
        }
    }

    public void setActionVisible(boolean visible) {
        actionTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setConnectionStateVisible(boolean visible) {
        stateTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setConnectionStateTips(@StringRes int tips) {
        stateTv.setText(tips);
    }

    /**
     * Forgets the guest and hides every control.
     */
    public void reset() {
        uid = 0;
        nameTv.setText("");
        avatarIv.setImageDrawable(null);
        avatarIv.setVisibility(INVISIBLE);
        actionTv.setVisibility(GONE);
        hangupTv.setVisibility(GONE);
        stateTv.setVisibility(GONE);
    }

    public void setOnGuestClickListener(OnGuestClickListener listener) {
        this.listener = listener;
    }

    public interface OnGuestClickListener {
        void onInviteClick();

        void onHangupClick();

        void onAvatarClick(long uid);
    }
}
