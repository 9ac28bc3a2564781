package com.sm.pl.data.model;

import java.util.List;

/**
 * The guests of a live room: those connected on the mic and those waiting.
 */
public class GuestList {

    private List<UserBase> connectedUsers;

    private List<UserBase> waitingUsers;

    public List<UserBase> getConnectedUsers() {
        return connectedUsers;
    }

    public void setConnectedUsers(List<UserBase> connectedUsers) {
        this.connectedUsers = connectedUsers;
    }

    public List<UserBase> getWaitingUsers() {
        return waitingUsers;
    }

    public void setWaitingUsers(List<UserBase> waitingUsers) {
        this.waitingUsers = waitingUsers;
    }
}
