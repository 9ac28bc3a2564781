package com.sm.pl.net.api.result;

import com.sm.pl.data.model.Checkin;
import com.sm.pl.data.model.ThirdPartRegisterInfo;

/**
 * What a login attempt ended in, posted by LoginViewModel: 1 logged in (with the check-in), 2
 * failed (with the server message), 3 Google sign-in failed, 4 Google sign-in cancelled, 5 the
 * account must be registered first (with the third-party profile).
 */
public class LoginEvent {

    private final int event;
    private Checkin checkin;
    private ThirdPartRegisterInfo thirdPartRegisterInfo;
    private String message;

    public LoginEvent(int event) {
        this.event = event;
    }

    public LoginEvent(int event, Checkin checkin) {
        this.event = event;
        this.checkin = checkin;
    }

    public LoginEvent(int event, String message) {
        this.event = event;
        this.message = message;
    }

    public LoginEvent(int event, ThirdPartRegisterInfo thirdPartRegisterInfo, String message) {
        this.event = event;
        this.thirdPartRegisterInfo = thirdPartRegisterInfo;
        this.message = message;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Same as getEvent.
     */
    public int getState() {
        return event;
    }

    /**
     * Same as getEvent.
     */
    public int getStep() {
        return event;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    /**
     * Same as getCheckin.
     */
    public Checkin getLoginData() {
        return checkin;
    }

    /**
     * Same as getCheckin.
     */
    public Checkin getResult() {
        return checkin;
    }

    public ThirdPartRegisterInfo getThirdPartRegisterInfo() {
        return thirdPartRegisterInfo;
    }

    /**
     * Same as getThirdPartRegisterInfo.
     */
    public ThirdPartRegisterInfo getThirdPartData() {
        return thirdPartRegisterInfo;
    }

    /**
     * Same as getThirdPartRegisterInfo.
     */
    public ThirdPartRegisterInfo getProfileData() {
        return thirdPartRegisterInfo;
    }

    public String getMessage() {
        return message;
    }
}
