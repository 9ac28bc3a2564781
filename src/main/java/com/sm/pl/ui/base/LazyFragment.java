/*
 * Fragment base that waits to call loadData until the view exists and the fragment is visible, and
 * runs it once unless shouldReload says otherwise. Three flags hold the state: viewCreated is set
 * in onCreateView and cleared in onDestroyView, userVisible follows the visibility hint and hidden
 * changes, and dataLoaded records a finished load. setUserVisibleHint, onHiddenChanged and
 * onResume each call lazyLoad, which checks all three. It keeps the same hidden-state restore and
 * child-manager loading dialog as BaseFragment.
 */
package com.sm.pl.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sm.pl.R;
import com.sm.pl.util.Logger;
import com.sm.pl.ui.widget.LoadingDialog;

public abstract class LazyFragment extends Fragment {

    protected boolean viewCreated;
    protected boolean userVisible;
    protected boolean dataLoaded;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View v);

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void loadData();

    protected boolean shouldReload() {
        return false;
    }

    private boolean isReadyToLoad() {
        // Example: a created, visible, not yet loaded fragment gives true; once dataLoaded is
        // true, only an override of shouldReload that returns true allows another load.
        return viewCreated && userVisible && (!dataLoaded || shouldReload());
    }

    private boolean isLoadingAttached() {
        return loadingDialog != null && !loadingDialog.isDetached() && getFragmentManager() != null;
    }

    private void dismissLoading2() {
        if (isLoadingAttached()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean("is_hidden");
            // Reapplies the saved is_hidden flag so a recreated fragment keeps its visibility
            // before initData runs.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        initView(v);
        viewCreated = true;
        // The starting visibility combines the hint and the hidden flag; no load runs here, and
        // the onResume that follows calls lazyLoad.
        userVisible = getUserVisibleHint() && !isHidden();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        userVisible = !hidden;
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dataLoaded is left as it is, so a view rebuilt later does not load again unless
        // shouldReload returns true.
        viewCreated = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("is_hidden", isHidden());
        super.onSaveInstanceState(outState);
    }

    public void showLoading(int i) {//进入加载框
        showLoading(i, true);
    }

    public void dismissLoading() {
        if (!isLoadingAttached()) {
            return;
        }

        // Unlike the guard in showLoading, this checks only attachment; an exception from the
        // dismiss is logged.
        try {
            loadingDialog.dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger.e("LazyFragment", e.getMessage());
        }
    }

    public void showDefaultLoading() {
        showLoading(R.string.loading);
    }

    public void showMessageThenDismiss(String msg, boolean success) {
        if (!isLoadingAttached()) {
            return;
        }

        if (success) {
            loadingDialog.showSucceed(msg);
        } else {
            loadingDialog.showFailed(msg);
        }

        // Closes after 2000 ms through dismissLoading2, which checks attachment again at that
        // point.
        new Handler().postDelayed(this::dismissLoading2, 2000);
    }

    public void showLoading(int resId, boolean showClose) {//进入加载框
        showLoading(getString(resId), showClose);
    }

    protected void lazyLoad() {
        if (isReadyToLoad()) {
            loadData();
            // Set only after loadData returns, so an exception in loadData leaves dataLoaded false
            // and the next lazyLoad call tries again.
            dataLoaded = true;
        }
    }

    public void showLoading(String msgInfo, boolean showClose) {//进入加载框
        // Cancel settings are taken from the first call only, because the instance is reused.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(showClose);
            loadingDialog.setDismissOnBack(showClose);
        }

        // Returning here keeps a second call from adding the same dialog twice.
        if (loadingDialog.isAdded()) {
            return;
        }

        try {
            loadingDialog.setArguments(LoadingDialog.createArguments(msgInfo));
            loadingDialog.show(getChildFragmentManager(), "LazyFragment");
        } catch (Exception e) {
            Logger.e("LazyFragment", e.getMessage());
        }
    }
}
