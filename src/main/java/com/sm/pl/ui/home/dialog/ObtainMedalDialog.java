/*
 * Shows a medal award read from a ChatMedalGrant stored in the arguments under "medal_grant": the
 * medal's name, its image loaded from a URL, an animated light view and a tappable tip line.
 * onCreate reads the grant first, then onCreateDialog inflates and binds the views, sizes the
 * window to 320dp square and fills the views in bindData. The arguments must therefore be set
 * before the dialog is created. Tapping the tip opens the medals web page with the user's uid and
 * token; the dismiss view closes the dialog.
 */
package com.sm.pl.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.chat.ChatMedalGrant;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.util.DensityUtils;

public class ObtainMedalDialog extends BaseDialog {

    private Unbinder unbinder;

    @BindView(R.id.light_iv)
    View mLightView;
    @BindView(R.id.icon_iv)
    AppCompatImageView mIconTv;
    @BindView(R.id.name_tv)
    AppCompatTextView mNameTv;
    @BindView(R.id.tv_tips)
    AppCompatTextView mTipsTv;

    private ChatMedalGrant medalGrant;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and a missing key leaves medalGrant null, which
        // fails later in bindData.
        medalGrant = getArguments().getParcelable("medal_grant");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        View view = View.inflate(context, R.layout.dialog_medal, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.AnimDialog);
        dialog.setContentView(view);
        // Both sides are 320dp converted to pixels, so the window is square whatever the content
        // measures.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(320), DensityUtils.dpToPx(320));
        bindData(context);
        return dialog;
    }

    private void bindData(Context context) {
        // The linear interpolator runs the animation at constant speed, with no easing at its
        // start or end.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.medal_light);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        mLightView.startAnimation(animation);
        mNameTv.setText(medalGrant.getName());
        // Two font spans build the tip line: the "obtained" text in white, then the medals link
        // text in amber inside brackets. Html.fromHtml turns them into colored spans.
        String tips = "<font color='#FFFFFF'>" + getString(R.string.obtained) + "</font>" +
                " <font color='#FFC000'>[" + getString(R.string.my_medals_view) + "]</font>";
        mTipsTv.setText(Html.fromHtml(tips));
        new ImageLoader2.Builder(context).build().into(medalGrant.getUrl(), mIconTv);
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before onCreateDialog assigned unbinder.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The annotation lists no ids. The generated binding attaches this handler to tv_tips and
     * iv_dismiss.
     */
    @OnClick
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_tips) {
            User user = UserManager.getInstance().getUser();
            long uid = user.getUid();
            String token = user.getToken();
            String baseUrl = BaseUrlManager.getBaseUrl();
            // The page URL is the base URL plus a fixed path, with the current user's uid and
            // token appended by PageRouter.
            String url = PageRouter.appendUidAndToken(baseUrl + "/h5/medals/index.html", uid, token);
            String title = getString(R.string.my_medals_view);
            startActivity(WebViewActivity.createIntent(getContext(), url, title));
        } else if (id == R.id.iv_dismiss) {
            // The state-loss variant avoids an exception if the click arrives after the fragment's
            // state has been saved.
            dismissAllowingStateLoss();
        }
    }
}
