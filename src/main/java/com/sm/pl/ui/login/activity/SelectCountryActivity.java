/*
 * Lets the user pick a country from a searchable, letter-indexed list and returns the choice to
 * the caller. Depending on the "login" extra, the view model supplies either the login set or the
 * full set of countries into the countries list that backs the adapter. Typing filters that list
 * into a new adapter list. The side bar scrolls using the view model's section index map, and
 * tapping a row finishes with RESULT_OK and the chosen Country under "country". The search box
 * hides while the user drags further into the list and returns when dragging back or when the
 * first row is fully visible.
 */
package com.sm.pl.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.Country;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.login.adapter.SelectCountryAdapter;
import com.sm.pl.ui.widget.SideBar;
import com.sm.pl.vm.SelectCountryViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 国籍区号选择
 */
public class SelectCountryActivity extends BaseActivity {
    @BindView(R.id.edit_word)
    AppCompatEditText mWordEdt;
    @BindView(R.id.iv_clear)
    AppCompatImageView mClearIv;
    @BindView(R.id.rv_countries)
    RecyclerView mCountryRv;
    @BindView(R.id.sb_index)
    SideBar mIndexSb;
    @BindView(R.id.fl_input)
    FrameLayout mSearchFl;

    private SelectCountryViewModel viewModel;
    private SelectCountryAdapter adapter;
    /**
     * countries is the full unfiltered list and the same object the adapter starts with, so
     * onCountriesChanged refills it in place instead of replacing it.
     */
    private List<Country> countries;

    /**
     * Read from the "login" extra; it decides which pair of requests loadData makes.
     */
    private boolean loginMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        loginMode = getIntent().getBooleanExtra("login", false);
        countries = new ArrayList<>();
        adapter = new SelectCountryAdapter(countries);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });

        viewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
        viewModel.getCountries().observe(SelectCountryActivity.this, countries -> {
            onCountriesChanged(countries);
        });
    }

    @Override
    protected void loadData() {
        if (loginMode) {
            // Both the country list and the section index map are requested; scrollToLetter reads
            // the map later.
            viewModel.requestLoginCountries();
            viewModel.requestLoginSectionIndexes();
        } else {
            viewModel.requestCountries();
            viewModel.requestSectionIndexes();
        }
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        // Clicking the clear icon empties the search field, which runs the text watcher below with
        // an empty word.
        mClearIv.setOnClickListener(this::clearInput);

        mWordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = s.toString();
                // With a search term, the side bar is hidden, because its index positions refer to
                // the full list.
                if (word.length() > 0) {
                    mClearIv.setVisibility(View.VISIBLE);
                    mIndexSb.setVisibility(View.GONE);
                } else {
                    mClearIv.setVisibility(View.GONE);
                    mIndexSb.setVisibility(View.VISIBLE);
                    // On empty text the full list is put back before filter runs. filter("") then
                    // keeps every country, because every name contains the empty string.
                    adapter.setNewData(countries);
                    adapter.notifyDataSetChanged();
                }
                filter(word);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mCountryRv.setLayoutManager(layoutManager);
        mCountryRv.setAdapter(adapter);
        mCountryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only user drags toggle the box: dy < 0 (toward the top) shows it and dy > 0
                // hides it, while flings and programmatic scrolls leave it as it is.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mSearchFl.setVisibility(dy < 0 ? View.VISIBLE : View.GONE);
                }
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Whenever the first item is fully visible, the box is shown regardless of scroll
                // direction.
                if (firstPosition == 0) {
                    mSearchFl.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter shows this layout when filtering leaves no rows.
        adapter.setEmptyView(R.layout.layout_country_search_empty, mCountryRv);

        // The side bar's position argument is unused; only the letter drives the scroll.
        mIndexSb.setOnLetterChangedListener((position, letter) -> {
            scrollToLetter(layoutManager, position, letter);
        });
    }

    /**
     * Back finishes without setting a result, so the caller receives RESULT_CANCELED.
     */
    @OnClick({R.id.iv_back, R.id.iv_clear})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                mWordEdt.getText().clear();
                break;
        }
    }

    private void clearInput(View view) {
        mWordEdt.getText().clear();
    }

    private void onCountriesChanged(List<Country> countries) {
        this.countries.clear();
        this.countries.addAll(countries);

        adapter.notifyDataSetChanged();
    }

    private void scrollToLetter(LinearLayoutManager layoutManager, int position, String letter) {
        Map<String, Integer> indexMap = viewModel.getSectionIndexes().getValue();
        Integer index = indexMap.get(letter);
        // A letter missing from the map scrolls to position 0; a letter mapped to 12 puts row 12
        // at the top edge with zero offset.
        layoutManager.scrollToPositionWithOffset(index == null ? 0 : index, 0);
    }

    private void filter(String word) {
        List<Country> filterList = new ArrayList<>();
        for (Country country : countries) {
            // A word made only of digits is matched against the dialing code by substring, so "4"
            // matches "44" and "49". Any other word, including "+44", is matched
            // case-insensitively against the full name.
            if (word.matches("\\d+")) {
                if (country.getCode().contains(word)) {
                    filterList.add(country);
                }
            } else {
                if (country.getFullName().toUpperCase().contains(word.toUpperCase())) {
                    filterList.add(country);
                }
            }
        }
        // The adapter gets a fresh list, so countries stays intact for the next search.
        adapter.setNewData(filterList);
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from this.adapter, which holds the currently filtered list, so the
        // position maps to the row the user tapped.
        Country country = this.adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("country", country);

        setResult(RESULT_OK, intent);
        this.finish();
    }

    public static Intent createIntent(Context context, boolean login) {
        Intent intent = new Intent(context, SelectCountryActivity.class);
        // Stored under the "login" key that initView reads back into loginMode.
        intent.putExtra("login", login);
        return intent;
    }
}
