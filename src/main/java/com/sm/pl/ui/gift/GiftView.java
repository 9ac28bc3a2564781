/*
 * Builds a paged gift picker. setData splits the gift list into pages of eight and wraps each page
 * in a GiftFragment, which GiftTabAdapter hands to the ViewPager2. When there is more than one
 * page, it adds one radio button per page as an indicator kept in step with the selected page.
 * With no gifts or no fragment host, it shows only an empty-state text.
 */
package com.sm.pl.ui.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.sm.pl.R;
import com.sm.pl.data.model.Gift;

import java.util.ArrayList;
import java.util.List;

public class GiftView extends LinearLayoutCompat {
  private ViewPager2 viewPager;
  private RadioGroup radioGroup;
  private AppCompatTextView emptyText;
  private List<RadioButton> radioButtons;

  public GiftView(Context context) {
    this(context, null);
  }

  public GiftView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // inflate with this as root attaches view_gift to this layout and returns this, so the lookups
    // below search the inflated children.
    View view = inflate(context, R.layout.view_gift, this);
    viewPager = view.findViewById(R.id.view_pager);
    radioGroup = view.findViewById(R.id.radio_group);
    emptyText = view.findViewById(R.id.empty_txt);
  }

  public void setData(FragmentManager fragmentManager, Lifecycle lifecycle, List<Gift> gifts, long liveId, long newsId, String from, boolean showCombo, boolean isBag) {
    if (fragmentManager == null || lifecycle == null || gifts == null || gifts.isEmpty()) {
      emptyText.setVisibility(VISIBLE);
      // no_data is shown for a bag and no_gift otherwise.
      emptyText.setText(isBag ? R.string.no_data : R.string.no_gift);
      return;
    }
    int num = 8;//每页显示8个item
    // For example, 20 gifts give 20 / 8 = 2 with remainder 4, so 3 pages. 5 gifts give 0, which
    // becomes 1 page. 16 gifts give exactly 2.
    int pageCount = gifts.size() / num;//总的页数
    if (pageCount == 0) {
      pageCount = 1;//只有一页
    } else if (gifts.size() % num > 0) {
      pageCount += 1;//有多页
    }
    List<Fragment> fragments = new ArrayList<>();
    radioButtons = new ArrayList<>();
    radioGroup.removeAllViews();
    for (int i = 1; i <= pageCount; i++) {
      int start = (i - 1) * num;
      int end = i * num;
      // end is clamped to the list size, so with 20 gifts the third page covers indices 16 to 19.
      // The sublist is copied into an ArrayList because newInstance puts it into a Bundle.
      end = end > gifts.size() ? gifts.size() : end;
      List<Gift> sub = gifts.subList(start, end);
      fragments.add(GiftFragment.newInstance(new ArrayList<>(sub), liveId, newsId, from, showCombo, isBag));
    }
    int pageSize = fragments.size();
    // A single page gets no indicator, which leaves radioButtons empty, so the checks below do
    // nothing.
    if (pageSize > 1) {
      for (int i = 0; i < pageSize; i++) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButtons.add(radioButton);
        radioButton.setButtonDrawable(R.drawable.selector_gift_indicator);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.addView(radioButton, layoutParams);
      }
    }
    GiftTabAdapter adapter = new GiftTabAdapter(fragmentManager, lifecycle, fragments);
    viewPager.setAdapter(adapter);
    // Keeps every page's fragment alive instead of recreating pages as the user swipes.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        if (radioButtons != null && !radioButtons.isEmpty()) {
          radioButtons.get(position).setChecked(true);
        }
      }
    });
    if (radioButtons != null && !radioButtons.isEmpty()) {
      radioButtons.get(0).setChecked(true);
    }
  }
}
