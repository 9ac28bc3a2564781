/*
 * Full-screen dialog that plays a level-up SVGA animation and dismisses itself when the animation
 * finishes. newInstance stores the level in the arguments, and onCreate reads it back.
 * onCreateDialog binds the SVGA view, starts parsing the asset and registers a callback whose
 * onFinished dismisses the dialog. When parsing completes, a dynamic entity fills the file's
 * "Level" slot with the formatted level. If a user is present, it fills the "Avatar" slot with
 * their circular avatar before setting the drawable and starting playback.
 */
package com.sm.pl.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.BitmapUtils;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;

import java.util.Locale;

/*等级升级动画*/
public class LevelUpgradeDialog extends BaseDialog {

    private Unbinder unbinder;

    /**
     * Saved in onCreateDialog and used later by the parse callback for assets, strings and image
     * loading.
     */
    private Context context;

    private int level;

    public static LevelUpgradeDialog newInstance(int level) {
        Bundle args = new Bundle();
        args.putInt("level", level);
        LevelUpgradeDialog fragment = new LevelUpgradeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupCallback() {
        // Only onFinished acts; pause, repeat and step events are ignored.
        mLevelUpgradeSiv.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 if the dialog was created without newInstance arguments.
        level = getArguments().getInt("level");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        context = getContext();
        View view = View.inflate(context, R.layout.dialog_level_upgrade, null);
        unbinder = ButterKnife.bind(LevelUpgradeDialog.this, view);

        Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Translucent);
        dialog.setContentView(view);
        // Stretches the window to fill the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        playLevelAnimation();
        setupCallback();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @BindView(R.id.level_upgrade_siv)
    SVGAImageView mLevelUpgradeSiv;

    private void playLevelAnimation() {
        SVGAParser parser = new SVGAParser(context);
        parser.parse("svga/lu.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                // The view is null once onDestroyView has unbound it before parsing ends. The
                // isAnimating check prevents a restart over a running animation.
                if (mLevelUpgradeSiv != null && !mLevelUpgradeSiv.isAnimating()) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.parseColor("#FFFFFF"));
                    textPaint.setTextSize(DensityUtils.spToPx(20));
                    textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sspb.otf"));
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale is. "Level"
                    // is the slot key inside the SVGA file.
                    dynamicEntity.setDynamicText(String.format(Locale.ENGLISH, context.getString(R.string.l_letter), level), textPaint, "Level");

                    User user = UserManager.getInstance().getUser();
                    if (user != null) {
                        // The avatar is scaled to 100 by 100, cropped to a circle and placed in
                        // the "Avatar" slot. Without a user, that slot is not filled.
                        ImageLoader2.loadBitmap(context, user.getAvatar(), bitmap -> dynamicEntity.setDynamicImage(BitmapUtils.toCircle(BitmapUtils.resize(bitmap, 100, 100)), "Avatar"));
                    }

                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    mLevelUpgradeSiv.setImageDrawable(drawable);
                    mLevelUpgradeSiv.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
