/*
 * Binds one past PK result row. It picks a win, loss or draw icon from the give-up flags and the
 * two scores, then loads both contestants' avatars.
 */
package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.PkRecord;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.loader.image.ImageLoader2;

public class PkRecordAdapter extends BaseQuickAdapter<PkRecord, BaseViewHolder> {
    public PkRecordAdapter() {
        super(R.layout.rv_item_pk_record);
    }

    /**
     * Each avatar gets its own builder with the same placeholder and error images, so the two
     * requests are configured separately.
     */
    private void loadAvatars(@NonNull BaseViewHolder helper, UserBase self, UserBase competitor) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        builder.noCrossFade();
        builder.placeholder(R.drawable.image_loading_place_holder);
        builder.error(R.drawable.ic_default_image_load_failed_hd);
        builder.build().into(self.getAvatar(), helper.getView(R.id.selfAvatar));

        builder = new ImageLoader2.Builder(mContext);
        builder.noCrossFade();
        builder.placeholder(R.drawable.image_loading_place_holder);
        builder.error(R.drawable.ic_default_image_load_failed_hd);
        builder.build().into(competitor.getAvatar(), helper.getView(R.id.competitorAvatar));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkRecord item) {
        UserBase self = item.getSelf();
        UserBase competitor = item.getOpponent();
        long selfScore = item.getSelfScore();
        long scoreOfCompetitor = item.getOpponentScore();

        // Give-up flags take precedence over scores, and the self flag is checked first, so when
        // both sides gave up the row shows a loss.
        if (item.selfGiveup()) {
            helper.setImageResource(R.id.luckyIcon, R.drawable.ic_giveup);
        } else if (item.opponentGiveup()) {
            helper.setImageResource(R.id.luckyIcon, R.drawable.ic_win);
        } else {
            // Scores decide only when neither side gave up: 1200 against 900 shows the win icon,
            // and 900 against 1200 shows the same icon used for giving up.
            if (selfScore > scoreOfCompetitor) {
                helper.setImageResource(R.id.luckyIcon, R.drawable.ic_win);
            } else if (selfScore < scoreOfCompetitor) {
                helper.setImageResource(R.id.luckyIcon, R.drawable.ic_giveup);
            } else {
                // Equal scores, including both at 0, show the draw icon.
                helper.setImageResource(R.id.luckyIcon, R.drawable.ic_equal);
            }
        }

        loadAvatars(helper, self, competitor);
    }
}
