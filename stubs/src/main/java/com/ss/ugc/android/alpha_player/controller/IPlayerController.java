// Stand-in for ByteDance AlphaPlayer's IPlayerController: plays alpha-channel MP4s in a view it adds
// to a parent.
package com.ss.ugc.android.alpha_player.controller;

import android.view.ViewGroup;

import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.DataSource;

public interface IPlayerController {

    void attachAlphaView(ViewGroup parentView);

    void detachAlphaView(ViewGroup parentView);

    void setPlayerAction(IPlayerAction playerAction);

    void start(DataSource dataSource);

    void release();
}
