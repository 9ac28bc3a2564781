package com.sm.pl.vm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the BillingViewModel with the application context, so the view model does not keep the
 * activity it was created for.
 */
public class BillingViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Context context;

    public BillingViewModelFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new BillingViewModel(context);
    }
}
