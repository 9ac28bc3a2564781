/*
 * Collects avatar, gender, birthday and country for a new account and submits them through
 * LoginViewModel.register2, along with the password from the launching intent. initView reads the
 * intent extras and wires three view models whose LiveData results flow back into
 * handleUploadResult, onCountrySelected and handleLoginResult. loadData then fills the birthday,
 * the country and any third-party avatar. Clicks reach onViewClick through the view binding. A
 * picked photo goes from PhotoPicker to uploadAvatar to FileUploadViewModel, and the returned URL
 * is kept in avatarUrl for submission. A success state from the login view model opens
 * RecommendActivity and closes this screen.
 */
package com.sm.pl.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.LoginEvent;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.RegisterToken;
import com.sm.pl.data.model.ThirdPartRegisterInfo;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.Logger;
import com.sm.pl.util.PhotoPicker;
import com.sm.pl.util.TimeUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.home.activity.RecommendActivity;
import com.sm.pl.ui.login.dialog.DatePickerDialog;
import com.sm.pl.ui.widget.ChoosePhotoDialog;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.vm.FileUploadViewModel;
import com.sm.pl.vm.LoginViewModel;
import com.sm.pl.vm.SelectCountryViewModel;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 完善资料页
 */

public class FillProfileActivity extends BaseActivity {
  /**
   * Set only from the "pwd" extra, so it is null when launched through
   * createThirdPartRegisterIntent; it is passed to register2 unchanged.
   */
  private String password;
  /**
   * Non-null only for a third-party launch; fillFromThirdPartInfo copies its token and avatar out
   * of it.
   */
  private ThirdPartRegisterInfo thirdPartRegisterInfo;
  private Unbinder unbinder;
  /**
   * These fields are filled by FillProfileActivity_ViewBinding when ButterKnife.bind runs in
   * initEvent, and are nulled again by unbind in onDestroy.
   */
  @BindView(R.id.avatar_iv) AppCompatImageView mAvatarIv;
  @BindView(R.id.male_ll) LinearLayoutCompat mMaleLl;
  @BindView(R.id.female_ll) LinearLayoutCompat mFemaleLl;
  @BindView(R.id.birthday_tv) AppCompatTextView mBirthdayTv;
  @BindView(R.id.country_tv) AppCompatTextView mCountryTv;

  private PhotoPicker imagePicker;
  private FileUploadViewModel fileUploadViewModel;
  private SelectCountryViewModel selectCountryViewModel;
  private LoginViewModel loginViewModel;

  private DatePickerDialog datePickerDialog;
  /**
   * Comes from a successful upload or from the third-party avatar; if neither happens it stays
   * null and is submitted that way.
   */
  private String avatarUrl;
  /**
   * Birth time as parsed by TimeUtils, defaulting to 1990-01-01 from initView; it changes only
   * when a picked date passes the age check.
   */
  private long birthTime;
  /**
   * Comes from the intent, else the view model's default in showCountry, else a later selection
   * from SelectCountryActivity.
   */
  private Country country;

  /**
   * Carries no country or pwd extra, so showCountry falls back to the default country and password
   * stays null.
   */
  public static Intent createThirdPartRegisterIntent(Context context,
      ThirdPartRegisterInfo registerToken) {
    Intent intent = new Intent(context, FillProfileActivity.class);
    intent.putExtra("third_part_register_info", registerToken);
    return intent;
  }

  public static Intent createIntent(Context context, Country country, String pwd) {
    Intent intent = new Intent(context, FillProfileActivity.class);
    intent.putExtra("country", country);
    intent.putExtra("pwd", pwd);
    return intent;
  }

  /**
   * Gender is the only field validated; avatar, birthday and country are sent as they are. The
   * loading indicator shown here is dismissed in handleLoginResult.
   */
  private void submitProfile() {
    if (!mMaleLl.isSelected() && !mFemaleLl.isSelected()) {
      ToastUtils.show(this, R.string.tip_select_gender);
      return;
    }
    showDefaultLoading();
    loginViewModel.register2(this, avatarUrl, getSelectedGender(), birthTime, country, password);
  }

  /**
   * Depends on submitProfile having checked that one option is selected; with neither selected
   * this would return female.
   */
  private Gender getSelectedGender() {
    return mMaleLl.isSelected() ? Gender.male : Gender.female;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_fill_profile;
  }


