// Stand-in for youth Banner (com.youth.banner.listener.OnBannerListener) : hears taps on banner pages.
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * @param position index of the tapped image in the list given to setImages
     */
    void onBannerClick(int position);
}
