// Stand-in for ByteDance AlphaPlayer's PlayerController: hands the data source's file to the player
// and reports start and end through the IPlayerAction; its alpha view is a plain View. It is
// released when its lifecycle owner is destroyed.
package com.ss.ugc.android.alpha_player.controller;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.Configuration;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer;

import java.io.IOException;

public class PlayerController implements IPlayerController {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public PlayerController get(Configuration configuration, DefaultSystemPlayer playerImpl) {
            return new PlayerController(configuration, playerImpl);
        }
    }

    private final Configuration configuration;
    private final DefaultSystemPlayer player;
    private final View alphaView;
    private IPlayerAction playerAction;

    private PlayerController(Configuration configuration, DefaultSystemPlayer player) {
        this.configuration = configuration;
        this.player = player;
        this.alphaView = new View(configuration.getContext());
        // Like the library, the player goes with its lifecycle owner.
        if (configuration.getLifecycleOwner() != null) {
            configuration.getLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    release();
                }
            });
        }
    }

    @Override
    public void attachAlphaView(ViewGroup parentView) {
        if (alphaView.getParent() == null) {
            parentView.addView(alphaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void detachAlphaView(ViewGroup parentView) {
        parentView.removeView(alphaView);
    }

    @Override
    public void setPlayerAction(IPlayerAction playerAction) {
        this.playerAction = playerAction;
    }

    /**
     * A file that cannot be opened ends at once, so a queue of videos moves on.
     */
    @Override
    public void start(DataSource dataSource) {
        int orientation = configuration.getContext().getResources().getConfiguration().orientation;
        player.reset();
        try {
            player.setDataSource(dataSource.getPath(orientation));
        } catch (IOException e) {
            if (playerAction != null) {
                playerAction.endAction();
            }
            return;
        }
        if (playerAction != null) {
            playerAction.startAction();
        }
        player.start(() -> {
            if (playerAction != null) {
                playerAction.endAction();
            }
        });
    }

    @Override
    public void release() {
        player.release();
        playerAction = null;
    }
}