  /**
   * showCountry reads selectCountryViewModel and both show methods write to bound views, so
   * initView and initEvent must have run before this.
   */
  @Override protected void loadData(){

    showBirthday();
    showCountry();
    fillFromThirdPartInfo();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode,
      @Nullable Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    // The picker sees every result, including cancelled ones, before the RESULT_OK filter below.
    imagePicker.onActivityResult(requestCode, resultCode, data);

    if (resultCode != RESULT_OK) return;

    // 101 matches the request code used for country_tv in onViewClick. The picked country goes to
    // the view model, whose observer onCountrySelected updates the field and the label.
    if (requestCode == 101) {
      Country country = data.getParcelableExtra("country");
      selectCountryViewModel.setSelectedCountry(country);
    }
  }

  @Override protected void onDestroy() {
    // Unbinding clears the bound views and click listeners; a second call would throw.
    unbinder.unbind();
    super.onDestroy();
  }


  @Override protected void initEvent() {
    // Fills the @BindView fields and routes clicks on the six ids to onViewClick.
    unbinder = ButterKnife.bind(this);

  }

  @Override protected void initView(@Nullable Bundle save) {
    Intent intent = getIntent();
    country = intent.getParcelableExtra("country");
    password = intent.getStringExtra("pwd");
    thirdPartRegisterInfo = intent.getParcelableExtra("third_part_register_info");
    // Default birthday shown until the user picks another date.
    birthTime = TimeUtils.parseDateTime("1990-01-01 00:00:00");
    imagePicker = new PhotoPicker(this);
    // Each photo the picker delivers is uploaded at once.
    imagePicker.setOnPhotoSelectedListener(file -> uploadAvatar(file));

    fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
    // Observers are tied to this activity's lifecycle, so results stop arriving after it is
    // destroyed.
    fileUploadViewModel.getUploadResult().observe(this, result -> handleUploadResult(result));

    selectCountryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
    selectCountryViewModel.getSelectedCountry().observe(this, country1 -> onCountrySelected(country1));

    loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    loginViewModel.getLoginState().observe(this, event -> handleLoginResult(event));
  }

