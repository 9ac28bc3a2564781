/*
 * Dialog pinned to the bottom of the screen, with three ranking tabs for daily, weekly and monthly
 * periods, all for the same target id and contribution flag. newInstance puts both values in the
 * arguments. onCreate reads them and builds the tab adapter, onCreateView binds the views and
 * attaches that adapter, onActivityCreated sizes the window, and onDestroyView releases the
 * bindings. The adapter must exist before onCreateView runs, which the fragment lifecycle ensures
 * because onCreate comes first.
 */
package com.sm.pl.ui.rank.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R.id;
import com.sm.pl.R.layout;
import com.sm.pl.R.string;
import com.sm.pl.R.style;
import com.sm.pl.data.model.RankPeriod;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.rank.adapter.RankTabAdapter;
import com.sm.pl.ui.rank.fragment.BaseRankFragment;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

public class RankDialog extends BaseDialog {

  private Unbinder unbinder;

  @BindView(id.sl_tab)
  SlidingTabLayout mTabSl;
  @BindView(id.vp_pager)
  RtlViewPager mPagerVpr;


  private long targetId;
  private boolean isContribution;

  private String[] tabTitles;
  private RankTabAdapter tabAdapter;

  /**
   * List order must match the title order in initTabs, since the tab adapter pairs them by index.
   */
  private List<Fragment> createFragments() {
    BaseRankFragment fragmentDaily =
            BaseRankFragment.newInstance(this.targetId, isContribution, RankPeriod.DAILY);
    BaseRankFragment fragmentWeekly =
            BaseRankFragment.newInstance(this.targetId, isContribution, RankPeriod.WEEKLY);
    BaseRankFragment fragmentMonthly =
            BaseRankFragment.newInstance(this.targetId, isContribution, RankPeriod.MONTHLY);
    List<Fragment> result = new ArrayList<>();
    result.add(fragmentDaily);
    result.add(fragmentWeekly);
    result.add(fragmentMonthly);
    return result;
  }

  private void initTabs() {
    tabTitles = new String[]{
            getString(string.live_user_today_list),
            getString(string.live_week_list),
            getString(string.live_month_list)
    };
    // The child fragment manager ties the page fragments to this dialog's lifecycle rather than
    // the activity's.
    tabAdapter = new RankTabAdapter(getChildFragmentManager(), tabTitles, createFragments());
  }

  private void setupViewPager() {
    mPagerVpr.setAdapter(tabAdapter);
    // A limit equal to the tab count, here 3, keeps every page alive, so switching tabs does not
    // recreate or reload a fragment.
    mPagerVpr.setOffscreenPageLimit(tabTitles.length);
    mTabSl.setViewPager(mPagerVpr);
  }

  public static RankDialog newInstance(long targetId, boolean isContribution) {
    Bundle b = new Bundle();
    b.putLong("tid", targetId);
    b.putBoolean("rank_contribution", isContribution);
    RankDialog result = new RankDialog();
    result.setArguments(b);
    return result;
  }

  private void readArguments() {
    Bundle arguments = getArguments();
    // These keys must match newInstance; a dialog created without newInstance has null arguments
    // and fails here.
    targetId = arguments.getLong("tid");
    isContribution = arguments.getBoolean("rank_contribution");
    // Building the adapter here lets onCreateView attach it straight away.
    initTabs();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Window window = getDialog().getWindow();
    // Full width and a fixed 520dp height converted to pixels, anchored at the bottom of the
    // screen.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(520));
    window.setGravity(Gravity.BOTTOM);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, style.Theme_AppCompat_Light_Dialog_Rounded);
    readArguments();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = View.inflate(getActivity(), layout.dialog_rank, null);
    unbinder = ButterKnife.bind(this, root);
    // Must run after the bind call, because it uses the pager and tab fields that the binding
    // fills.
    setupViewPager();
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
