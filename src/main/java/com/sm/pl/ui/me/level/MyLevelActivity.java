/*
 * Shows the signed-in user's avatar, current and next level, experience and progress toward the
 * next level. initView creates the view model, initEvent binds the views and applies a custom
 * font, and loadData loads the avatar and requests the level data. A successful result fills the
 * texts and progress bar from the Level. A failure shows the server message and sets every field
 * to zero.
 */
package com.sm.pl.ui.me.level;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.Level;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.vm.UserViewModel;

/**
 * 我的等级
 */
public class MyLevelActivity extends BaseActivity {
    @BindView(R.id.avatar_iv)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.level_tv)
    AppCompatTextView mLevelTv;
    @BindView(R.id.cur_level_tv)
    AppCompatTextView mCurLevelTv;
    @BindView(R.id.next_level_tv)
    AppCompatTextView mNextLevelTv;
    @BindView(R.id.my_exp_tv)
    AppCompatTextView mMyExpTv;
    @BindView(R.id.next_level_exp_tv)
    AppCompatTextView mNextLevelExpTv;
    @BindView(R.id.progress_pbr)
    ProgressBar mProgressPbr;
    private Unbinder unbinder;
    private UserViewModel userViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_level;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void initEvent() {
        unbinder = ButterKnife.bind(this);
        // The asset font is applied only to the three level texts, not to the experience texts.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/sspb.otf");
        mCurLevelTv.setTypeface(tf);
        mNextLevelTv.setTypeface(tf);
        mLevelTv.setTypeface(tf);
    }

    @Override
    protected void loadData() {
        loadAvatar();
        observeUserLevel();
    }

    private void loadAvatar() {
        // The avatar URL comes from UserManager's current user; the same default image serves as
        // placeholder and error image, so a failed load looks like a missing avatar.
        String avatar = UserManager.getInstance().getUser().getAvatar();
        ImageLoader2.Builder builder = new ImageLoader2.Builder(this);
        builder.noCrossFade();
        builder.placeholder(R.mipmap.ic_ava_default);
        builder.error(R.mipmap.ic_ava_default);
        builder.build().into(avatar, mAvatarIv);
    }

    private void observeUserLevel() {
        // The loading indicator is dismissed in onLevelResult on success.
        showDefaultLoading();
        userViewModel.fetchLevel2()
                .observe(this, it -> onLevelResult(it));
    }

    private void onLevelResult(ApiResult<Level> result) {
        if (result.isSuccess()) {
            dismissLoading();
            showLevel(result.getData());
        } else {
            showMessage(result.getMessage(), false);
            showDefaultLevel();
        }
    }

    private void showLevel(Level level) {
        // Null data leaves the views exactly as the layout drew them.
        if (null == level) {
            return;
        }
        String curLevel = formatLevel(level.getCurrentLevel());
        String nextLevel = formatLevel(level.getNextLevel());

        String myExp = formatExp(level.getCurrentExp());
        String nextLevelExp = formatNextLevelExp(level.getNextLevelExp());
        // Percentage of the current level's span already earned, in integer arithmetic; with
        // currentLevelExp 100, nextLevelExp 300 and currentExp 250 it is 100*(250-100)/(300-100) =
        // 75. Multiplying before dividing keeps the fraction from truncating to 0.
        int progress = 100 * (level.getCurrentExp() - level.getCurrentLevelExp()) / (level.getNextLevelExp() - level.getCurrentLevelExp());

        mLevelTv.setText(curLevel);
        // The current level is shown in two places: the headline text and the start of the
        // progress bar.
        mCurLevelTv.setText(curLevel);
        mNextLevelTv.setText(nextLevel);
        mMyExpTv.setText(myExp);
        mNextLevelExpTv.setText(nextLevelExp);
        mProgressPbr.setProgress(progress);
    }

    private void showDefaultLevel() {
        // The failure path shows level 0 at both ends of the bar, so the next level is not
        // derived.
        String curLevel = formatLevel(0);
        String nextLevel = formatLevel(0);

        String myExp = formatExp(0);
        String nextLevelExp = formatNextLevelExp(0);

        mLevelTv.setText(curLevel);
        mCurLevelTv.setText(curLevel);
        mNextLevelTv.setText(nextLevel);
        mMyExpTv.setText(myExp);
        mNextLevelExpTv.setText(nextLevelExp);
        mProgressPbr.setProgress(0);
    }

    private String formatLevel(int level) {
        // The number fills the placeholder in the string resource template; the same applies to
        // the two experience formatters.
        return String.format(getString(R.string.level_template), level);
    }

    private String formatExp(int exp) {
        return String.format(getString(R.string.my_exp_template), exp);
    }

    private String formatNextLevelExp(int exp) {
        return String.format(getString(R.string.next_level_exp_template), exp);
    }

    /**
     * No ids are listed here; MyLevelActivity_ViewBinding attaches this to back_iv.
     */
    @OnClick
    void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound views and removes the back listener before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

}
