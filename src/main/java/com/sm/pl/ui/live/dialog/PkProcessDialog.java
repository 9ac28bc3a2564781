/*
 * Shows a bottom dialog for the PK in one live room, with both players' avatars and names and one
 * or two action buttons whose meaning depends on the PK state. onCreate reads the live id and gets
 * the PkViewModel, then onCreateDialog builds the window, binds the views and starts fetching the
 * PK data. bindPkData fills the players and stores the state, which later decides what a tap on
 * the left action does. The give-up and quit requests both report their outcome through the tips
 * text or by dismissing the dialog. The quit path also posts a QuitPkEvent on the default
 * EventBus.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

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
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.PkData;
import com.sm.pl.data.model.PkGrade;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.event.QuitPkEvent;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;

public class PkProcessDialog extends BaseDialog {

    @BindView(R.id.live_pk_left_avatar_iv)
    AppCompatImageView mSelfAvatarIv;
    @BindView(R.id.live_pk_right_avatar_iv)
    AppCompatImageView mOpponentAvatarIv;
    @BindView(R.id.live_pk_left_name_tv)
    AppCompatTextView mSelfNameTv;
    @BindView(R.id.live_pk_right_name_tv)
    AppCompatTextView mOpponentNameTv;
    @BindView(R.id.live_pk_tips_tv)
    AppCompatTextView mTipsTv;
    /**
     * Left action label. Its container live_pk_lifeline_ll gives up in PROCESS and quits in
     * SUMMARY.
     */
    @BindView(R.id.live_pk_lifeline_tv)
    AppCompatTextView mLeftActionTv;
    @BindView(R.id.live_pk_confirm_tv)
    AppCompatTextView mRightActionTv;
    /**
     * Right action container. Tapping it always quits, and bindPkData hides it in SUMMARY.
     */
    @BindView(R.id.live_pk_confirm_ll)
    LinearLayoutCompat mRightActionLl;

    /**
     * Key shared by newInstance, which writes the live id into the arguments Bundle, and
     * initFromArguments, which reads it back.
     */
    private static final String FIELD_LIVE_ID = "live_id";

    private Unbinder unbinder;
    private Context context;
    private long liveId;
    private PkViewModel viewModel;
    /**
     * Set only by bindPkData. While it is null, before the first successful fetch,
     * handleStateAction ignores taps on the left action.
     */
    private PkData.State state;
    private UserBase opponentUser;

    /**
     * Passes the live id through the fragment arguments rather than a constructor, so the
     * framework restores it when it recreates the dialog.
     */
    public static PkProcessDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong(FIELD_LIVE_ID, liveId);
        PkProcessDialog dialog = new PkProcessDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Runs in onCreate, so context and viewModel are set before onCreateDialog inflates the layout
     * with that context and starts the fetch. ViewModelProviders.of(this) scopes the view model to
     * this dialog.
     */
    private void initFromArguments() {
        context = getContext();
        liveId = getArguments().getLong(FIELD_LIVE_ID);
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
    }

    private void observePkData() {
        // Reads the uid from the current logged-in user held by UserManager and sends it with the
        // live id, so the result is split into this user's grade and the opponent's grade.
        final long uid = UserManager.getInstance().getUser().getUid();
        // Observing with the dialog as lifecycle owner delivers results on the main thread only
        // while the dialog is active, so the view fields can be touched directly in the callback.
        viewModel.fetchPk2(liveId, uid).observe(this, result -> {
            onDataResult(result);
        });
    }

    /**
     * On failure only a toast is shown. The views keep their layout defaults and state stays null.
     */
    private void onDataResult(ApiResult result) {
        if (result.isSuccess()) {
            bindPkData(result);
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

 /**
  * Each side is filled only when its grade is present. Both avatars use the same placeholder and
  * error drawables, and cross-fade is turned off.
  */
 private void bindPkData(ApiResult<PkData> result) {
       final PkData data = result.getData();
       state = data.getState();
       final PkGrade self = data.getSelfGrade();
       final PkGrade opponent = data.getOpponentGrade();

       final Integer placeholderResId = R.drawable.ic_avatar_160dp;
       final Integer errorResId = R.drawable.ic_avatar_error_160dp;

       if (self != null) {
           UserBase user = self.getUser();
           mSelfNameTv.setText(user.getName());
           ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
           builder.noCrossFade();
           builder.placeholder(placeholderResId);
           builder.error(errorResId);
           builder.build().into(user.getAvatar(), mSelfAvatarIv);
       }

       if (opponent != null) {
           opponentUser = opponent.getUser();
           mOpponentNameTv.setText(opponentUser.getName());
           ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
           builder.noCrossFade();
           builder.placeholder(placeholderResId);
           builder.error(errorResId);
           builder.build().into(opponentUser.getAvatar(), mOpponentAvatarIv);
       }


        // PROCESS shows two actions, the 100s label on the left and end on the right. SUMMARY
        // shows only a left end action, because the right container is gone. Any other state keeps
        // the labels from the layout.
        if (state != null) {
       switch (state) {
               case PROCESS:
                   mLeftActionTv.setText(R.string.pk_action_100s);
                   mRightActionTv.setText(R.string.pk_action_end);
                   break;
               case SUMMARY:
                   mLeftActionTv.setText(R.string.pk_action_end);
                   mRightActionLl.setVisibility(View.GONE);
                   break;
              }
        }
    }

    private void onEndClick() {
        observeSummary();
    }

    @OnClick
    public void onClick(View view) {
           switch (view.getId()) {
               case R.id.live_pk_lifeline_ll:
                    handleStateAction();
                break;
               case R.id.live_pk_confirm_ll:
                   onEndClick();
                   break;
          }
       }

    /**
     * The left button changes meaning with the last fetched state. PROCESS sends a give-up
     * request, and SUMMARY logs the quit analytics event before quitting.
     */
    private void handleStateAction() {
      if (state != null) {
          switch (state) {
               case PROCESS:
                    observeProcess();
                    break;
               case SUMMARY:
                    AnalyticsTracker
                            .getInstance()
                            .trackEvent(TrackEvent.LIVE_ROOM_PK_END_QUIT);
                    observeSummary();
                    break;
           }
       }
    }

    /**
     * A new LiveData is observed on each tap, so repeated taps send repeated give-up requests.
     */
    private void observeProcess() {
       viewModel.giveUpPk(liveId).observe(this, response -> {
           onProcessResult(response);
       });
   }

    /**
     * On success the dialog just closes. On failure the server message is shown in the tips line,
     * and the dialog stays open so the user can retry.
     */
    private void onProcessResult(ApiResult result) {
       if (result.isSuccess()) {
           dismissAllowingStateLoss();
       } else {
           mTipsTv.setText(result.getMessage());
       }
   }

    private void observeSummary() {
       viewModel.quitPk(liveId).observe(this, response -> {
           onSummaryResult(response);
       });
   }

    /**
     * A failed quit still ends the PK locally. The message is shown in the tips line, and two
     * seconds later quitPk posts the same QuitPkEvent and dismisses. Success does this
     * immediately.
     */
    private void onSummaryResult(ApiResult result) {
       if (result.isSuccess()) {
           EventBus.getDefault().post(new QuitPkEvent());
           dismissAllowingStateLoss();
       } else {
           mTipsTv.setText(result.getMessage());
           // new Handler() binds to the current thread's looper. This is the main thread, because
           // LiveData observers run there.
           new Handler().postDelayed(this::quitPk, 2000L);
       }
   }

    /**
     * Same effect as a successful quit, reached after the delay on the failure path.
     */
    private void quitPk() {
       EventBus.getDefault().post(new QuitPkEvent());
       dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromArguments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflates with the context captured in onCreate. The Unbinder is kept so onDestroyView
        // can release the bound views.
        View rootView = View.inflate(context, R.layout.dialog_pk_process, null);
        unbinder = ButterKnife.bind(this, rootView);

        // The window fills the screen width, wraps its content height, sits at the bottom, and
        // closes on back or an outside touch.
        Dialog dialog = new Dialog(context, R.style.dialog_no_title);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        noOp();

        // The fetch starts here, after binding, so bindPkData finds its view fields already set.
        observePkData();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that is destroyed without onCreateDialog ever having bound
        // it.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

   private void noOp() {}
}
