/*
 * Binds each BeautyParam to a titled seek bar. Dragging writes the new value into the item and
 * passes it to a BeautyViewModel scoped to the given activity, so other parts of that activity
 * observing the same ViewModel see each change.
 */
package com.sm.pl.ui.live.adapter;

import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.effect.BeautyParam;
import com.sm.pl.vm.BeautyViewModel;

public class BeautyAdapter extends BaseQuickAdapter<BeautyParam, BaseViewHolder> {

    private BeautyViewModel viewModel;

    public BeautyAdapter(FragmentActivity activity) {
        super(R.layout.item_beauty);
        // Scoping to the activity returns the same BeautyViewModel instance that other components
        // of this activity get.
        viewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeautyParam item) {
        helper.setText(R.id.title_tv, item.getIndex());
        SeekBar seekBar = helper.getView(R.id.seek_bar);
        // Values are scaled by 100 into seek-bar progress, and the listener divides back. For
        // example, 0.35 becomes 35 and 35 becomes 0.35.
        seekBar.setProgress(Math.round(item.getValue() * 100F));
        // The listener is replaced on every bind, so a recycled seek bar always writes to the item
        // it currently shows.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // During a later bind, setProgress runs while the previous item's listener is
                // still attached. This guard stops that programmatic change from overwriting the
                // previous item.
                if (fromUser) {
                    item.setValue(progress / 100F);
                    viewModel.updateBeautyParam(item);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

}
