package com.sm.pl.data.model;

/**
 * An anchor recommended to a new user, with its selection state on the recommend screen.
 */
public class RecommendAnchor {

    private UserBase userBase;

    private transient boolean select;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
