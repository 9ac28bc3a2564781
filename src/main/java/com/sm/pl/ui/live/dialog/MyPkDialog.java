/*
 * Shows a bottom dialog with the current user's PK record in a live room: win rate, count, wins
 * and avatar. It also has buttons for rules, history, inviting an opponent and random matching.
 * onCreate reads the live id and context; onCreateDialog binds the views and then starts the
 * fetch. The result goes to handlePkResult, which either fills the views or shows the error
 * message as a toast. Invite and random close this dialog and open the next one on the parent
 * fragment's manager.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.PkData;
import com.sm.pl.data.model.PkGrade;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.vm.PkViewModel;

/**
 * 直播界面个人PK信息对话框
 */
public class MyPkDialog extends BaseDialog {

  @BindView(R.id.pk_avatar) AppCompatImageView mAvatarIv;
  @BindView(R.id.pk_rate) AppCompatTextView mRateTv;
  @BindView(R.id.pk_times) AppCompatTextView mTimesTv;
  @BindView(R.id.pk_wins) AppCompatTextView mWinsTv;

  private Unbinder unbinder;

  private Context context;
  private PkViewModel pkViewModel;

  private long liveId;

  @OnClick public void onClick(View view) {
    switch (view.getId()) {
      case R.id.pk_rule:
        showPkRuleDialog();
        break;
      case R.id.pk_record:
        showPkRecordDialog();
        break;
      case R.id.pk_invite:
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PK_INVITE);
        // This dialog closes before the next one opens, so the next one is hosted by the parent
        // fragment.
        dismissAllowingStateLoss();
        showPkChooseDialog();
        break;
      case R.id.pk_random:
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PK_RANDOM);
        dismissAllowingStateLoss();
        showPkMatchDialog();
        break;
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
  }

  @NonNull @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View root = View.inflate(context, R.layout.dialog_fragment_my_pk, null);
    unbinder = ButterKnife.bind(this, root);
    Dialog dialog = new Dialog(context, R.style.pk_dialog);
    dialog.setContentView(root);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);

    observePkData();
    return dialog;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  private void initData() {
    context = getContext();
    liveId = getArguments().getLong("live_id");
    // Unlike the beauty dialog, this view model is scoped to this fragment and is not shared with
    // the activity.
    pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);
  }

  private void observePkData() {
    // Requires a logged-in user; a null user fails here.
    long uid = UserManager.getInstance().getUser().getUid();
    // Every call to onCreateDialog starts a new fetch and observes the LiveData it returns, for as
    // long as this fragment lives.
    pkViewModel.fetchPk2(liveId, uid).observe(this, this::handlePkResult);
  }

  private void handlePkResult(ApiResult<PkData> result) {
    if (result.isSuccess()) {
      applySelfGrade(result);
    } else {
      ToastUtils.showToast(context, result.getMessage());
    }
  }

  private void applySelfGrade(ApiResult<PkData> result) {
    PkGrade pkGrade = result.getData().getSelfGrade();
    UserBase selfPk = pkGrade.getUser();
    long times = pkGrade.getTimes();
    long wins = pkGrade.getWins();
    int rate;
    // Zero or negative counts show as 0 with a 0% rate, which also avoids dividing by zero. For
    // example, 7 wins out of 9 gives 700 / 9 = 77 after integer truncation, shown as "77%".
    if (times <= 0) {
      rate = 0;
      times = 0;
    } else {
      rate = (int) ((wins * 100) / times);
    }
    mRateTv.setText(rate + "%");
    mTimesTv.setText(String.valueOf(times));
    mWinsTv.setText(String.valueOf(wins));

    ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
    builder.noCrossFade();
    // The placeholder shows while loading, and the default avatar shows if loading fails.
    builder.placeholder(R.drawable.bg_default_avatar_corners_4dp);
    builder.error(R.drawable.ic_default_avatar);
    ImageLoader2 imageLoader2 = builder.build();
    imageLoader2.into(selfPk.getAvatar(), mAvatarIv);
  }

  private void showPkRuleDialog() {
    PkRuleDialog pkRuleDialog = PkRuleDialog.newInstance();
    // The child manager stacks the rule dialog over this one, which stays open.
    pkRuleDialog.show(getChildFragmentManager(), "pkRuleDialog");
  }

  private void showPkRecordDialog() {
    PkRecordDialog pkRecordDialog = PkRecordDialog.newInstance(liveId);
    pkRecordDialog.show(getChildFragmentManager(), "pkRecordDialog");
  }

  private void showPkChooseDialog() {
    Fragment parentFragment = getParentFragment();
    // With no parent fragment nothing opens, though this dialog has already been dismissed.
    if (parentFragment == null) {
      return;
    }
    PkChooseDialog pkChooseDialog = PkChooseDialog.newInstance(liveId);
    pkChooseDialog.show(parentFragment.getChildFragmentManager(), "pkChooseDialog");
  }

  private void showPkMatchDialog() {
    Fragment parentFragment = getParentFragment();
    if (parentFragment == null) {
      return;
    }
    PkMatchDialog pkRandomDialog = PkMatchDialog.newInstance(liveId);
    pkRandomDialog.show(parentFragment.getChildFragmentManager(), "pkMatchDialog");
  }

  /**
   * The id is stored under the "live_id" key that initData reads back.
   */
  public static MyPkDialog newInstance(long liveId) {
    Bundle args = new Bundle();
    args.putLong("live_id", liveId);
    MyPkDialog fragment = new MyPkDialog();
    fragment.setArguments(args);
    return fragment;
  }
}
