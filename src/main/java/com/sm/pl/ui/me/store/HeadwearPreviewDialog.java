/*
 * Bottom-sheet dialog that previews a store item on the current user's avatar, plus two optional
 * shoulder images. onCreate captures the context and the StoreItem from the arguments;
 * onCreateDialog then binds views, sizes the shoulder images from the screen width, and loads the
 * previews, an order that matters because both later steps use the bound views and the stored
 * item.
 */
package com.sm.pl.ui.me.store;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.StoreItem;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.widget.AvatarView;

public class HeadwearPreviewDialog extends BaseDialog {

    @BindView(R.id.avatar_av)
    AvatarView mAvatarAv;
    @BindView(R.id.shoulder_ll)
    LinearLayoutCompat mShoulderLl;
    @BindView(R.id.left_shoulder_iv)
    AppCompatImageView mLeftShoulderIv;
    @BindView(R.id.right_shoulder_iv)
    AppCompatImageView mRightShoulderIv;

    /**
     * Captured in onCreate and reused for building the dialog and measuring the screen width.
     */
    private Context context;
    private Unbinder unbinder;
    private StoreItem storeItem;

    /**
     * Prefers the animated svga URL and falls back to the static icon when svga is null or empty.
     */
    private String getImageUrl() {
        String svga = storeItem.getSvga();
        String icon = storeItem.getIcon();
        return  TextUtils.isEmpty(svga) ? icon : svga;
    }

    private void initArguments() {
        context = getContext();
        Bundle args = getArguments();
        if (null != args) {
            storeItem = args.getParcelable("store_item");
        }
    }

    private void loadPreviews() {
        String avatar = UserManager.getInstance().getUser().getAvatar();
        mAvatarAv.setMediaAndAvatar(getImageUrl(), avatar);
        String leftShoulder = storeItem.getLeftShoulder();
        String rightShoulder = storeItem.getRightShoulder();
        // Shoulders are shown only when both URLs are present; INVISIBLE rather than GONE keeps
        // the row's space in the layout.
        if (!TextUtils.isEmpty(leftShoulder) && !TextUtils.isEmpty(rightShoulder)) {
            mShoulderLl.setVisibility(View.VISIBLE);
            new ImageLoader2.Builder(getContext())
                    .build()
                    .into(leftShoulder, mLeftShoulderIv);
            new ImageLoader2.Builder(getContext())
                    .build()
                    .into(rightShoulder, mRightShoulderIv);
        } else {
            mShoulderLl.setVisibility(View.INVISIBLE);
        }
    }

    public static HeadwearPreviewDialog newInstance(StoreItem storeItem) {
        Bundle args = new Bundle();
        args.putParcelable("store_item", storeItem);
        HeadwearPreviewDialog fragment = new HeadwearPreviewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    // Two shoulder images side by side with a 15dp gap, kept at a 180:56 ratio
    private void adjustShoulderSize() {
        // For example, on a 1080px-wide screen where 15dp comes to 45px, each image is (1080 - 45)
        // / 2 = 517px wide and 517 * 56 / 180 = 160px tall, integer division dropping the
        // fraction.
        int maxWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(15)) / 2;
        int height = maxWidth * 56 / 180;

        ViewGroup.LayoutParams leftLayoutParams = mLeftShoulderIv.getLayoutParams();
        leftLayoutParams.width = maxWidth;
        leftLayoutParams.height = height;
        mLeftShoulderIv.requestLayout();

        ViewGroup.LayoutParams rightLayoutParams = mRightShoulderIv.getLayoutParams();
        rightLayoutParams.width = maxWidth;
        rightLayoutParams.height = height;
        mRightShoulderIv.requestLayout();
    }

    /**
     * Bound to the close image in the generated binding; every click dismisses, and state loss is
     * allowed so a dismiss after state saving does not throw.
     */
    @OnClick
    void onClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_headwear_preview, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.BottomSheetTheme);
        dialog.setContentView(view);
        // Back press and touches outside the window both dismiss the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Runs after ButterKnife.bind so the shoulder image fields are set.
        adjustShoulderSize();
        loadPreviews();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
