/*
 * Shows the login screen over a muted, looping video on a SurfaceView. The surface's lifetime
 * drives the player: surfaceCreated builds and starts it, and surfaceDestroyed and onDestroy
 * release it. ButterKnife routes button clicks to onClick, which starts Google sign-in in the view
 * model, opens phone entry, or opens the agreement or privacy page. Login outcomes return as
 * LoginEvent values on the view model's login state. Activity results are forwarded to the view
 * model so it can complete the Google flow.
 */
package com.sm.pl.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.pl.R;
import com.sm.pl.data.model.LogoutInfo;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.net.api.result.LoginEvent;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.util.Logger;
import com.sm.pl.vm.LoginViewModel;

import java.io.IOException;

/**
 * The login screen: a looping background video, Google sign-in, the phone entry and the terms
 * and privacy links. Started with a LogoutInfo of type KICK it ends the session as logout does and
 * first tells why it ended.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Background video in the assets; the surface stays dark when it is absent.
     */
    private static final String VIDEO_ASSET = "login_bg.mp4";

    @BindView(R.id.video_sv)
    SurfaceView mVideoSv;
    @BindView(R.id.google_rl)
    RelativeLayout mGoogleRl;
    @BindView(R.id.phone_iv)
    AppCompatImageView mPhoneIv;

    /**
     * Created and observed once in initView, so every login outcome arrives through
     * handleLoginEvent.
     */
    private LoginViewModel loginViewModel;
    /**
     * Null whenever no video is set up. releaseVideo releases it and clears it, so a repeated
     * release does nothing.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Login after a logout or a kick: the previous screens are cleared. logoutInfo may be null.
     */
    public static Intent createIntent(Context context, LogoutInfo logoutInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("logout_info", logoutInfo);
        // With both flags, the existing task is emptied before this activity starts, and the
        // intent can also be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Login after the user logged out.
     */
    public static Intent getStartIntent(Context context) {
        return createIntent(context, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginState().observe(this, this::handleLoginEvent);
    }

    @Override
    protected void initEvent() {
        // Views are bound here, not in initView, so the @BindView fields are still null during
        // initView. The surface callback below needs mVideoSv bound first.
        ButterKnife.bind(this);
        mVideoSv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // Pairs with surfaceDestroyed, so a surface recreated on returning to the screen
                // gets a fresh player.
                startVideo(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                releaseVideo();
            }
        });
    }

    @Override
    protected void loadData() {
        LogoutInfo logoutInfo = getIntent().getParcelableExtra("logout_info");
        // Compares the enum name with the string type, so a null or any other type skips both the
        // logout call and the message.
        if (logoutInfo != null && LogoutInfo.Type.KICK.name().equals(logoutInfo.getType())) {
            // The logout happens before the dialog is shown, so the session ends even if the user
            // never taps OK.
            loginViewModel.logout();
            showKickMessage(logoutInfo.getContent());
        }
    }

    private void showKickMessage(String message) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
        confirmDialog.setMessage(message);
        // With cancel hidden, OK is the only button, and it just closes the dialog.
        confirmDialog.setCancelVisible(false);
        confirmDialog.setOkListener(view -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.show(getSupportFragmentManager(), "kickDialog");
    }

    /**
     * Muted and looping.
     */
    private void startVideo(SurfaceHolder holder) {
        // The descriptor closes when this block ends. setDataSource has already returned by then,
        // and prepareAsync then runs on its own.
        try (AssetFileDescriptor fd = getAssets().openFd(VIDEO_ASSET)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
            // prepareAsync returns at once, and playback begins from this prepared callback.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A missing or unreadable asset lands here. The half-built player is released and the
            // surface stays without video.
            Logger.e("LoginActivity", e.getMessage());
            releaseVideo();
        }
    }

    private void releaseVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick({R.id.google_rl, R.id.phone_iv, R.id.login_terms_tv, R.id.login_privacy_tv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.google_rl:
                loginViewModel.startGoogleLogin(this);
                break;
            case R.id.phone_iv:
                startActivity(new Intent(this, PhoneNumberActivity.class));
                break;
            case R.id.login_terms_tv:
                // The base URL is read on each tap, so a changed H5 base applies to the next
                // click.
                startActivity(WebViewActivity.createUrlIntent(this, BaseUrlManager.getH5BaseUrl() + "/agreement.html"));
                break;
            case R.id.login_privacy_tv:
                startActivity(WebViewActivity.createUrlIntent(this, BaseUrlManager.getH5BaseUrl() + "/privacy.html"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Google sign-in result (request code 100) is read by the view model.
        loginViewModel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 1 opens the main screen, 5 asks for the profile of a new account, 2 to 4 report failures.
     */
    private void handleLoginEvent(LoginEvent event) {
        // Codes outside 1 to 5 match no case and are ignored.
        switch (event.getEvent()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createIntentWithFlags(this, event.getCheckin(), true));
                // Finishing removes login from the stack, so Back from the main screen does not
                // return here.
                finish();
                break;
            case 2:
                showMessage(event.getMessage(), false);
                break;
            case 3:
                showMessage(R.string.login_failed, false);
                break;
            case 4:
                showMessage(R.string.login_cancelled, false);
                break;
            case 5:
                dismissLoading();
                // Unlike case 1, login is not finished here and stays below the profile screen.
                startActivity(FillProfileActivity.createThirdPartRegisterIntent(this, event.getThirdPartRegisterInfo()));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released again in case the surface callback did not run. releaseVideo does nothing on
        // the second call.
        releaseVideo();
    }
}
