/*
 * Plain holder of a game-centre entry's title, image URL and deeplink, each with a getter and
 * setter and no checks or defaults, so a field that is never set stays null.
 */
package com.sm.pl.data.model;

/**
 * An H5 game of the game centre, opened through its deeplink.
 */
public class Game {

    private String title;

    private String imgUrl;

    private String deeplink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
}
