/*
 * Feeds an ExpandableListView with charge methods as groups and each method's catalogs as
 * children, showing the method name on group rows and the catalog code on child rows. updateData
 * swaps in a whole new list and notifies the view; every other call reads that list by position.
 * Ids are plain positions and are declared unstable. Every child row is selectable, so child taps
 * reach the list's child click listener.
 */
package com.sm.pl.ui.me.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sm.pl.R;
import com.sm.pl.data.model.ChargeMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The web charge channels: one group per method, one child per catalog of that method.
 */
public class ChargeMethodAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    /**
     * Owned by the adapter: updateData copies entries in, so later changes to the caller's list
     * are not seen until the next update.
     */
    private final List<ChargeMethod> methods = new ArrayList<>();

    public ChargeMethodAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the shown methods.
     */
    public void updateData(List<ChargeMethod> data) {
        // Clear followed by addAll replaces the list instead of appending to it; a null argument
        // makes addAll throw after the old entries are already gone.
        methods.clear();
        methods.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return methods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty catalog list gives a group that expands to no children.
        return methods.get(groupPosition).getCatalogs().size();
    }

    @Override
    public ChargeMethod getGroup(int groupPosition) {
        return methods.get(groupPosition);
    }

    @Override
    public ChargeMethod.ChargeCatalog getChild(int groupPosition, int childPosition) {
        return methods.get(groupPosition).getCatalogs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so child ids repeat across groups (child 0 of every group has id 0),
        // and hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; the TextView is looked up again on every bind
        // because no holder is cached.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_charge_method, parent, false);
        TextView nameTv = view.findViewById(R.id.tv_charge_method_name);
        nameTv.setText(getGroup(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_charge_catalog, parent, false);
        TextView codeTv = view.findViewById(R.id.tv_charge_catalog_code);
        codeTv.setText(getChild(groupPosition, childPosition).getCatalogCode());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
