/*
 * Lets the user edit their profile's avatar, five cover photos, name, bio, country and birthday,
 * starting from a UserInfo passed in the launching intent under "userInfo". Name, bio, country and
 * birthday edits update the local UserInfo and its view first, then send a UserInfoEdit holding
 * only the changed field through UserViewModel.modifyUserInfo2. Every server reply's UserInfo is
 * copied into UserManager and UserRepo by persistUserInfo. Photos take two steps: PhotoPicker
 * yields a file, FileUploadViewModel uploads it, and the upload result goes to the avatar or the
 * cover list depending on coverIndex, which is set when the options dialog opens. The uploading
 * flag makes photo options do nothing while an upload or its follow-up save is in flight.
 */
package com.sm.pl.ui.me.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserDetail;
import com.sm.pl.data.model.UserInfo;
import com.sm.pl.data.model.UserInfoEdit;
import com.sm.pl.data.model.UserPrivacy;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.UserRepo;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.login.activity.SelectCountryActivity;
import com.sm.pl.ui.login.dialog.DatePickerDialog;
import com.sm.pl.ui.me.RequestCodes;
import com.sm.pl.ui.widget.CommListDialog;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.Logger;
import com.sm.pl.util.PhotoPicker;
import com.sm.pl.util.TimeUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.FileUploadViewModel;
import com.sm.pl.vm.UserViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoEditActivity extends BaseActivity {
    @BindView(R.id.head_img)
    AppCompatImageView headImg;
    @BindView(R.id.gender_tv)
    AppCompatTextView genderTv;
    @BindView(R.id.bio_tv)
    AppCompatTextView bioTv;
    @BindView(R.id.name_tv)
    AppCompatTextView nameTv;
    @BindView(R.id.country_tv)
    AppCompatTextView countryTv;
    @BindView(R.id.birthday_tv)
    AppCompatTextView birthdayTv;

    @BindView(R.id.photo_img1)
    AppCompatImageView photoImg1;

    @BindView(R.id.photo_img2)
    AppCompatImageView photoImg2;

    @BindView(R.id.photo_img3)
    AppCompatImageView photoImg3;

    @BindView(R.id.photo_img4)
    AppCompatImageView photoImg4;

    @BindView(R.id.photo_img5)
    AppCompatImageView photoImg5;

    private Unbinder unbinder;

    private PhotoPicker photoPicker;
    /**
     * Local copy of the profile that edits change in place. Of the server replies, only the avatar
     * is copied back into it.
     */
    private UserInfo userInfo;
    /**
     * Created on the first photo tap and reused for every later one.
     */
    private CommListDialog optionsDialog;
    private List<String> options;
    /**
     * -1 for the avatar, 0..4 for a cover slot. It is read again when the upload result arrives,
     * so it decides where the uploaded URL goes.
     */
    private int coverIndex;

    private FileUploadViewModel fileUploadViewModel;
    private UserViewModel userViewModel;
    /**
     * Cover URLs in slot order: entry i is shown in coverViews.get(i). Replaced as a whole by the
     * list the server returns.
     */
    private List<String> covers = new ArrayList<>();
    /**
     * Filled in photoImg1..photoImg5 order, so index 0 is the large first cover.
     */
    private List<AppCompatImageView> coverViews = new ArrayList<>();
    private DatePickerDialog datePickerDialog;
    /**
     * Set when an upload starts. Cleared when the upload fails or when the avatar or cover save
     * that follows returns.
     */
    private boolean uploading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // The launching intent must carry extras and a UserInfo whose UserBase and UserPrivacy are
        // present, because the binding methods use them without null checks.
        userInfo = (UserInfo) getIntent().getExtras().get("userInfo");
        // Keeps the empty list when the detail or its covers are missing, so covers is never null.
        if (userInfo != null && userInfo.getUserDetail() != null && userInfo.getUserDetail().getCovers() != null)
            covers = userInfo.getUserDetail().getCovers();
        photoPicker = new PhotoPicker(this);
        // Every picked file goes to upload. Whether it becomes the avatar or a cover is decided
        // later from coverIndex.
        photoPicker.setOnPhotoPickedListener(file -> onPhotoPicked(file));
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        // All uploads, for covers as well as the avatar, report through this single observer.
        fileUploadViewModel.getUploadResult().observe(this, result -> onAvatarUploaded(result));
    }

    @Override
    protected void initEvent() {
        // Must run before initCoverViews, bindUserInfo and loadCovers, since they all use the
        // bound views.
        unbinder = ButterKnife.bind(this);
        initCoverViews();
        bindUserInfo();
        loadCovers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, including the photo picker's.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 101 is the code launchCountryPicker uses.
        if (requestCode == 101) {
            Country country = data.getParcelableExtra("country");
            userInfo.getUserBase().setCountry(country.getFullName());
            showCountry();
            UserInfoEdit userInfoEdit = new UserInfoEdit();
            userInfoEdit.setCountry(country.getFullName());
            saveUserInfo(userInfoEdit);
        } else if (RequestCodes.EDIT_NAME_BIO == requestCode) {
            // 0 means a name edit and 1 a bio edit. The default -1, or any other value, changes
            // nothing.
            int type = data.getIntExtra("type", -1);
            String content = data.getStringExtra("content");
            if (type == 0) {
                userInfo.getUserBase().setName(content);
                bindName();
                UserInfoEdit userInfoEdit = new UserInfoEdit();
                userInfoEdit.setUsername(content);
                saveUserInfo(userInfoEdit);
            } else if (type == 1) {
                // Creates the detail object so the bio has somewhere to live.
                if (userInfo.getUserDetail() == null)
                    userInfo.setUserDetail(new UserDetail());
                userInfo.getUserDetail().setBio(content);
                bindBio();
                UserInfoEdit userInfoEdit = new UserInfoEdit();
                userInfoEdit.setBio(content);
                saveUserInfo(userInfoEdit);
            }
        } else {
            // Any other request code is handed to the photo picker as a camera or album result.
            photoPicker.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The picker is released before the views are unbound and the base class tears down.
        photoPicker.release();
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.head_img, R.id.back_img, R.id.bio_tv, R.id.birthday_tv, R.id.country_tv, R.id.name_tv,
            R.id.photo_img1, R.id.photo_img2, R.id.photo_img3, R.id.photo_img4, R.id.photo_img5})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.head_img:
                // -1 marks the avatar, not a cover slot.
                showCoverOptions(-1);
                break;
            case R.id.back_img:
                finish();
                break;
            case R.id.bio_tv:
                launchBioEditor();
                break;
            case R.id.birthday_tv:
                showBirthdayPicker();
                break;
            case R.id.country_tv:
                launchCountryPicker();
                break;
            case R.id.name_tv:
                launchNameEditor();
                break;
            // Maps photo_img1..photo_img5 to cover indices 0..4.
            default:
                switch (id) {
                    case R.id.photo_img1:
                        showCoverOptions(0);
                        break;
                    case R.id.photo_img2:
                        showCoverOptions(1);
                        break;
                    case R.id.photo_img3:
                        showCoverOptions(2);
                        break;
                    case R.id.photo_img4:
                        showCoverOptions(3);
                        break;
                    case R.id.photo_img5:
                        showCoverOptions(4);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void launchNameEditor() {
        Intent intent = new Intent(this, EditNameBioActivity.class);
        intent.putExtra("content", userInfo.getUserBase().getName());
        intent.putExtra("type", 0);
        startActivityForResult(intent, RequestCodes.EDIT_NAME_BIO);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_NAME);
    }

    private void showBirthdayPicker() {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_BIRTHDAY);
        // Built once; the date listener is attached only at creation.
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog.newInstance();
            datePickerDialog.setOnDateSetListener((view, year, month, dayOfMonth) ->
                    onBirthdaySet(view, year, month, dayOfMonth));
        }

        // Preselect the date currently shown as "yyyy-MM-dd"
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            // A shown "1995-07-03" splits into 1995, 7 and 3. Empty text makes the first parse
            // throw, which leaves all three at 0.
            String[] dateStrings = birthdayTv.getText().toString().trim().split("-");
            year = Integer.parseInt(dateStrings[0]);
            month = Integer.parseInt(dateStrings[1]);
            day = Integer.parseInt(dateStrings[2]);
        } catch (Exception e) {
            Logger.e("UserInfoEditActivity", e.getMessage());
        }

        // Skips the show if the fragment is already attached, which avoids adding it twice.
        if (!datePickerDialog.isAdded()) {
            datePickerDialog.setDay(day);
            // The dialog takes zero-based months like Calendar, so 7 becomes 6. A 0 left by a
            // failed parse stays 0.
            datePickerDialog.setMonth(month > 0 ? month - 1 : month);
            datePickerDialog.setYear(year);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            datePickerDialog.show(transaction, "datePickerDialog");
        }
    }

    private void onBirthdaySet(DatePicker view, int year, int month, int dayOfMonth) {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_BIRTHDAY_DONE);
        Calendar calendar = Calendar.getInstance();
        // Only years are compared. With the current year Y, a picked year Y-17 gives 17 and is
        // rejected. Y-18 passes even if the birthday is still later this year.
        int curYear = calendar.get(Calendar.YEAR);
        // Birthdays less than 18 calendar years ago are rejected
        if (curYear - year < 18) {
            showUnderageDialog();
        } else {
            // Puts the month back to 1-based with no zero padding: year 1995, month 6, day 3 gives
            // "1995-7-3 00:00:00".
            String date = year + "-" + (month + 1) + "-" + dayOfMonth + " 00:00:00";
            long timeInMills = TimeUtils.parseDateTime(date);
            userInfo.getUserPrivacy().setBirthday(timeInMills);
            bindBirthday();
            UserInfoEdit userInfoEdit = new UserInfoEdit();
            userInfoEdit.setBirthday(timeInMills);
            saveUserInfo(userInfoEdit);
        }
    }

    private void showUnderageDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getString(R.string.underage_hint));
        // Only the OK button is shown, and it just dismisses the dialog.
        confirmDialog.setCancelVisible(false);
        confirmDialog.setOkListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private void launchCountryPicker() {
        Intent intent = new Intent(this, SelectCountryActivity.class);
        startActivityForResult(intent, 101);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_COUNTRY);
    }

    private void bindUserInfo() {
        // Gender is shown here but no click handler edits it.
        genderTv.setText(userInfo.getUserBase().getGender());
        bindAvatar();
        bindName();
        bindBio();
        bindBirthday();
        showCountry();
    }

    private void bindBio() {
        bioTv.setText(userInfo.getUserDetail() == null || userInfo.getUserDetail().getBio() == null ? ""
                : userInfo.getUserDetail().getBio());
    }

    private void bindName() {
        nameTv.setText(userInfo.getUserBase().getName() == null ? "" : userInfo.getUserBase().getName());
    }

    private void bindBirthday() {
        // Shown as "yyyy-MM-dd", the form showBirthdayPicker splits back into numbers.
        birthdayTv.setText(TimeUtils.formatTime(userInfo.getUserPrivacy().getBirthday(), "yyyy-MM-dd"));
    }

    private void bindAvatar() {
        // Builds a new loader on each call, so re-binding after an avatar save reloads the image.
        ImageLoader2.Builder builder = new ImageLoader2.Builder(this);
        builder.noCrossFade();
        builder.placeholder(R.drawable.signin_default_holder_big_bg);
        builder.error(R.drawable.ic_account_circle_24px);
        ImageLoader2 imageLoader2 = builder.build();
        imageLoader2.into(userInfo.getUserBase().getAvatar(), headImg);
    }

    private void launchBioEditor() {
        Intent intent = new Intent(this, EditNameBioActivity.class);
        intent.putExtra("content", userInfo.getUserDetail() == null || userInfo.getUserDetail().getBio() == null ? ""
                : userInfo.getUserDetail().getBio());
        intent.putExtra("type", 1);
        startActivityForResult(intent, RequestCodes.EDIT_NAME_BIO);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_BIO);
    }

    private void showCountry() {
        countryTv.setText(userInfo.getUserBase().getCountry() == null ? "" : userInfo.getUserBase().getCountry());
    }

    // index -1 stands for the avatar, 0..4 for the cover photos
    private void showCoverOptions(int index) {
        // Stored so the option callback and the later upload result know which slot is meant.
        coverIndex = index;
        if (optionsDialog == null)
            optionsDialog = new CommListDialog(this, (position, text) -> onOptionSelected(position, text));
        options = new ArrayList<>();
        options.add(getString(R.string.take_photo));
        options.add(getString(R.string.album));
        // Delete is offered only for a filled cover slot, never for the avatar. With two covers,
        // slots 0 and 1 get a third item and slots 2..4 do not.
        if (index != -1 && covers.size() > index)
            options.add(getString(R.string.delete));
        // Replaced on every open so the cancel tracking uses this tap's index.
        optionsDialog.setCloseListener(view -> onOptionsCancelled(index, view));
        optionsDialog.showItems(options);

        if (index == -1)
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_AVATAR);
        else
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_COVER);
    }

    private void onOptionSelected(int position, String text) {
        // The list position picks the action, and coverIndex picks the target. The item text is
        // not used.
        onPhotoOptionSelected(position, coverIndex);
    }

    private void onOptionsCancelled(int position, View view) {
        optionsDialog.dismiss();
        if (position == -1)
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_AVATAR_CANCEL);
        else
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_COVER_CANCEL);
    }

    // option 0: camera, 1: album, otherwise delete the cover at index
    private void onPhotoOptionSelected(int option, int index) {
        optionsDialog.dismiss();
        // The dialog is still dismissed, but no camera, album or delete happens while uploading.
        if (uploading)
            return;

        if (option == 0) {
            photoPicker.openCamera(true);
            if (index == -1)
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_AVATAR_CAMERA);
            else
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_COVER_CAMERA);
        } else if (option == 1) {
            photoPicker.openAlbum(true);
            if (index == -1)
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_AVATAR_ALBUM);
            else
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_COVER_ALBUM);
        } else {
            // Reached only for position 2, which exists only when delete was offered.
            removeCover(index);
        }
    }

    private void removeCover(int index) {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        // Edits a copy, so covers stays unchanged until the server's reply replaces it.
        List<String> newCovers = new ArrayList<>();
        newCovers.addAll(covers);
        if (index < newCovers.size()) {
            // Removes by position, so later covers shift down one slot.
            newCovers.remove(index);
            userInfoEdit.setCovers(newCovers);
            // Each call observes a fresh LiveData returned by modifyUserInfo2.
            userViewModel.modifyUserInfo2(userInfoEdit).observe(this, result -> onCoverRemoved(result));
        }
    }

    private void onCoverRemoved(ApiResult<UserInfo> result) {
        // Shares the cover-upload handler, which also clears uploading and dismisses loading.
        onUserInfoLoaded(result);
    }

    private void initCoverViews() {
        // The order of additions defines the slot index that covers and showCoverOptions use.
        coverViews.add(photoImg1);
        coverViews.add(photoImg2);
        coverViews.add(photoImg3);
        coverViews.add(photoImg4);
        coverViews.add(photoImg5);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) photoImg1.getLayoutParams();
        // The first cover is a square 30dp narrower than the screen width. The cast assumes
        // LinearLayout parents.
        params1.width = width - DensityUtils.dpToPx(30);
        params1.height = width - DensityUtils.dpToPx(30);
        photoImg1.setLayoutParams(params1);

        // If dpToPx(54) gave 162 on a 1080-pixel-wide screen, each of the four small covers would
        // be (1080-162)/4 = 229 pixels after integer division.
        int size = (width - DensityUtils.dpToPx(54)) / 4;
        for (int i = 1; i < 5; i++) {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) coverViews.get(i).getLayoutParams();
            params2.width = size;
            params2.height = size;
            coverViews.get(i).setLayoutParams(params2);
        }
    }

    private void loadCovers() {
        int count = covers.size();
        // There are always five slots. Cover URLs past the fifth are not shown.
        for (int i = 0; i < 5; i++) {
            if (count > i) {
                ImageLoader2.Builder builder = new ImageLoader2.Builder(this);
                builder.noCenterCrop();
                // The large first cover gets radius 12 and the small ones get 8.
                builder.roundedCorners(i == 0 ? 12 : 8);
                ImageLoader2 imageLoader2 = builder.build();
                imageLoader2.into(covers.get(i), coverViews.get(i));
            } else {
                // Empty slots show the add-cover placeholder.
                coverViews.get(i).setImageResource(R.drawable.ic_update_cover_24px);
            }
        }
    }

    private void onPhotoPicked(File file) {
        uploadAvatar(file);
    }

    private void uploadAvatar(File file) {
        showLoading(R.string.uploading);
        // Set before the upload so photo taps made during it do nothing.
        uploading = true;
        fileUploadViewModel.uploadFromActivity(this, file);
    }

    private void onAvatarUploaded(ApiResult<String> result) {
        if (result.isSuccess()) {
            String imgUrl = result.getData();
            // Routes by the slot chosen when the options dialog opened.
            if (coverIndex == -1)
                saveAvatar(imgUrl);
            else
                updateCover(imgUrl);
        } else {
            // On failure only the flag is reset, and no local profile data changes.
            uploading = false;
            showMessage(R.string.upload_failed, false);
        }
    }

    private void saveAvatar(String imgUrl) {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        userInfoEdit.setAvatar(imgUrl);
        userViewModel.modifyUserInfo2(userInfoEdit).observe(this, result -> onAvatarSaved(result));
    }

    private void updateCover(String imgUrl) {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        List<String> newCovers = new ArrayList<>();
        newCovers.addAll(covers);
        // A filled slot is overwritten. An empty one appends. With two covers, tapping the fourth
        // slot (index 3) stores the URL at index 2, so the list stays packed.
        if (coverIndex < newCovers.size())
            newCovers.set(coverIndex, imgUrl);
        else
            newCovers.add(imgUrl);
        userInfoEdit.setCovers(newCovers);
        userViewModel.modifyUserInfo2(userInfoEdit).observe(this, result -> onUserInfoReceived(result));
    }

    private void onUserInfoReceived(ApiResult<UserInfo> result) {
        onUserInfoLoaded(result);
    }

    private void onAvatarSaved(ApiResult<UserInfo> result) {
        handleAvatarResult(result);
    }

    private void handleAvatarResult(ApiResult<UserInfo> result) {
        uploading = false;
        dismissLoading();
        if (result.isSuccess()) {
            UserInfo data = result.getData();
            // Only the avatar goes into the local userInfo. The full reply goes to
            // persistUserInfo.
            String avatarUrl = data.getUserBase().getAvatar();
            userInfo.getUserBase().setAvatar(avatarUrl);
            bindAvatar();
            persistUserInfo(data.getUserBase(), data.getUserDetail(), data.getUserPrivacy());
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    private void onUserInfoLoaded(ApiResult<UserInfo> result) {
        uploading = false;
        dismissLoading();
        if (result.isSuccess()) {
            // This local shadows the field, so the activity's userInfo keeps its old detail. Only
            // covers is refreshed.
            UserInfo userInfo = result.getData();
            // The reply is expected to carry a UserDetail. A null cover list becomes empty.
            List<String> newCovers = userInfo.getUserDetail().getCovers();
            covers = newCovers == null ? new ArrayList<>() : newCovers;
            loadCovers();
            persistUserInfo(userInfo.getUserBase(), userInfo.getUserDetail(), userInfo.getUserPrivacy());
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    private void saveUserInfo(UserInfoEdit userInfoEdit) {
        // Shows no loading and leaves the flag alone. The view was already updated before this
        // call and is not reverted if the save fails.
        userViewModel.modifyUserInfo2(userInfoEdit).observe(this, result -> onSaveInfoResult(result));
    }

    private void onSaveInfoResult(ApiResult<UserInfo> result) {
        onUserInfoUpdated(result);
    }

    private void onUserInfoUpdated(ApiResult<UserInfo> result) {
        if (result.isSuccess()) {
            UserInfo userInfo = result.getData();
            persistUserInfo(userInfo.getUserBase(), userInfo.getUserDetail(), userInfo.getUserPrivacy());
            // The server message is shown whether the save succeeds or fails.
            ToastUtils.showToast(this, result.getMessage());
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    /**
     * Pushes each profile field into the UserManager singleton, then builds a fresh User and
     * stores it through UserRepo. All three parts must be non-null.
     */
    public void persistUserInfo(UserBase userBase, UserDetail userDetail, UserPrivacy userPrivacy) {
        UserManager.getInstance().updateName(userBase.getName());
        UserManager.getInstance().updateAvatar(userBase.getAvatar());
        UserManager.getInstance().updateHeadwear(userBase.getHeadwear());
        UserManager.getInstance().updateCountry(userBase.getCountry());
        UserManager.getInstance().updateGender(userBase.getGender());
        UserManager.getInstance().updateLevel(userBase.getLevel());
        UserManager.getInstance().updateLevelIcon(userBase.getLevelIcon());
        UserManager.getInstance().updateVipLevel(userBase.getVipLevel());
        UserManager.getInstance().updateVipLevelIcon(userBase.getVipLevelIcon());

        UserManager.getInstance().updateAge(userDetail.getAge());
        UserManager.getInstance().updateBio(userDetail.getBio());
        UserManager.getInstance().updateCovers(userDetail.getCovers());

        UserManager.getInstance().updateBirthday(userPrivacy.getBirthday());

        User user = new User();
        // The token is carried over from the current UserManager user, since the profile reply has
        // no token field.
        user.setToken(UserManager.getInstance().getUser().getToken());
        user.setUid(userBase.getUid());
        user.setShortId(userBase.getShortId());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setHeadwear(userBase.getHeadwear());
        user.setCountry(userBase.getCountry());
        user.setGender(userBase.getGender());
        user.setLevelIcon(userBase.getLevelIcon());
        user.setLevel(userBase.getLevel());
        user.setVipLevel(userBase.getVipLevel());
        user.setVipLevelIcon(userBase.getVipLevelIcon());
        user.setAge(userDetail.getAge());
        user.setBio(userDetail.getBio());
        user.setCovers(userDetail.getCovers());
        user.setBirthday(userPrivacy.getBirthday());

        UserRepo userRepo = new UserRepo();
        userRepo.update(user);
    }
}
