package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Sends count of a gift (or a bag item) to a user in a live; loopId groups a combo and is null outside one.
 */
public class SendGiftParam {

    @SerializedName("giftId")
    private long giftId;

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("toUserId")
    private long toUserId;

    @SerializedName("loopId")
    private Long loopId;

    @SerializedName("count")
    private long count;

    public SendGiftParam(long giftId, long liveId, long toUserId, Long loopId, long count) {
        this.giftId = giftId;
        this.liveId = liveId;
        this.toUserId = toUserId;
        this.loopId = loopId;
        this.count = count;
    }
}
