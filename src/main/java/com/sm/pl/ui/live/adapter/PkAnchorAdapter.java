/*
 * Binds one PK opponent row. It shows the name with a gender icon, battle count, wins, and a win
 * percentage computed here, along with short ID, country and avatar. The follow button's taps are
 * routed to the adapter's child-click listener, and the three numeric fields use a font loaded
 * from assets.
 */
package com.sm.pl.ui.live.adapter;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.PkGrade;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.loader.image.ImageLoader2;

import java.util.Locale;

public class PkAnchorAdapter extends BaseQuickAdapter<PkGrade, BaseViewHolder> {

    public PkAnchorAdapter() {
        super(R.layout.rv_item_competitor);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PkGrade pkRecordTable) {
        AppCompatTextView txtCompetitorName = baseViewHolder.getView(R.id.txtCompetitorName);
        AppCompatTextView battleTimes = baseViewHolder.getView(R.id.txtBattleTimes);
        AppCompatTextView txtBattleWins = baseViewHolder.getView(R.id.txtBattleWins);
        AppCompatTextView txtWinsLoseRate = baseViewHolder.getView(R.id.txtWinsLoseRate);
        // Follow taps are delivered through the child-click listener together with the row
        // position.
        baseViewHolder.addOnClickListener(R.id.btnFollowCompetitor);
        Typeface fontDinBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/sspb.otf");
        battleTimes.setTypeface(fontDinBold);
        txtBattleWins.setTypeface(fontDinBold);
        txtWinsLoseRate.setTypeface(fontDinBold);
        UserBase competitorInfo = pkRecordTable.getUser();
        long battleTime = pkRecordTable.getTimes();
        long battleWins = pkRecordTable.getWins();
        // The rate uses integer division, so fractions are dropped: 7 wins in 9 battles gives 700
        // / 9 = 77, shown as "77%".
        int winsRate;
        // A zero or negative battle count shows all three numbers as 0 and also avoids dividing by
        // zero.
        if (battleTime <= 0) {
            winsRate = 0;
            battleTime = 0;
            battleWins = 0;
        } else {
            winsRate = (int) (battleWins * 100 / battleTime);
        }
        txtWinsLoseRate.setText(winsRate + "%");
        txtCompetitorName.setText(competitorInfo.getName());
        battleTimes.setText(String.valueOf(battleTime));
        txtBattleWins.setText(String.valueOf(battleWins));
        String gender = competitorInfo.getGender();
        // The value is compared with the enum constant names, so any other value, including null,
        // shows no icon.
        if (Gender.male.name().equals(gender)) {
            txtCompetitorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_male_small_full, 0);
        } else if (Gender.female.name().equals(gender)) {
            txtCompetitorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_female_small_full, 0);
        } else {
            txtCompetitorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The id_number string is a format pattern filled with the short ID, and Locale.ENGLISH
        // keeps the digits in Western form whatever the device language.
        baseViewHolder.setText(R.id.userId, String.format(Locale.ENGLISH, mContext.getString(R.string.id_number), competitorInfo.getShortId()));
        baseViewHolder.setText(R.id.country, competitorInfo.getCountry());

        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        builder.noCrossFade();
        builder.placeholder(R.drawable.image_loading_place_holder);
        builder.error(R.drawable.ic_default_image_load_failed_hd);
        builder.build().into(competitorInfo.getAvatar(), baseViewHolder.getView(R.id.avatar));
    }
}
