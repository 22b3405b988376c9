/*
 * Adapter that always reports zero rows, so a list using it shows nothing and never asks getView
 * for a row; the null item and view returns are never reached by a list.
 */
package com.quaritec.udivinev.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class EmptyProgramAdapter extends BaseAdapter {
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
        return null;
    }
}
