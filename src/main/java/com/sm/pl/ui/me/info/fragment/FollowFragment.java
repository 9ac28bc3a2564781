package com.sm.pl.ui.me.info.fragment;

/**
 * 关注列表
 */
public class FollowFragment extends BaseContactFragment {
    /**
     * Set only through the uid constructor, otherwise 0.
     */
    private long uid;

    public FollowFragment(){

    }
    public FollowFragment(long uid){
        this.uid = uid;

    }

    public static FollowFragment newInstance(long uid) {
        return new FollowFragment(uid);
    }

    @Override
    protected long getUserId() {
        return uid;
    }

    @Override
    protected int getListType() {
        return 0;
    }

}
