/*
 * Shows one anchor's name, avatar and gender hint with a follow button in a dialog at the bottom
 * of the screen. newInstance puts the anchor in the arguments bundle, onCreate reads it, and
 * onCreateDialog inflates and binds the layout, then renders the anchor once. Tapping the avatar
 * opens a ProfileDialog; tapping follow calls RelationViewModel. On success it disables the
 * button, posts a FollowEvent on the default EventBus and closes the dialog half a second later.
 * The view fields are valid only between onCreateDialog and onDestroyView, which releases the
 * binding.
 */
package com.sm.pl.ui.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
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
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.event.FollowEvent;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.dialog.ProfileDialog;
import com.sm.pl.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

public class FollowRemindDialog extends BaseDialog {

    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.ll_follow)
    LinearLayoutCompat mFollowLl;
    @BindView(R.id.tv_follow)
    AppCompatTextView mFollowTv;

    /**
     * Captured in onCreate and reused for the dialog, image loading and toasts; it is null before
     * onCreate runs.
     */
    private Context context;
    /**
     * Null when the arguments lack an anchor; in that case bindUserInfo and followUser return
     * without doing anything.
     */
    private Anchor anchor;

    private RelationViewModel relationViewModel;

    private Unbinder unbinder;

    /**
     * Keeping the anchor in the arguments bundle lets it survive fragment recreation.
     */
    public static FollowRemindDialog newInstance(final Anchor anchor) {
        final Bundle args = new Bundle();
        args.putParcelable("anchor", anchor);
        final FollowRemindDialog fragment = new FollowRemindDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        final Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable("anchor");
        }

        // Scoped to this dialog fragment, so every follow tap reuses the same view model instance.
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.dialog_follow_remind, null);
        // Binding must come before bindUserInfo, which writes into the bound views; the Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Uses the context captured in onCreate, which the fragment lifecycle runs before
        // onCreateDialog.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        bindUserInfo();
        return dialog;
    }

    private void bindUserInfo() {
        if (anchor == null) {
            return;
        }

        final UserBase userBase = anchor.getUserBase();
        mUsernameTv.setText(userBase.getName());

        final String gender = userBase.getGender();
        // Compares with the enum constant names, so a null or unknown gender string falls through
        // to the hidden branch.
        if (Gender.male.name().equals(gender)) {
            mTipsTv.setVisibility(View.VISIBLE);
            mTipsTv.setText(R.string.gender_male);
        } else if (Gender.female.name().equals(gender)) {
            mTipsTv.setVisibility(View.VISIBLE);
            mTipsTv.setText(R.string.gender_female);
        } else {
            mTipsTv.setVisibility(View.GONE);
        }

        final ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.placeholder(R.drawable.img_avatar_default);
        builder.error(R.drawable.img_avatar_error);
        builder.noCrossFade();
        // The placeholder shows while loading and the error image shows on failure, with no
        // cross-fade between them.
        builder.build().into(userBase.getAvatar(), mAvatarIv);
    }

    @OnClick()
    void onClick(final View view) {
        // FollowRemindDialog_ViewBinding attaches the listeners for both views and forwards each
        // click here; the view id chooses the action.
        switch (view.getId()) {
            case R.id.iv_avatar:
                showProfileDialog();
                break;
            case R.id.ll_follow:
                followUser();
                break;
        }
    }

    private void showProfileDialog() {
        // Added through the child fragment manager, so this dialog owns the profile dialog.
        ProfileDialog.newInstance(anchor.getLive().getLiveId(),
                anchor.getUserBase().getUid()).show(
                getChildFragmentManager(), "profileDialog");
    }

    private void followUser() {
        if (anchor == null) {
            return;
        }

        final long uid = anchor.getUserBase().getUid();
        // Each tap starts a new request and observes its LiveData with this fragment as the
        // lifecycle owner, so results stop arriving once the fragment is destroyed.
        relationViewModel.followUser(true, uid).observe(this, this::onFollowResult);
    }

    private void onFollowResult(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            // Disabling the row blocks further follow taps, and the label switches to the done
            // text.
            mFollowLl.setEnabled(false);
            mFollowTv.setEnabled(false);
            mFollowTv.setText(getString(R.string.follow_done));

            EventBus.getDefault().post(new FollowEvent(true));
            // The Handler is bound to the calling thread's looper; the 500 ms delay keeps the done
            // label visible before the dialog closes, even if state has already been saved.
            new Handler().postDelayed(this::dismissAllowingStateLoss, 500);
        } else {
            // On failure the dialog stays open and the message from the server appears in a toast.
            ToastUtils.show(context, apiResult.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
