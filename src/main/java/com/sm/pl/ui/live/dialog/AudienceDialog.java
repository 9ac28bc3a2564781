/*
 * Shows a bottom sheet with two swipeable tabs, the live room's audience list and its admin list,
 * each with a count in its header. newInstance packs the room data into arguments. onCreate sets
 * the style, and parseArguments then reads those arguments, registers for EventBus events and
 * builds both tab fragments. onCreateView binds the views and initViews wires the pager, and
 * onActivityCreated sizes the window. Tab colors follow both swipes and header taps, and the admin
 * count is refreshed from AdminChangedEvent.
 */
package com.sm.pl.ui.live.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.event.AdminChangedEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.AudienceTabAdapter;
import com.sm.pl.ui.live.fragment.AdminFragment;
import com.sm.pl.ui.live.fragment.AudienceFragment;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceDialog extends BaseDialog {

    @BindView(R.id.audience_tv)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.audience_count_tv)
    AppCompatTextView mAudienceCountTv;
    @BindView(R.id.admin_tv)
    AppCompatTextView mAdminTv;
    @BindView(R.id.admin_count_tv)
    AppCompatTextView mAdminCountTv;
    @BindView(R.id.container_vpr)
    RtlViewPager mContainerVpr;

    private Unbinder unbinder;

    private Typeface typeface;

    private boolean isAnchor;
    private long liveId;
    private long audienceCount;
    private int adminLimit;

    private List<Fragment> fragments;

    private AudienceTabAdapter tabAdapter;

    /**
     * Needs the arguments set by newInstance, with matching keys. The order of the fragments fixes
     * the tab indexes: 0 is audience and 1 is admin, which selectTab and onClick assume.
     */
    private void parseArguments() {
        EventBus.getDefault().register(this);

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/sspb.otf");

        Bundle args = getArguments();
        isAnchor = args.getBoolean("is_anchor");
        liveId = args.getLong("live_id");
        audienceCount = args.getLong("audience_count");
        adminLimit = args.getInt("admin_limit");

        fragments = new ArrayList<>();
        fragments.add(AudienceFragment.newInstance(liveId));
        fragments.add(AdminFragment.newInstance(isAnchor, liveId, adminLimit));
    }

    private void initViews() {
        mAudienceCountTv.setTypeface(typeface);
        mAdminCountTv.setTypeface(typeface);

        // The audience count is set once from the arguments; the admin count keeps its layout text
        // until the first AdminChangedEvent.
        mAudienceCountTv.setText(NumberFormatter.formatCount(audienceCount));

        tabAdapter = new AudienceTabAdapter(getChildFragmentManager(), fragments);

        mContainerVpr.setAdapter(tabAdapter);
        // With two pages the limit is 2, so both fragments stay created and keep their state while
        // the user switches tabs.
        mContainerVpr.setOffscreenPageLimit(fragments.size());
        mContainerVpr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void updateAdminCount(int adminCount) {
        String template = getContext().getString(R.string.admin_count);
        // Locale.ENGLISH keeps Western digits whatever the device locale. The template takes the
        // current count and then the limit, so a template of "%d/%d" with 3 admins and a limit of
        // 5 gives "3/5".
        String adminStr = String.format(Locale.ENGLISH, template, adminCount, adminLimit);
        mAdminCountTv.setText(adminStr);
    }

    public static AudienceDialog newInstance(boolean isAnchor, long liveId, long audienceCount, int adminLimit) {
        Bundle args = new Bundle();
        args.putBoolean("is_anchor", isAnchor);
        args.putLong("live_id", liveId);
        args.putLong("audience_count", audienceCount);
        args.putInt("admin_limit", adminLimit);

        AudienceDialog dialog = new AudienceDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Runs once the dialog window exists; full width, a fixed height of 520dp converted to
        // pixels, anchored to the bottom.
        window.setLayout(-1, DensityUtils.dpToPx(520));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the title bar; setStyle has effect only before the dialog is
        // created, so it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MaterialDialog);

        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.fragment_dialog_audience, null);
        unbinder = ButterKnife.bind(this, content);

        initViews();

        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread, queued behind the poster, so touching the text
     * view here happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAdminChangedEvent(AdminChangedEvent event) {
        updateAdminCount(event.getAdminCount());
    }

    /**
     * Darkens the labels of the selected tab and greys the other tab's labels; any position other
     * than 0 or 1 greys both.
     */
    public void selectTab(int position) {
        int grey = Color.parseColor("#ACACAC");
        int black = getResources().getColor(R.color.black);

        mAudienceTv.setTextColor(position == 0 ? black : grey);
        mAudienceCountTv.setTextColor(position == 0 ? black : grey);

        mAdminTv.setTextColor(position == 1 ? black : grey);
        mAdminCountTv.setTextColor(position == 1 ? black : grey);

    }

    @OnClick
    void onClick(View view) {
        // Colors change at once on tap. When the page actually changes, onPageSelected calls
        // selectTab again with the same position, which leaves the colors the same.
        switch (view.getId()) {
            case R.id.audience_container:
                selectTab(0);
                mContainerVpr.setCurrentItem(0);
                break;

            case R.id.admin_container:
                selectTab(1);
                mContainerVpr.setCurrentItem(1);
                break;
        }
    }
}
