/*
 * Binds gender strings to wheel-picker rows that show an icon and the label. A row view is
 * inflated once with a holder of its two views tagged onto it, and reused views only have their
 * content rebound. The icon is chosen by comparing the item with the localized male label.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaritec.udivinev.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Custom wheel picker adapter for gender.
 */
public class GenderWheelAdapter extends BaseWheelAdapter<String> {

    private Context context;

    public GenderWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        GenderViewHolder holder;
        if(convertView == null){
            holder = new GenderViewHolder();
            // Inflated without a parent, and done only when the wheel has no view to recycle;
            // reused views skip inflation and the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.gender_wheel_item, null);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.item_gender_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (GenderViewHolder) convertView.getTag();
        }

        String imageSource = "";
        int resourceId = 0;
        // The comparison ignores case; any item that is not the male label, whatever its text,
        // gets the female icon.
        if(mList.get(position).equalsIgnoreCase(context.getString(R.string.male))){
            imageSource = "drawable/male";
        } else {
            imageSource = "drawable/female";
        }

        // Resolves the drawable by name at run time rather than through a compile-time R
        // reference.
        resourceId = context.getResources().getIdentifier(imageSource, null, context.getPackageName());
        Drawable res = ContextCompat.getDrawable(context, resourceId);
        holder.genderIcon.setImageDrawable(res);

        holder.nameText.setText(mList.get(position));

        return convertView;
    }

    public class GenderViewHolder{
        ImageView genderIcon;
        TextView nameText;
    }
}
