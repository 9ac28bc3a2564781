/*
 * Drives the settings screen an anchor fills in before going live: title, cover upload, tag, room
 * mode (public, 4-digit password or timed ticket) and beauty or effect dialogs over the camera
 * preview. Setup runs in three steps: initData reads the LivePrepare argument and wires observers,
 * initView binds views, and initEvent fills the views from that LivePrepare. The start and camera
 * buttons are enabled by a sticky PusherInitEvent. Going live calls LiveViewModel.liveOn with a
 * LiveOnConfig built from the views, or with the retry stream name after a confirm dialog. A
 * successful result is wrapped in LiveOnData and handed back through LiveViewModel.setOnData.
 */
package com.sm.pl.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveOnConfig;
import com.sm.pl.data.model.LiveOnData;
import com.sm.pl.data.model.LivePrepare;
import com.sm.pl.data.model.LiveTag;
import com.sm.pl.data.model.TimeCharge;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.event.PusherInitEvent;
import com.sm.pl.event.CameraFlipEvent;
import com.sm.pl.event.BeautyFilterDialogEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.KeyboardVisibilityObserver;
import com.sm.pl.util.PhotoPicker;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.KeyboardUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.adapter.TimeChargeAdapter;
import com.sm.pl.ui.live.dialog.BeautySettingDialog;
import com.sm.pl.ui.live.dialog.EffectSettingDialog;
import com.sm.pl.ui.live.dialog.SelectTagDialog;
import com.sm.pl.ui.widget.ChoosePhotoDialog;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.ui.widget.NumView;
import com.sm.pl.vm.FileUploadViewModel;
import com.sm.pl.vm.LiveViewModel;
import com.sm.pl.vm.SelectTagViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment whose layout root mRootFl is hidden while beauty or effect panels are shown and
 * shifted up while the keyboard is open.
 */
public class LiveSettingFragment extends BaseFragment {

    @BindView(R.id.root_fl)
    FrameLayout mRootFl;

    @BindView(R.id.tv_start)
    AppCompatTextView mStartTv;

    @BindView(R.id.iv_quit)
    AppCompatImageView mQuitIv;

    @BindView(R.id.iv_cover)
    AppCompatImageView mCoverIv;

    @BindView(R.id.title_edt)
    AppCompatEditText mTitleEdt;

    @BindView(R.id.ib_beauty)
    AppCompatImageButton mEffectIb, mCameraFlipIb, mBeautyIb;

    /**
     * 是否推送开播通知
     */
    @BindView(R.id.remind_fans_cb)
    AppCompatCheckBox mRemindFansCb;

    /**
     * 公开房间
     */
    @BindView(R.id.rb_public)
    AppCompatRadioButton mPublicLiveRb;
    /**
     * 密码房间
     */
    @BindView(R.id.rb_pwd)
    AppCompatRadioButton mPwdLiveRb;


    /**
     * 时长内计费房间
     */
    @BindView(R.id.rb_ticket)
    AppCompatRadioButton mTicketLiveRb;

    /**
     * 4位数字输入框
     */
    @BindView(R.id.pwd_vv)
    NumView mPwdVv;

    @BindView(R.id.pwd_tips_tv)
    AppCompatTextView mPwdTipsTv;

    /**
     * 计费房配置
     */
    @BindView(R.id.ticket_rv)
    RecyclerView mTicketRv;

    /**
     * 标签
     */
    @BindView(R.id.tv_select_tag)
    AppCompatTextView mSelectTagTv;


    /**
     * Server-side preparation data from the arguments; supplies stream names, push URLs, tags,
     * optional tags and ticket durations.
     */
    private LivePrepare livePrepare;

    private Unbinder butterKnifeUnbinder;

    private FragmentActivity activity;

    private KeyboardVisibilityObserver keyboardWatcher;

    private PhotoPicker photoPicker;

    private LiveViewModel liveViewModel;
    private FileUploadViewModel fileUploadViewModel;

    /**
     * URL of the current cover, set from LivePrepare at start and replaced after each successful
     * upload; sent as the cover in buildLiveConfig.
     */
    private String coverUrl;

    private TimeChargeAdapter ticketAdapter;

