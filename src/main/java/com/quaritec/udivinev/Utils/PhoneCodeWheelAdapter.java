/*
 * Binds "name+code" strings to wheel-picker rows that show the country name and its dialing code
 * in separate text views. Row views are inflated once and reused through a holder stored in the
 * view tag.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Custom wheel picker adapter for country phone code.
 */
public class PhoneCodeWheelAdapter extends BaseWheelAdapter<String> {

    private Context context;

    public PhoneCodeWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        PhoneCodeViewHolder holder;
        // Inflation and view lookups happen only for a new row; recycled views carry their holder
        // in the tag.
        if(convertView == null){
            holder = new PhoneCodeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.phonecode_wheel_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.item_code);
            convertView.setTag(holder);
        } else {
            holder = (PhoneCodeViewHolder) convertView.getTag();
        }

        // Items have the form "<country name>+<code>"
        holder.nameText.setText(mList.get(position).split("\\+")[0]);
        // The "+" is escaped because split takes a regex. "Singapore+65" shows "Singapore" and
        // "+65"; an item with no "+" throws ArrayIndexOutOfBoundsException here, and text after a
        // second "+" is dropped.
        holder.codeText.setText("+" + mList.get(position).split("\\+")[1]);

        return convertView;
    }

    public class PhoneCodeViewHolder{
        TextView nameText;
        TextView codeText;
    }
}
