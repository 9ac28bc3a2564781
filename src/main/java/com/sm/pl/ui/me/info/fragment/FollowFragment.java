/*
 * Gives BaseContactFragment list type 0 and the user id, read from the arguments when they exist
 * and from the field otherwise.
 */
package com.sm.pl.ui.me.info.fragment;

import android.os.Bundle;

/**
 * 关注列表
 */
public class FollowFragment extends BaseContactFragment {
    /**
     * Set only through the uid constructor, otherwise 0; the arguments keep it across recreation.
     */
    private long uid;

    public FollowFragment(){

    }
    public FollowFragment(long uid){
        this.uid = uid;
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        setArguments(args);

    }

    public static FollowFragment newInstance(long uid) {
        return new FollowFragment(uid);
    }

    @Override
    protected long getUserId() {
        return getArguments() != null ? getArguments().getLong("uid") : uid;
    }

    @Override
    protected int getListType() {
        return 0;
    }

}
