// Stand-in for the WheelView picker library (com.wx.wheelview), which no registry serves here.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of a WheelView. The list shows wheelSize / 2 blank rows before and after the items, so
 * the first and the last item can reach the middle row. Subclasses draw one item in bindView.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = null;

    protected int mWheelSize = 3;

    /** Returns the view of item position (an index into mList), reusing convertView if given. */
    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        return isEmpty(mList) ? 0 : mList.size() + mWheelSize - 1;
    }

    /** The item shown in list row row, or -1 for a blank row. */
    private int itemIndexOfRow(int row) {
        int position = row - mWheelSize / 2;
        return isEmpty(mList) || position < 0 || position >= mList.size() ? -1 : position;
    }

    @Override
    public final T getItem(int row) {
        int position = itemIndexOfRow(row);
        return position < 0 ? null : mList.get(position);
    }

    @Override
    public final long getItemId(int row) {
        return itemIndexOfRow(row);
    }

    @Override
    public final View getView(int row, View convertView, ViewGroup parent) {
        int position = itemIndexOfRow(row);
        // A blank row reuses item 0's view, hidden.
        View view = bindView(position < 0 ? 0 : position, convertView, parent);
        view.setVisibility(position < 0 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    public final BaseWheelAdapter setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        super.notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter setData(List<T> list) {
        mList = list;
        super.notifyDataSetChanged();
        return this;
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
