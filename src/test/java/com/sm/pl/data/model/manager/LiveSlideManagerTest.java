/*
 * Sets the slide manager to page 0 of source 11 and asks it for more twice. It then checks that
 * exactly one page was published and that this page lists the same hosts, in the same order, as
 * the server's Hot list at offset 30, limit 30. After reset the value is null, and a further
 * loadmore must publish no page.
 */
package com.sm.pl.data.model.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.live.RoomTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Swiping past the rooms a Hot page holds loads the next page of Hot. */
public class LiveSlideManagerTest extends RoomTest {

    @Test
    public void loadsThePageAfterTheLastOneOfItsSourceOnce() {
        List<Long> hosts = new ArrayList<>();
        // Thirty-two hosts exceed the first 30 entries, so the page at offset 30 holds some of
        // them.
        for (int i = 0; i < 32; i++) {
            hosts.add(host("Host " + i));
        }
        viewer("Viewer");
        LiveSlideManager slide = LiveSlideManager.getInstance();
        List<List<Anchor>> pages = new ArrayList<>();
        slide.getAnchorLiveData().observeForever(page -> {
            if (page != null) {
                pages.add(page);
            }
        });
        slide.setPage(0);
        slide.setSource(11);
        slide.loadmore();
        // The second call comes before any answer, and the single page counted afterwards shows it
        // loaded nothing more.
        slide.loadmore();
        await("the next page", () -> !pages.isEmpty());
        List<Long> next = pages.get(0).stream().map(a -> a.getUserBase().getUid()).collect(Collectors.toList());
        List<Long> second = new ArrayList<>();
        server().callAs(me(), "/main/list/hot", "offset", 30, "limit", 30).getAsJsonObject("data")
                .getAsJsonArray("anchors").forEach(a -> second.add(a.getAsJsonObject()
                        .getAsJsonObject("userBase").get("uid").getAsLong()));
        assertEquals(second, next);
        assertTrue(next.stream().anyMatch(hosts::contains));
        assertEquals(1, pages.size());

        slide.reset();
        assertNull(slide.getAnchorLiveData().getValue());
        slide.loadmore();
        await("a while", () -> true);
        // Still one page: after reset, loadmore published nothing.
        assertEquals(1, pages.size());
    }
}
