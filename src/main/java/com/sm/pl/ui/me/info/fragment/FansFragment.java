package com.sm.pl.ui.me.info.fragment;

/**
 * Fan list (type 1). The no-argument constructor leaves uid at 0.
 */
public class FansFragment extends BaseContactFragment {
    private long uid;

    public FansFragment(){

    }
    public FansFragment(long uid){
        this.uid = uid;

    }  public static FansFragment newInstance(long uid) {
        return new FansFragment(uid);
    }

    @Override
    protected long getUserId() {
        return uid;
    }

    @Override
    protected int getListType() {
        return 1;
    }

}
