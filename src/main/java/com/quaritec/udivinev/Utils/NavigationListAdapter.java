/*
 * Serves the drawer's expandable list straight from the list and map handed to the constructor,
 * which it keeps rather than copies. Children are found by using the group's NavigationItem as a
 * map key; since NavigationItem does not override equals or hashCode, the map must hold the very
 * objects that are in groupItems. Rows are inflated once and rebound on reuse.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritec.udivinev.R;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer's expandable list: each NavigationItem is a group row (icon and title), and its
 * children are the strings childItems holds for it. A group without an entry has no children.
 * The list view is the one the adapter is set on; the adapter needs nothing from it.
 */
public class NavigationListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<NavigationItem> groupItems;
    private final HashMap<NavigationItem, List<String>> childItems;

    public NavigationListAdapter(Context context, List<NavigationItem> groupItems,
                                 HashMap<NavigationItem, List<String>> childItems,
                                 ExpandableListView listView) {
        this.context = context;
        this.groupItems = groupItems;
        this.childItems = childItems;
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group absent from the map counts as having no children, so it shows as a plain row.
        List<String> children = childItems.get(groupItems.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public NavigationItem getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Called only for positions below getChildrenCount, which is 0 for groups without an
        // entry, so the lookup finds a list.
        return childItems.get(groupItems.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions: the first child of every group has id 0, and hasStableIds
        // answers false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its icon and title are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.navigation_group_item, parent, false);
        }
        NavigationItem item = getGroup(groupPosition);
        ((ImageView) convertView.findViewById(R.id.navigation_icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.navigation_title)).setText(item.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.simple_text)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so taps on them reach the list's child click listener.
        return true;
    }
}
