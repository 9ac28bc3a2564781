// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) : an item that names its row type.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {

    int getItemType();
}
