package com.sm.pl.ui.home.fragment;

import static com.sm.pl.ui.home.DiscoveryTest.until;

import android.view.View;

import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.home.DiscoveryTest;

import java.util.List;

/** One of the app's anchor lists (a BaseLiveFragment) as the tests read and touch it. */
public final class LiveList {

    public final BaseLiveFragment fragment;

    public LiveList(BaseLiveFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    public List<Anchor> anchors() {
        return fragment.getAnchors2();
    }

    public int indexOf(long uid) {
        return DiscoveryTest.indexOf(anchors(), uid);
    }

    /** The number of header views above the list. */
    public int headers() {
        return fragment.adapter.getHeaderLayoutCount();
    }

    public boolean refreshing() {
        return fragment.mRefreshSl.isRefreshing();
    }

    /** A pull to refresh, waited for. */
    public LiveList refresh() {
        fragment.refreshData();
        until("the refresh", () -> !refreshing());
        return this;
    }

    /** The host's card in the list, scrolled into view. */
    public View row(long uid) {
        int index = DiscoveryTest.indexOf(fragment.adapter.getData(), uid);
        return DiscoveryTest.row(fragment.mAnchorRv, fragment.adapter.getHeaderLayoutCount() + index);
    }

    /** The host's card with its action panel opened. */
    public View panel(long uid) {
        View row = row(uid);
        row.findViewById(R.id.like_image).performClick();
        return row;
    }
}
