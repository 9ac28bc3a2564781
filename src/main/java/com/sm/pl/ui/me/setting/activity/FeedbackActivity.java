/*
 * Lets the user write feedback, optionally attach one image, and send both to the server. Tapping
 * the upload area opens a camera-or-gallery dialog. PhotoPicker returns a file through
 * onImagePicked, FileUploadViewModel uploads it, and onUploadResult stores the returned URL and
 * shows the image. Submitting sends the text and that URL through MiscViewModel and closes the
 * screen on success. onActivityResult must forward to the picker, since that is how a picked image
 * gets back here.
 */
package com.sm.pl.ui.me.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.KeyboardUtils;
import com.sm.pl.util.PhotoPicker;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.widget.CommListDialog;
import com.sm.pl.vm.FileUploadViewModel;
import com.sm.pl.vm.MiscViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

  @BindView(R.id.contentEt)
  AppCompatEditText contentEt;
  @BindView(R.id.iv_upload)
  AppCompatImageView feedbackImg;
  private PhotoPicker imagePicker;
  private FileUploadViewModel fileUploadViewModel;
  private MiscViewModel miscViewModel;
  private CommListDialog typeDialog;
  /**
   * Null until an upload succeeds; each later successful upload replaces it, so only the latest
   * image is sent.
   */
  private String uploadedImageUrl;
  private List<String> typeOptions;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    imagePicker = new PhotoPicker(this);
    imagePicker.setOnImagePickedListener(this::onImagePicked);
    miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);

    fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
    // The upload result is observed once here, so every upload started later reports to
    // onUploadResult without a new subscription.
    fileUploadViewModel.getUploadResult().observe(this, this::onUploadResult);
  }

  @Override
  protected void initEvent() {
    ButterKnife.bind(this);
  }

  @OnClick({R.id.iv_return, R.id.tv_hide_key, R.id.iv_upload, R.id.btn_submit, R.id
      .advice_ll})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      /*返回*/
      case R.id.iv_return:
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.FEEDBACK_RETURN);
        finish();
        break;
      /*隐藏键盘*/
      case R.id.tv_hide_key:
        KeyboardUtils.hideKeyboard(this, contentEt);
        break;
      /*相册*/
      case R.id.iv_upload:
        // The dialog and its options are built on the first tap only and then reused; option 0 is
        // camera and option 1 is gallery, matching onTypeOptionSelected.
        if (typeDialog == null) {
          typeDialog = new CommListDialog(this, (index, str) -> {
            onTypePicked(index, str);

          });

          typeOptions = new ArrayList<>();
          typeOptions.add(getString(R.string.live_take_photos));
          typeOptions.add(getString(R.string.live_choose_from_album));
        }
        typeDialog.showItems(typeOptions);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.FEEDBACK_UPLOAD);
        break;
      /*提交*/
      case R.id.btn_submit:
        submitFeedback();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.FEEDBACK_SUBMIT);
        break;
      case R.id.advice_ll:
        startActivity(FeedbackRecordActivity.getStartIntent(this));
        break;
      default:
        break;
    }
  }

  private void submitFeedback() {
    String content = contentEt.getText().toString();
    // Feedback may be text only, image only or both; nothing is sent only when both are empty.
    if (TextUtils.isEmpty(content) && TextUtils.isEmpty(uploadedImageUrl)) {
      ToastUtils.showToast(this, R.string.live_empty_hint);
      return;
    }
    // The loading indicator stays until onSubmitResult dismisses it.
    showLoading(R.string.live_mine_submitting);
    miscViewModel.addFeedback2(content, uploadedImageUrl)
        .observe(this, this::onSubmitResult);
  }

  private void onSubmitResult(ApiResult r) {
    dismissLoading();
    if (r.isSuccess()) {
      // Both outcomes show the server's message, but only success closes the screen.
      ToastUtils.showToast(this, r.getMessage());
      finish();
    } else {
      ToastUtils.showToast(this, r.getMessage());
    }
  }

  private void onTypePicked(int index, String str) {
    onTypeOptionSelected(index);
  }

  /*选择拍摄照片还是相册*/
  private void onTypeOptionSelected(int index) {
    typeDialog.dismiss();
    // Any other index only closes the dialog.
    if (index == 0) {
      imagePicker.openCamera(false);
    } else if (index == 1) {
      imagePicker.openGallery(false);
    }
  }

  private void onImagePicked(File file) {
    uploadImage(file);
  }

  private void uploadImage(File file) {
    showLoading(R.string.live_uploading);
    fileUploadViewModel.uploadFromActivity(this, file);
  }

  private void onUploadResult(ApiResult r) {
    if (r.isSuccess()) {
      dismissLoading();
      // The upload's data is read as the image URL string, which is both kept for submission and
      // loaded into the preview.
      uploadedImageUrl = ((String) r.getData());
      ImageLoader2.Builder builder = new ImageLoader2.Builder(this);
      builder.noCenterCrop();
      builder.roundedCorners(8);
      builder.build().into(uploadedImageUrl, feedbackImg);
    } else {
      showMessage(R.string.live_upload_fail, false);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding to the picker is what delivers a camera or gallery result to onImagePicked.
    imagePicker.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The picker is released after the activity's own teardown has run.
    imagePicker.release();
  }
}
