// Stand-in for Agora RTC's LiveTranscoding: the layout of the mixed stream sent to the CDN.
package io.agora.rtc.live;

import java.util.ArrayList;

public class LiveTranscoding {

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public boolean lowLatency;
    private ArrayList<TranscodingUser> users = new ArrayList<>();

    /**
     * This stub always returns 0, even for a null user, whereas Agora returns an error code.
     */
    public int addUser(TranscodingUser user) {
        users.add(user);
        return 0;
    }

    public void setUsers(ArrayList<TranscodingUser> users) {
        this.users = new ArrayList<>(users);
    }
}
