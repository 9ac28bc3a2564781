/*
 * Shows an about screen whose only behaviour is three taps. Back records an analytics event and
 * closes the screen. The agreement and contact links each open a web view on a page under the H5
 * base URL, then record their own event. The click handler only runs once initEvent has bound this
 * activity.
 */
package com.sm.pl.ui.me.setting.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.webview.WebViewActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        // Binding connects the three click targets to onViewClicked; without this call none of the
        // taps below do anything.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_return, R.id.tv_protocol, R.id.tv_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /*协议*/
            case R.id.tv_protocol:
                // The URL is built at tap time from getH5BaseUrl plus a fixed page path, so it
                // reflects whatever base URL is current when the link is tapped.
                startActivity(WebViewActivity.createUrlIntent(AboutActivity.this,
                        BaseUrlManager.getH5BaseUrl() + "/agreement.html"));
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.ABOUT_USER_AGREMENT);
                break;
            /*返回*/
            case R.id.iv_return:
                // The event is recorded before finish so the return is tracked even though the
                // screen then closes.
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.ABOUT_RETURN);
                finish();
                break;
            /*联系我们*/
            case R.id.tv_contact:
                startActivity(WebViewActivity.createUrlIntent(AboutActivity.this,
                        BaseUrlManager.getH5BaseUrl() + "/contact.html"));
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.ABOUT_CONTACT);
                break;
            default:
                break;
        }
    }
}
