/*
 * Full-screen transparent dialog that plays an SVGA animation fetched from a URL passed in through
 * the fragment arguments. newInstance stores the URL, onCreate reads it back, and onCreateDialog
 * inflates and binds the layout before starting the download, so the parse callback finds sivCar
 * already set. Closing goes through the click wired in the generated binding class, and
 * onDestroyView stops playback before unbinding.
 */
package com.sm.pl.ui.me.store;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;

import java.net.MalformedURLException;
import java.net.URL;

public class CarPreviewDialog extends BaseDialog {

    private Unbinder unbinder;
    private String svgaUrl;

    @BindView(R.id.siv_car)
    SVGAImageView sivCar;

    /**
     * The URL travels in the arguments bundle so it survives the fragment being recreated.
     */
    public static CarPreviewDialog newInstance(String svgaUrl) {
        Bundle args = new Bundle();
        args.putString("svgaUrl", svgaUrl);
        CarPreviewDialog fragment = new CarPreviewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the string cannot be parsed as a URL, url stays null and nothing is requested, leaving
     * the animation view blank.
     */
    private void loadSvga() {
        URL url = null;
        try {
            url = new URL(svgaUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null) {
            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromURL(url,
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                            // unbind sets sivCar to null, so a download that completes after the
                            // view is destroyed is dropped here.
                            if (null != sivCar) {
                                sivCar.setVideoItem(videoEntity);
                                sivCar.startAnimation();
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    @OnClick
    public void onCloseClick() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            svgaUrl = args.getString("svgaUrl");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_car_preview, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getContext(), R.style.TransparentDialog);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadSvga();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback before unbind clears sivCar; reversing the two calls would dereference
        // null.
        sivCar.stopAnimation();
        if (null != unbinder) {
            unbinder.unbind();
        }
    }
}
