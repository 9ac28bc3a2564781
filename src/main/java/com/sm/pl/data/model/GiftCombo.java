package com.sm.pl.data.model;

import com.sm.pl.data.im.payload.live.LiveGift;
import com.sm.pl.data.im.payload.live.LiveUser;

/**
 * A gift combo shown in the live room's reward rows: who sent which gift, how many so far and the
 * luck multiple. Made from a received gift message. Messages of one combo share the sender, the
 * gift and the loop id.
 */
public class GiftCombo {

    private long theUserId;

    private long theGiftId;

    private long loopId;

    private long theSendGiftSize;

    private int times;

    private int style;

    private String userName;

    private String avatar;

    private String headwear;

    private String giftImg;

    /**
     * The count is the combo's running count (loopCount), or the message's own count when the
     * message is not part of a combo.
     */
    public GiftCombo(LiveGift gift) {
        LiveUser user = gift.getUser();
        if (user != null) {
            theUserId = user.getUid();
            userName = user.getName();
            avatar = user.getAvatar();
            headwear = user.getHeadwear();
        }
        theGiftId = gift.getGid();
        loopId = gift.getLoopId();
        theSendGiftSize = gift.getLoopCount() > 0 ? gift.getLoopCount() : gift.getCount();
        times = gift.getTimes();
        style = gift.getStyle();
        giftImg = gift.getIconUrl();
    }

    public long getTheUserId() {
        return theUserId;
    }

    public long getTheGiftId() {
        return theGiftId;
    }

    public long getLoopId() {
        return loopId;
    }

    public long getTheSendGiftSize() {
        return theSendGiftSize;
    }

    public void setTheSendGiftSize(long theSendGiftSize) {
        this.theSendGiftSize = theSendGiftSize;
    }

    public int getTimes() {
        return times;
    }

    /**
     * 1 draws the pink frame, anything else the yellow one.
     */
    public int getStyle() {
        return style;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHeadwear() {
        return headwear;
    }

    public String getGiftImg() {
        return giftImg;
    }
}
