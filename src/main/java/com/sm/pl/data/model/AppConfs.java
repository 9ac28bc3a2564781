package com.sm.pl.data.model;

/**
 * App-wide settings from the server: the level needed to chat, whether the game centre is shown,
 * and the system text sent on entering a live room (null when the server sets none).
 */
public class AppConfs {

    private int canChatLevel;

    private boolean gameCenter;

    private LiveWelcome liveWelcome;

    public int getCanChatLevel() {
        return canChatLevel;
    }

    public void setCanChatLevel(int canChatLevel) {
        this.canChatLevel = canChatLevel;
    }

    public boolean showGameCenter() {
        return gameCenter;
    }

    public void setGameCenter(boolean gameCenter) {
        this.gameCenter = gameCenter;
    }

    public LiveWelcome getLiveWelcome() {
        return liveWelcome;
    }

    public void setLiveWelcome(LiveWelcome liveWelcome) {
        this.liveWelcome = liveWelcome;
    }

    /**
     * The welcome text and the key of its translation.
     */
    public static class LiveWelcome {

        private String message;

        private String i18nKey;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getI18nKey() {
            return i18nKey;
        }

        public void setI18nKey(String i18nKey) {
            this.i18nKey = i18nKey;
        }
    }
}
