/*
 * Base screen that runs a fixed startup sequence and gives subclasses one shared loading dialog.
 * onCreate first closes a duplicate launcher start. It then applies the status bar, inflates
 * getLayoutId, and calls initView, initEvent and loadData in that order. The loadingDialog2 field
 * is created by the first showLoading call and reused afterwards. showMessage and
 * showMessageThenDismiss only change a dialog that is already showing, then close it two seconds
 * later and optionally finish the activity.
 */
package com.sm.pl.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sm.pl.R;
import com.sm.pl.util.LocaleHelper;
import com.sm.pl.util.Logger;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.ui.widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    public void showLoading(int i) {//进入加载框
        showLoading(i, true);
    }

    /**
     * 显示提示信息+内容2秒后消失
     */
    public void showMessage(String msg, boolean success) {
        showMessageThenDismiss(msg, success, false);
    }

    /**
     * Created by the first showLoading call and kept for the activity's life, so the cancel
     * settings from that call stay in force for later calls.
     */
    private LoadingDialog loadingDialog2;

    /**
     * 加载框是否正在显示
     */
    private boolean isLoadingShowing() {
        // True only while the dialog is added and the activity is not finishing; dismiss and
        // message calls do nothing otherwise.
        return loadingDialog2 != null && loadingDialog2.isAdded() && !isFinishing();
    }

    /**
     * 取消弹框
     */
    private void dismissLoadingAndFinish(boolean finish) {
        // finish is honoured only if the dialog is still showing when the delayed call runs; if it
        // was dismissed in the meantime, the activity stays open.
        if (isLoadingShowing()) {
            loadingDialog2.dismissAllowingStateLoss();
            if (finish && !isDestroyed()) {
                finish();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity, including the getString calls of the loading
        // helpers, goes through the context returned by LocaleHelper.wrapContext.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果当前Activity并不是应用程序的唯一入口，则这个Activity不应该加载在Launcher界面里，继续执行将导致重复加载启动页
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // The return skips setStatusBar, setContentView and every subclass hook, so none of
            // them may assume they run on this path.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Order matters: the status bar is set first, then the layout, so initView can find views,
        // then listeners, then data.
        setStatusBar();
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initEvent();
        loadData();
    }

    /**
     * 布局
     */
    protected abstract int getLayoutId();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initEvent();

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        StatusBarUtils.setStatusBar(this, true);
    }

    public void showLoading(String msgInfo, boolean showClose) {//进入加载框
        // setCancelable and setDismissOnBack run only when the dialog is built; a later call with
        // a different showClose keeps the first value.
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog();
            loadingDialog2.setCancelable(showClose);
            loadingDialog2.setDismissOnBack(showClose);
        }

        // An already shown dialog returns here, so the same instance is not added twice.
        if (loadingDialog2.isAdded()) {
            return;
        }

        try {
            // Arguments are replaced on each show, so the message text can differ between calls.
            loadingDialog2.setArguments(LoadingDialog.createArguments(msgInfo));
            loadingDialog2.show(getSupportFragmentManager(), "BaseActivity");
        } catch (Exception e) {
            Logger.e("BaseActivity", e.getMessage());
        }
    }

    protected abstract void loadData();

    public void showDefaultLoading() {
        showLoading(R.string.loading);
    }

    public void showMessageThenDismiss(String msg, boolean success, boolean finish) {
        // With no dialog showing, the message is dropped and finish is not applied.
        if (!isLoadingShowing()) {
            return;
        }
        if (success) {
            loadingDialog2.showSucceed(msg);
        } else {
            loadingDialog2.showFailed(msg);
        }

        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, normally the main thread; 2000 ms gives the two-second display.
        new Handler().postDelayed(() -> dismissLoadingAndFinish(finish), 2000);
    }

    public void dismissLoading() {
        if (isLoadingShowing()) {
            loadingDialog2.dismissAllowingStateLoss();
        }
    }

    /**
     * 显示提示信息+内容2秒后消失
     */
    public void showMessage(int id, boolean success) {
        showMessageThenDismiss(getString(id), success, false);
    }

    /**
     * 显示加载界面
     */
    public void showLoading(int msgId, boolean showClose) {//进入加载框
        showLoading(getString(msgId), showClose);
    }
}
