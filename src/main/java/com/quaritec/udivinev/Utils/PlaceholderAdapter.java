/*
 * List adapter that always reports zero items, so an AdapterView using it shows nothing; the item,
 * the id and the view come back as null, 0 and the recycled view unchanged.
 */
package com.quaritec.udivinev.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class PlaceholderAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
