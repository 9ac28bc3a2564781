/*
 * Lets the user pick the app language from a list and apply it. loadData highlights the saved
 * choice. Item clicks move the highlight and enable Done only when a different row is chosen. Done
 * saves the choice, switches the locale of both this activity and the application, then restarts
 * MainActivity in a fresh task.
 */
package com.sm.pl.ui.me.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.data.model.Language;
import com.sm.pl.data.repository.I18nRepo;
import com.sm.pl.data.repository.LanguageRepo;
import com.sm.pl.util.LocaleHelper;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.me.setting.adapter.LanguageAdapter;

import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    @BindView(R.id.tv_done)
    AppCompatTextView mDoneTv;
    @BindView(R.id.rv_languages)
    RecyclerView mLanguageRv;
    private LanguageRepo languageRepo;
    private LanguageAdapter languageAdapter;
    /**
     * Position of the saved language in the list; tapping that row leaves Done disabled.
     */
    private int selectedPosition;
    private Language selectedLanguage;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, LanguageActivity.class);
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task drops every screen created under the old locale, so MainActivity
        // starts as the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void onLanguageItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedLanguage = languageAdapter.getItem(position);
        // Done is enabled only when the tapped row differs from the saved one: with the saved row
        // at 2, tapping 2 disables it and tapping 0 enables it.
        mDoneTv.setEnabled(selectedPosition != position);
        languageAdapter.setSelectedPosition(position);
        // Redraws all rows so the previous highlight is removed.
        languageAdapter.notifyDataSetChanged();
    }

    private void applyLocale() {
        String language = selectedLanguage.getLanguage();
        String country = selectedLanguage.getCountry();
        Locale locale;
        // No language and no country means following the system locale
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(country)) {
            // Resources.getSystem reflects the device configuration, not a locale the app has set
            // on its own contexts.
            locale = Resources.getSystem().getConfiguration().locale;
        } else {
            locale = new Locale(language, country);
        }
        LocaleHelper.setLocale(this, locale);
        // Both contexts are updated so resources loaded through the application context also use
        // the new locale.
        LocaleHelper.setLocale(PearApplication.getInstance(), locale);
    }

    @Override
    protected void loadData() {
        List<Language> sysLanguages = languageRepo.loadAll();
        // This local shadows the field, so the field stays unset until a row is clicked.
        Language selectedLanguage = languageRepo.getSelectedLanguage();
        // Matches by name; if nothing matches, selectedPosition keeps its previous value and this
        // loop highlights no row.
        for (int i = 0; i < sysLanguages.size(); i++) {
            if (sysLanguages.get(i).getName().equals(selectedLanguage.getName())) {
                selectedPosition = i;
                languageAdapter.setSelectedPosition(i);
                break;
            }
        }
        languageAdapter.setNewData(sysLanguages);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                // Saves first so the stored choice survives the restart, then applies the locale
                // before launching the new task.
                languageRepo.saveSelectedLanguage(selectedLanguage);
                I18nRepo.getInstance().checkResource();
                applyLocale();
                navigateToMain();
                break;
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        languageRepo = new LanguageRepo(this);
        languageAdapter = new LanguageAdapter();
        languageAdapter.setOnItemClickListener(this::onLanguageItemClick);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        mLanguageRv.setLayoutManager(new LinearLayoutManager(this));
        mLanguageRv.setAdapter(languageAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }
}
