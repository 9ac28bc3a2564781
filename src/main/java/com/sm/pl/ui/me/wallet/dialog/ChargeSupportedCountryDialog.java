/*
 * Shows a plain AlertDialog list built from the countries passed to newInstance. The list travels
 * in the fragment arguments, so it survives recreation. onCreate reads it back before
 * onCreateDialog turns it into display names. The tapped index is also the index into countries,
 * so the shown name and the posted country always match.
 */
package com.sm.pl.ui.me.wallet.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.sm.pl.data.model.ChargeSupportedCountry;
import com.sm.pl.event.SelectCountryEvent;
import com.sm.pl.ui.base.BaseDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the countries that have web charge channels. Picking one posts a SelectCountryEvent, which
 * the wallet answers by loading that country's channels, and closes the dialog.
 */
public class ChargeSupportedCountryDialog extends BaseDialog {

    /**
     * Filled in onCreate from the arguments; onCreateDialog depends on it being set first.
     */
    private ArrayList<ChargeSupportedCountry> countries;

    public static ChargeSupportedCountryDialog newInstance(ArrayList<ChargeSupportedCountry> countries) {
        Bundle args = new Bundle();
        // Stored under the same key onCreate reads; a dialog built without newInstance has no
        // arguments, and onCreate would fail on them.
        args.putParcelableArrayList("countries", countries);
        ChargeSupportedCountryDialog dialog = new ChargeSupportedCountryDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countries = getArguments().getParcelableArrayList("countries");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] names = new String[countries.size()];
        // Names keep the list order, so row which maps back to countries.get(which); for example,
        // tapping the third row posts the third country.
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getCountryName();
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> {
                    EventBus.getDefault().post(new SelectCountryEvent(countries.get(which)));
                    // Allowing state loss lets the dismiss go through even if the tap arrives
                    // after the host's state was saved.
                    dismissAllowingStateLoss();
                })
                .create();
    }
}
