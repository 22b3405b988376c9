/*
 * Binds plain strings to wheel-picker rows holding one text view. Each row view is inflated once,
 * keeps its holder in its tag, and on reuse only has the text reset.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritec.udivinev.R;

public class ItemListAdapter extends com.wx.wheelview.adapter.BaseWheelAdapter<String> {

    private Context context;

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A recycled view already carries its holder, so findViewById runs only when the wheel
        // supplies no view to reuse.
        if(convertView == null){
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The item string is shown exactly as given, with no formatting.
        holder.nameText.setText(mList.get(position));

        return convertView;
    }

    public class ItemViewHolder {
        TextView nameText;
    }
}
