package com.sm.pl.data.model;

import java.util.List;

/**
 * The user's items usable in a live room (e.g. recommend cards).
 */
public class UserLiveItems {

    /**
     * One item: its kind, name, icon, how many the user holds, whether it is locked (VIP only)
     * and an optional page to open instead of using it.
     */
    public static class LiveItem {

        /**
         * Null for a kind this app does not know.
         */
        private LiveItems pid;

        private String name;

        private String icon;

        private int count;

        private boolean lock;

        private String jumpUrl;

        public LiveItems getPid() {
            return pid;
        }

        public void setPid(LiveItems pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    private List<LiveItem> dataList;

    public List<LiveItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<LiveItem> dataList) {
        this.dataList = dataList;
    }
}