    /**
     * The same list instance is given to ticketAdapter.setNewData, so toggling checked flags here
     * changes what the adapter draws after notifyDataSetChanged.
     */
    private List<TimeCharge> timeCharges;
    /**
     * Guards against repeated shown callbacks, so the root is moved up once per keyboard opening
     * and reset on hide.
     */
    private boolean keyboardShown;

    /**
     * The LivePrepare is stored under "live_prepare_data", the same key initData reads back.
     */
    public static LiveSettingFragment newInstance(LivePrepare livePrepare) {
        Bundle args = new Bundle();
        args.putParcelable("live_prepare_data", livePrepare);
        LiveSettingFragment fragment = new LiveSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the picker, which handles the camera or album request codes it
        // started itself.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler dispatches all bound clicks by view id; the three room-mode ids hide the
     * password keyboard before changing modes.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_fl:
                KeyboardUtils.hideKeyboard(activity, mPwdVv);
                break;
            case R.id.ib_camera_flip:
                //摄像头切换
                EventBus.getDefault().post(new CameraFlipEvent());
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_SETTING_CAMERA);
                break;
            case R.id.ib_beauty:
                //美颜
                showBeautyDialog();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_SETTING_BEAUTY);
                break;
            case R.id.ib_effect:
                //显示特效
                showEffectDialog();
                break;
            case R.id.iv_cover:
                //选择封面
                showChoosePhotoDialog();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_SETTING_COVER);
                break;
            case R.id.tv_select_tag:
                //选择标签
                showTagDialog();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_SETTING_LABEL);
                break;
            case R.id.rb_public:
                KeyboardUtils.hideKeyboard(activity, mPwdVv);
                //公开房
                publicModeSelectedAction();
                break;
            case R.id.rb_pwd:
                KeyboardUtils.hideKeyboard(activity, mPwdVv);
                //密码房
                onPasswordModeSelected();
                break;
            case R.id.rb_ticket:
                KeyboardUtils.hideKeyboard(activity, mPwdVv);
                //私密
                onPrivateModeSelected();
                break;
            case R.id.iv_quit:
                getActivity().finish();
                break;
            case R.id.tv_start:
                //开始直播
                startLive();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_SETTING_GO_LIVE);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in initData, so no EventBus callbacks
        // reach views that ButterKnife is about to unbind.
        EventBus.getDefault().unregister(this);
        if (keyboardWatcher != null) {
            keyboardWatcher.detach();
        }
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
        }
        if (photoPicker != null) {
            photoPicker.release();
        }
    }

    /**
     * Sticky, so a PusherInitEvent posted before this fragment registered is still delivered on
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPusherInitFinishEvent(PusherInitEvent event) {

        // Start and camera controls stay unusable until the pusher reports ready.
        // removeAllStickyEvents then clears every sticky event on the default bus, not only this
        // one.
        mStartTv.setEnabled(true);
        mEffectIb.setEnabled(true);
        mCameraFlipIb.setEnabled(true);
        mBeautyIb.setEnabled(true);
        //移除Sticky事件
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The event's isShow flag decides the root's visibility: shown panel hides the settings layer,
     * otherwise it is made visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShowBeautyFilterDialogEvent(BeautyFilterDialogEvent event) {
        if (event.isShow()) {
            mRootFl.setVisibility(View.GONE);
        } else {
            mRootFl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View view) {
        butterKnifeUnbinder = ButterKnife.bind(this, view);

        StatusBarUtils.setStatusBarPadding(getContext(), mQuitIv);

        // Every digit added or deleted re-runs the start-button check, so a password room enables
        // Start only once four digits are present.
        mPwdVv.setInputCompleteListener(new NumView.InputListener() {
            @Override
            public void onDigitDeleted() {
                updateStartButtonState();
            }

            @Override
            public void onInputComplete() {

                updateStartButtonState();
            }
        });


        //计费配置
        int space = DensityUtils.dpToPx(10);
        // Items in the horizontal ticket list are separated by a 10dp gap drawn in the black_20
        // colour.
        int color = getResources().getColor(R.color.black_20);
        LinearItemDecoration decoration = new LinearItemDecoration(activity
                , LinearLayoutManager.HORIZONTAL
                , space, color);
        mTicketRv.addItemDecoration(decoration);
        mTicketRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mTicketRv.setAdapter(ticketAdapter);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {


        EventBus.getDefault().register(this);

        // getArguments is expected to be non-null here; the fragment is meant to be built through
        // newInstance.
        livePrepare = getArguments().getParcelable("live_prepare_data");

        activity = getActivity();

        keyboardWatcher = new KeyboardVisibilityObserver();
        // Keyboard height drives the root offset; when the title field has focus the root is not
        // moved, so only the password input causes the shift.
        keyboardWatcher.attach(activity.getWindow().getDecorView(), new KeyboardVisibilityObserver.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int height) {
                if (!keyboardShown) {
                    keyboardShown = true;
                    if (!mTitleEdt.isFocused()) {
                        moveRootUp(height);
                    }
                }
            }

            @Override
            public void onKeyboardHidden() {
                // Hiding always resets the flag and animates the root back to zero, whatever moved
                // it.
                keyboardShown = false;
                restoreRootPosition();
            }
        });

        LiveSettingFragment fragment = this;
        photoPicker = new PhotoPicker(this);
        // A picked photo file goes straight to uploadCover, which shows a loading dialog and
        // starts the upload.
        photoPicker.setOnPhotoPicked(photo -> fragment.uploadCover(photo));


        SelectTagViewModel selectTagViewModel = ViewModelProviders.of(activity).get(SelectTagViewModel.class);
        // SelectTagViewModel is scoped to the activity, so a tag chosen in SelectTagDialog reaches
        // this fragment through it and is written to the tag text view.
        selectTagViewModel.getSelectedTag().observe(this, liveTag -> showSelectedTag(liveTag));


        liveViewModel = ViewModelProviders.of(activity).get(LiveViewModel.class);

        //上传相关
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        // The upload result arrives asynchronously; success becomes the new coverUrl and image,
        // failure shows an error message.
        fileUploadViewModel.getUploadResult().observe(this, apiResult -> handleCoverUploadResult(apiResult));

        //直播时间计费占比
        timeCharges = new ArrayList<>();
        ticketAdapter = new TimeChargeAdapter();
        // Picking a ticket item makes it the only checked TimeCharge and re-evaluates the start
        // button.
        ticketAdapter.setOnItemClickListener((adapter, view, position) -> onTimeChargeSelected(adapter, view, position));

    }

    @Override
    protected void initEvent() {
        // For a retry, a confirm dialog is shown first; the views are still filled from
        // LivePrepare either way.
        if (livePrepare.retry()) {
            showConfirmDialog();
        }
        fillFromPrepare();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.liveos_fragment_live_setting;
    }

    private void handleCoverUploadResult(ApiResult result) {
        // On success the result data is cast to String and used as the cover URL.
        if (result.isSuccess()) {
            dismissLoading();
            setCoverImage((String) result.getData());
        } else {
            showMessage(R.string.liveos_upload_file_failed, false);
        }
    }

    private void onCameraOptionClick(ChoosePhotoDialog dialog, View view) {
        dialog.dismiss();
        // Reached from the dialog's album option; after dismissing, the picker is asked via
        // takePhoto(true).
        photoPicker.takePhoto(true);
    }

    private void showTip(String description) {

        // Assumes the host is LivePushActivity, which shows the effect description for 1500 ms.
        LivePushActivity livePushActivity = (LivePushActivity) getActivity();
        livePushActivity.showEffectDescription(description, 1500);
    }

    private void showSelectedTag(LiveTag tag) {
        mSelectTagTv.setText(tag.getName());
    }

    private void uploadCover(File photo) {
        showLoading(R.string.liveos_uploading_file);
        fileUploadViewModel.uploadFromFragment(this, photo);
    }

    /**
     * Public rooms can always start. Ticket rooms need an adapter selection, password rooms need
     * exactly four digits: "123" keeps Start disabled, "1234" enables it.
     */
    private void updateStartButtonState() {
        if (this.mPublicLiveRb.isChecked()) {
            mStartTv.setEnabled(true);
        } else {
            String pass = mPwdVv.getContent();
            if (this.mTicketLiveRb.isChecked() && ticketAdapter.hasSelection()) {
                mStartTv.setEnabled(true);
            } else if (this.mPwdLiveRb.isChecked() && !TextUtils.isEmpty(pass) && pass.length() == 4) {
                mStartTv.setEnabled(true);
            } else {
                mStartTv.setEnabled(false);
            }
        }
    }

    private void onConfirmStartLive(ConfirmDialog dialog, View v) {

        // Dismissal allowing state loss keeps the click from failing if the state was already
        // saved.
        dialog.dismissAllowingStateLoss();
        LiveOnConfig config = new LiveOnConfig();
        // Only the retry stream name is set; title, tag, cover and room mode from the views are
        // not sent on this path.
        config.setStreamName(livePrepare.getRetryStreamName());
        liveViewModel.liveOn(config).observe(this, apiResult -> onStartLiveResult(apiResult));
    }

    /**
     * Failure shows the server message and dismisses; success builds LiveOnData from the entry
     * data, privacy flag and both push URLs and publishes it to the shared view model.
     */
    private void startLiveWithResult(ApiResult result, boolean isPrivate, String pushStreamUrl, String pusherUrl) {
        if (result.isSuccess()) {
            dismissLoading();
            LiveEntryData liveEntryData = (LiveEntryData) result.getData();
            LiveOnData data = new LiveOnData(isPrivate, pushStreamUrl, liveEntryData, pusherUrl);
            liveViewModel.setOnData(data);
        } else {
            showMessageThenDismiss(result.getMessage(), false);
        }
    }

    private void onPrivateModeSelected() {
        updateRoomModeViews();
        updateStartButtonState();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_SETTING_PRIVATE);
    }


    private void onPasswordModeSelected() {
        updateRoomModeViews();
        updateStartButtonState();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_SETTING_PRIVATE);
    }

    /**
     * The tag view shows a "no tag" placeholder by default; that text maps to an empty tag so it
     * is never sent as a real tag.
     */
    private String getTagName() {
        String tag = getString(R.string.liveos_no_tag);
        String currentText = mSelectTagTv.getText().toString();
        if (currentText.equals(tag)) {
            return "";
        } else {
            return currentText;
        }
    }

    /**
     * Any ticket passphrase, ticket price or in-period price marks the retried room private; e.g.
     * empty passphrase, price 0 and in-period price 5 still gives true.
     */
    private boolean hasTicketConfig() {
        return !TextUtils.isEmpty(livePrepare.getTicketPassphrase())
                || livePrepare.getTicketPrice() > 0
                || livePrepare.getTicketPriceInPeriod() > 0;
    }

    /**
     * The request is skipped when the fragment is no longer attached by the time the delayed call
     * runs.
     */
    private void requestCreateLive() {
        if (getContext() != null) {
            liveViewModel.liveOn(buildLiveConfig()).observe(this, apiResult -> onCreateRoomResult(apiResult));
        }
    }

    private void restoreRootPosition() {
        // Animates from the current offset rather than the keyboard height, so a partly finished
        // move-up is still returned smoothly to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootFl, "translationY"
                , new float[]{mRootFl.getTranslationY(), 0f});
        animator.setDuration(100);
        animator.start();
    }

    private void moveRootUp(int keyboardHeight) {
        // Offset is the negative keyboard height, e.g. a 600 px keyboard animates translationY
        // from 0 to -600 over 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootFl, "translationY", new float[]{0f, -keyboardHeight});
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Loading is shown and the anchor's uid recorded at once; the create request itself runs 500
     * ms later through the view's message queue.
     */
    private void startLive() {
        if (livePrepare == null) {
            return;
        }
        showDefaultLoading();
        AnchorViewRecorder.record(UserManager.getInstance().getUser().getUid());
        getView().postDelayed(() -> requestCreateLive(), 500);
    }

    private void onEffectDialogDismiss(DialogInterface dialog) {
        mRootFl.setVisibility(View.VISIBLE);
    }

    /**
     * The settings layer is hidden while the panel is open and restored by the cancel listener;
     * descriptions go to the host activity as timed tips.
     */
    private void showEffectDialog() {
        mRootFl.setVisibility(View.GONE);
        EffectSettingDialog dialog = new EffectSettingDialog(R.style.LiveOS_Dialog_Base_Transparent);
        dialog.setCancelListener(dialog1 -> onEffectDialogDismiss(dialog1));
        dialog.setOnEffectSelectedListener((effectInfo, position) -> onEffectSelected(effectInfo, position));
        dialog.setOnDescriptionListener(description -> showTip(description));
        dialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    private void onEffectSelected(com.faceunity.entity.Effect effect, int position) {
        LivePushActivity livePushActivity = (LivePushActivity) getActivity();
        livePushActivity.applyEffectItem(effect);

    }

    private void onBeautyDialogDismiss(DialogInterface dialog) {
        mRootFl.setVisibility(View.VISIBLE);
    }

    /**
     * As with the effect panel, the root comes back only through the dialog's cancel listener.
     */
    private void showBeautyDialog() {
        mRootFl.setVisibility(View.GONE);
        BeautySettingDialog dialog = BeautySettingDialog.newInstance();
        dialog.setOnCancelListener(dialog1 -> onBeautyDialogDismiss(dialog1));
        dialog.show(getChildFragmentManager(), "beautySettingDialog");
    }

    private void onCreateRoomResult(ApiResult result) {
        // For a new room, privacy follows the selected radio button: password and ticket rooms are
        // private, public is not.
        startLiveWithResult(result, mPwdLiveRb.isChecked() || mTicketLiveRb.isChecked(),
                livePrepare.getPushStreamUrl(), livePrepare.getRtcPushStreamUrl());
    }

    private void showConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.liveos_message_retry_open_live));
        confirmDialog.setCancelListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.setOkListener(v -> onConfirmStartLive(confirmDialog, v));
        confirmDialog.show(getChildFragmentManager(), "confirmDialog");
    }

    private void onStartLiveResult(ApiResult result) {
        // The retry path uses the retry RTMP URL but the normal RTC URL, and takes privacy from
        // LivePrepare's ticket data instead of the views.
        String rtmpPusherUrl = livePrepare.getRetryPushStreamUrl();
        String rtcPusherUrl = livePrepare.getRtcPushStreamUrl();
        boolean isPrivate = hasTicketConfig();
        startLiveWithResult(result, isPrivate, rtmpPusherUrl, rtcPusherUrl);
    }

    private void publicModeSelectedAction() {
        updateRoomModeViews();
        updateStartButtonState();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_SETTING_PUBLIC);
    }

    /**
     * Clears every checked flag before setting the tapped one, keeping at most one ticket
     * selected.
     */
    private void onTimeChargeSelected(BaseQuickAdapter adapter, View view, int position) {
        for (TimeCharge timeCharge : timeCharges) {
            timeCharge.setChecked(false);
        }
        timeCharges.get(position).setChecked(true);
        ticketAdapter.notifyDataSetChanged();
        updateStartButtonState();
    }

    /**
     * 处理房间模式
     */
    private void updateRoomModeViews() {

        // Exactly one of the three mode groups is shown; if no radio button is checked, visibility
        // is left unchanged.
        if (mPublicLiveRb.isChecked()) {
            mPwdVv.setVisibility(View.GONE);
            mPwdTipsTv.setVisibility(View.GONE);
            mTicketRv.setVisibility(View.GONE);
        } else if (mPwdLiveRb.isChecked()) {
            mTicketRv.setVisibility(View.GONE);
            mPwdVv.setVisibility(View.VISIBLE);
            // Focusing the password view lets it take keyboard input right after the mode is
            // picked.
            mPwdVv.setFocusable(true);
            mPwdVv.requestFocus();
            mPwdTipsTv.setVisibility(View.VISIBLE);

        } else if (mTicketLiveRb.isChecked()) {
            mTicketRv.setVisibility(View.VISIBLE);
            mPwdVv.setVisibility(View.GONE);
            mPwdTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Snapshot of the view state at request time: stream name from LivePrepare, then title, tag,
     * cover and fan reminder, then mode-specific fields.
     */
    private LiveOnConfig buildLiveConfig() {
        LiveOnConfig config = new LiveOnConfig();
        config.setStreamName(livePrepare.getStreamName());
        config.setTitle(getTitleText());
        config.setTag(getTagName());
        config.setCover(coverUrl);
        config.setRemindFans(mRemindFansCb.isChecked());

        // A ticket room with no selected charge is still marked private but sends no price.
        if (mTicketLiveRb.isChecked()) {
            config.setPrivate(true);
            TimeCharge selected = ticketAdapter.getSelectedCharge();
            if (selected != null) {
                config.setPrice(selected.getPrice());
            }
        } else if (mPwdLiveRb.isChecked()) {
            config.setPrivate(true);
            config.setPwd(this.mPwdVv.getContent());
        } else {
            config.setPrivate(false);
        }
        return config;
    }

    private String getTitleText() {
        String title;
        // With no bound title view the user's name is used, or null when there is no user.
        if (mTitleEdt == null) {
            User user = UserManager.getInstance().getUser();
            title = user != null ? user.getName() : null;
        } else {
            title = mTitleEdt.getText().toString().trim();
        }
        return title;
    }

    /**
     * Sets the field before loading, so buildLiveConfig sends this URL even if the image fails to
     * load; failure shows the placeholder with 8 px rounded corners.
     */
    private void setCoverImage(String coverUrl) {
        this.coverUrl = coverUrl;
        ImageLoader2.Builder builder = new ImageLoader2.Builder(activity);
        builder.placeholder(R.drawable.ic_live_cover_placeholder);
        builder.error(R.drawable.ic_live_cover_placeholder);
        builder.noCenterCrop();
        builder.roundedCorners(8);
        builder.build().into(this.coverUrl, mCoverIv);
    }

    /**
     * Moves the cursor to the end of a prefilled title, then loads the cover and shows the first
     * preset tag if any.
     */
    private void fillFromPrepare() {
        String title = livePrepare.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mTitleEdt.setText(title);
            mTitleEdt.setSelection(mTitleEdt.getText().length());
        }


        setCoverImage(livePrepare.getCoverUrl());

        //初始化标签
        List<String> tags = livePrepare.getTags();
        if (tags != null && !tags.isEmpty()) {
            mSelectTagTv.setText(tags.get(0));
        }

        //计费时长配置
        List<Long> tickets = livePrepare.getTickets();
        // Each ticket duration becomes an unchecked TimeCharge appended to the shared list;
        // nothing is added when the list is null or empty.
        if (tickets != null && !tickets.isEmpty()) {
            for (Long time : tickets) {
                TimeCharge timeCharge = new TimeCharge(time);
                timeCharges.add(timeCharge);
            }
            ticketAdapter.setNewData(timeCharges);
        }
    }


    /**
     * The take-photo entry is hidden, so the album listener is the only way to pick a cover.
     */
    private void showChoosePhotoDialog() {
        ChoosePhotoDialog choosePhotoDialog = ChoosePhotoDialog.newInstance();
        choosePhotoDialog.setShowTakePhoto(false);
        choosePhotoDialog.setAlbumListener(v -> onCameraOptionClick(choosePhotoDialog, v));
        choosePhotoDialog.setCancelListener(v -> choosePhotoDialog.dismiss());
        choosePhotoDialog.show(getChildFragmentManager(), "choosePhotoDialog");
    }

    /**
     * Returns without a dialog when there are no optional tags to choose from.
     */
    private void showTagDialog() {
        if (livePrepare == null) {
            return;
        }
        List<String> optionTags = livePrepare.getOptionTags();
        if (optionTags == null || optionTags.isEmpty()) {
            return;
        }
        // The tag whose name equals the current text starts checked; with the placeholder text
        // usually none match.
        String selected = mSelectTagTv.getText().toString();
        List<LiveTag> data = new ArrayList<>();

        for (String tagName : optionTags) {
            LiveTag tag = new LiveTag(tagName);
            if (tagName.equals(selected)) {
                tag.setChecked(true);
            }
            data.add(tag);
        }


        // The choice comes back through SelectTagViewModel, observed in initData, not through a
        // return value here.
        SelectTagDialog selectTagDialog = SelectTagDialog.newInstance(new ArrayList<>(data));
        selectTagDialog.show(getChildFragmentManager(), "selectTagDialog");
    }


}
