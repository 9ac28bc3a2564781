/*
 * Base fragment that inflates its layout, calls subclass hooks and owns a reusable loading dialog
 * in its child fragment manager. onCreate restores the hidden flag saved by onSaveInstanceState
 * and then calls initData. onCreateView inflates getLayoutId and calls initView, then initEvent.
 * Hidden changes and user-visible-hint changes both lead to onFragmentShow or onFragmentHide.
 * Message methods only update a dialog that is already attached and dismiss it two seconds later.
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

public abstract class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    private boolean isLoadingAttached() {
        // Checks that the dialog is not detached and that this fragment still has a manager; it
        // does not check isAdded, unlike the guard inside showLoading.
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

        // On recreation, the is_hidden flag written in onSaveInstanceState is reapplied with a
        // hide or show transaction, so the fragment keeps the visibility it had before.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean("is_hidden");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        // initData runs before any view exists, so it must not touch views; the bundle is null on
        // a first start.
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        initView(v);
        initEvent();
        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("is_hidden", isHidden());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The show and hide hooks fire on hide/show transactions as well as from
        // setUserVisibleHint, so a subclass may get both calls for one change.
        if (hidden) {
            onFragmentHide();
        } else {
            onFragmentShow();
        }
    }

    public void showLoading(int i) {//进入加载框
        showLoading(i, true);
    }

    public void dismissLoading() {
        if (isLoadingAttached()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public void showDefaultLoading() {
        showLoading(R.string.loading);
    }

    /**
     * 显示提示信息+内容2秒后消失
     *
     */
    public void showMessage(int id, boolean success) {
        showMessageThenDismiss(getString(id), success);
    }

    public void showLoading(int resId, boolean showClose) {//进入加载框
        showLoading(getString(resId), showClose);
    }

    public void showLoading(String msgInfo, boolean showClose) {//进入加载框
        // Cancel settings are fixed when the dialog is first built; later showClose values are
        // ignored.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(showClose);
            loadingDialog.setDismissOnBack(showClose);
        }

        if (loadingDialog.isAdded()) {
            return;
        }

        try {
            loadingDialog.setArguments(LoadingDialog.createArguments(msgInfo));
            // Shown in the child manager under the tag BaseFragment, so the dialog belongs to this
            // fragment rather than to the activity.
            loadingDialog.show(getChildFragmentManager(), "BaseFragment");
        } catch (Exception e) {
            Logger.e("BaseFragment", e.getMessage());
        }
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

        // Dismisses after 2000 ms on the calling thread's looper, and only if the dialog is still
        // attached at that time.
        new Handler().postDelayed(this::dismissLoading2, 2000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint just stored, so the hooks follow the value passed in.
        if (getUserVisibleHint()) {
            onFragmentShow();
        } else {
            onFragmentHide();
        }
    }

    protected abstract void initEvent();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected void onFragmentShow() {
    }

    protected void onFragmentHide() {
    }

    /**
     * @param view 在Fragment创建视图时回调，传入加载出的布局
     */
    protected abstract void initView(View view);
}
