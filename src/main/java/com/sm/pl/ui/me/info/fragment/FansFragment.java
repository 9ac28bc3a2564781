package com.sm.pl.ui.me.info.fragment;

import android.os.Bundle;

/**
 * Fan list (type 1). The uid is kept in the arguments, which a recreated fragment gets back.
 */
public class FansFragment extends BaseContactFragment {
    private long uid;

    public FansFragment(){

    }
    public FansFragment(long uid){
        this.uid = uid;
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        setArguments(args);

    }  public static FansFragment newInstance(long uid) {
        return new FansFragment(uid);
    }

    @Override
    protected long getUserId() {
        return getArguments() != null ? getArguments().getLong("uid") : uid;
    }

    @Override
    protected int getListType() {
        return 1;
    }

}