  @OnClick({R.id.avatar_iv, R.id.female_ll, R.id.male_ll, R.id.birthday_tv, R.id.country_tv,
      R.id.submit_btn})
  void onViewClick(View view){
    // Each case logs an analytics event after its action; submit logs even when the gender check
    // stops it.
    switch (view.getId()){
      // Male and female are kept mutually exclusive through the selected state, which
      // submitProfile and getSelectedGender read.
      case R.id.male_ll:
        mMaleLl.setSelected(true);
        mFemaleLl.setSelected(false);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.WRITE_INFORMATION_SET_GENDER_MALE);
        break;
      case R.id.female_ll:
        mMaleLl.setSelected(false);
        mFemaleLl.setSelected(true);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.WRITE_INFORMATION_SET_GENDER_FEMALE);
        break;
      case R.id.avatar_iv:
        showChoosePhotoDialog();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.WRITE_INFORMATION_SET_PORTRAIT);
        break;
      case R.id.birthday_tv:
        showDatePicker();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.WRITE_INFORMATION_SET_BIRTHDAY);
        break;
      case R.id.country_tv:
        startActivityForResult(new Intent(this, SelectCountryActivity.class), 101);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.CHOOSE_COUNTRY);
        break;
      case R.id.submit_btn:
        submitProfile();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.WRITE_INFORMATION_NEXT);
        break;
    }
  }

  private void showChoosePhotoDialog() {
    ChoosePhotoDialog dialog = ChoosePhotoDialog.newInstance();
    dialog.setTakePhotoListener(v -> onCameraClick(dialog, v));
    dialog.setAlbumListener(v -> onGalleryClick(dialog, v));
    dialog.setCancelListener(v -> dialog.dismiss());
    dialog.show(getSupportFragmentManager(), "choosePhotoDialog");
  }

  private void onCameraClick(ChoosePhotoDialog dialog,View view) {
    dialog.dismiss();
    imagePicker.setShowTakePhoto(true);
  }

  private void onGalleryClick(ChoosePhotoDialog dialog,View view) {
    dialog.dismiss();
    imagePicker.openAlbum(true);
  }

  /**
   * On success the upload data is cast to String and treated as the avatar URL.
   */
  private void handleUploadResult(ApiResult result) {
    if (result.isSuccess()) {
      dismissLoading();
      avatarUrl = (String) result.getData();
      loadAvatar();
    } else {
      // Loading is not dismissed in this branch here.
      showMessage(R.string.tip_register_avatar_upload_failed, false);
    }
  }

  private void uploadAvatar(File file){
    showLoading(R.string.is_uploading_avatar);
    fileUploadViewModel.uploadFromActivity(this,file);
  }

  private void loadAvatar() {
    ImageLoader2.Builder builder = new ImageLoader2.Builder(this);
    // Placeholder shown while loading and drawable shown if the URL fails; crossfade is disabled.
    builder.placeholder(R.drawable.bg_btn_voice_record);
    builder.error(R.drawable.ic_new_users_corner);
    builder.noCrossFade();
    builder.build().into(avatarUrl, mAvatarIv);
  }

  private void showBirthday() {
    // showDatePicker parses this text back, so it must stay three dash-separated numbers.
    String formatTime = TimeUtils.formatTime(birthTime, "yyyy-MM-dd");
    mBirthdayTv.setText(formatTime);
  }

  private void showCountry() {
    if (country == null) {
      country = selectCountryViewModel.getDefaultCountry();
    }
    // For a third-party launch, country is null until this call replaces it with the default.
    mCountryTv.setText(country.getFullName());
  }

  private void onCountrySelected(Country country) {
    this.country = country;
    showCountry();
  }

  private void showDatePicker() {
    // The dialog is created once and reused; its listener is attached only at creation.
    if (datePickerDialog == null) {
      datePickerDialog = DatePickerDialog.newInstance();
      datePickerDialog.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> onBirthdaySet(view, year, monthOfYear, dayOfMonth));
    }
    // If parsing fails, the error is logged and these zeros are handed to the dialog.
    int year = 0, month = 0, day = 0;

    try {
      // For example, "1990-01-01" gives year 1990, month 1, day 1.
      String[] arr = mBirthdayTv.getText().toString().trim().split("-");
      year = Integer.parseInt(arr[0]);
      month = Integer.parseInt(arr[1]);
      day = Integer.parseInt(arr[2]);
    } catch (Exception e) {
      Logger.e("FillProfileActivity", e.getMessage());
    }
    // Prevents showing the dialog again while it is already added.
    if (!datePickerDialog.isAdded()) {
      datePickerDialog.setDay(day);
      // The text month is 1-based and the dialog takes it 0-based, so 1 becomes 0; a 0 from a
      // failed parse is passed unchanged.
      datePickerDialog.setMonth(month > 0 ? month - 1 : month);
      datePickerDialog.setYear(year);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      datePickerDialog.show(transaction, "datePickerDialog");
    }
  }

  private void onBirthdaySet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // Only calendar years are compared: in year Y, a birth year of Y-18 passes even if that
    // birthday is still to come, while Y-17 is rejected. A rejected date leaves birthTime
    // unchanged.
    if (Calendar.getInstance().get(Calendar.YEAR) - year < 18) {
      showAgeError();
      return;
    }

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(year);
    stringBuilder.append("-");
    // monthOfYear is 0-based; for example 1995, 4, 7 builds "1995-5-7 00:00:00", without zero
    // padding.
    stringBuilder.append(monthOfYear + 1);
    stringBuilder.append("-");
    stringBuilder.append(dayOfMonth);
    stringBuilder.append(" 00:00:00");

    birthTime = TimeUtils.parseDateTime(stringBuilder.toString());
    showBirthday();
  }

  private void showAgeError(){
    ConfirmDialog dialog = ConfirmDialog.newInstance(true);
    dialog.setMessage(getString(R.string.age_no_eighteen_tip));
    dialog.setCancelVisible(false);
    // dismissAllowingStateLoss lets the dialog close even after the activity's state has been
    // saved.
    dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
    dialog.show(getSupportFragmentManager(),"confirmDialog");
  }

  private void fillFromThirdPartInfo() {
    if (thirdPartRegisterInfo != null) {
      // The register token is stored in the static RegisterToken.sToken rather than passed to
      // register2.
      RegisterToken.sToken = thirdPartRegisterInfo.getRegisterToken();
      avatarUrl = thirdPartRegisterInfo.getAvatar();
      // The third-party avatar is shown at once and submitted unless the user uploads another.
      loadAvatar();
    }
  }

  private void handleLoginResult(LoginEvent event) {
    // state 1: registration succeeded, state 2: failed, anything else only ends the loading
    switch (event.getState()) {
      case 1:
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.COMPLETE_REGISTERATION);
        AnalyticsTracker.getInstance().logAppsFlyerEvent("af_complete_registration",
            new HashMap<>(), null);
        dismissLoading();
        // The result is forwarded to RecommendActivity, and finish removes this screen so Back
        // does not return to it.
        startActivity(RecommendActivity.newIntent(this, event.getResult()));
        finish();
        break;
      case 2:
        showMessage(event.getMessage(), false);
        break;
      default:
        dismissLoading();
        break;
    }
  }
}
