/*
 * Edits one profile text and returns it to the caller; the intent's "type" extra picks the
 * nickname (0) or the bio (any other value). initEvent sets the title, hint, length cap and line
 * layout for that type. It then installs a watcher that updates the character counter and, for the
 * nickname, the done button. Done returns RESULT_OK with the type and the text, while back
 * finishes without result data. Each button also logs an analytics event matching the type.
 */
package com.sm.pl.ui.me.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.KeyboardUtils;
import com.sm.pl.ui.base.BaseActivity;

public class EditNameBioActivity extends BaseActivity {

    @BindView(R.id.doneTv)
    AppCompatTextView doneTv;
    @BindView(R.id.titleTv)
    AppCompatTextView titleTv;
    @BindView(R.id.contentEt)
    AppCompatEditText contentEt;
    @BindView(R.id.limitTv)
    AppCompatTextView limitTv;


    private int editType;
    private String initialContent;
    /**
     * 16 for the nickname and 100 for the bio; set in initEvent and shared by the length filter
     * and the counter.
     */
    private int maxLength;

    @OnClick({R.id.back_btn, R.id.doneTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                if (editType == 0) {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_NAME_RETURN);
                } else {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_BIO_RETURN);
                }
                finish();
                break;
            case R.id.doneTv:
                if (editType == 0) {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_NAME_DONE);
                } else {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_EDIT_BIO_DONE);
                }
                Intent data = new Intent();
                data.putExtra("type", editType);
                // The text is returned as typed, without trimming.
                data.putExtra("content", contentEt.getText().toString());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name_bio;

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        editType = getIntent().getIntExtra("type", 0);
        initialContent = getIntent().getStringExtra("content");
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        if (editType == 0) {
            titleTv.setText(R.string.nick_name);
            maxLength = 16;
            contentEt.setHint(R.string.what_is_your_name);
            contentEt.setSingleLine();
        } else {
            titleTv.setText(R.string.bio);
            maxLength = 100;
            contentEt.setHint(R.string.ask_me_anything);
            contentEt.setSingleLine(false);
            contentEt.setMaxLines(5);
            // The cast requires contentEt's parent to be a LinearLayout; the bio box is fixed at
            // 140 dp tall.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentEt.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(140);
            contentEt.setLayoutParams(layoutParams);
        }
        // LengthFilter caps typed and pasted input at maxLength characters and also truncates text
        // passed to setText, so a 20-character stored name shows as its first 16.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        contentEt.setFilters(filters);
        // Placeholder count; the setText below triggers the watcher, which replaces it with the
        // real length.
        limitTv.setText("0/" + maxLength);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the nickname disables done when blank after trimming; the bio can be
                // returned empty.
                if (editType == 0) {
                    doneTv.setEnabled(!contentEt.getText().toString().trim().equals(""));
                }
                // Counts untrimmed characters, so "Ann " shows 4/16.
                limitTv.setText(contentEt.getText().toString().length() + "/" + maxLength);
            }
        });
        // Set after the watcher is attached so the counter and done state reflect the initial
        // text; a null extra yields empty text.
        contentEt.setText(initialContent);
        Editable etContent = contentEt.getText();
        // Places the cursor after the last character before the keyboard opens.
        Selection.setSelection(etContent, etContent.length());
        KeyboardUtils.showSoftInput(this, contentEt);
    }

    @Override
    protected void loadData() {

    }
}
