/*
 * Opens a gender chooser for UpdateFbAccountActivity, building a new Dialog from gender_dialog on
 * each click. The male and female rows are stored in the activity's contentLayout and buttonLayout
 * fields. The current choice is tinted lightblue1, and each row gets a select listener that holds
 * this object and the dialog.
 */
package com.quaritec.udivinev.UI;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaritec.udivinev.R;

class GenderDialogClickListener implements View.OnClickListener {
    final UpdateFbAccountActivity activity;

    GenderDialogClickListener(UpdateFbAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.gender_dialog);

        activity.contentLayout = dialog.findViewById(R.id.male);
        activity.buttonLayout = dialog.findViewById(R.id.female);
        TextView male = dialog.findViewById(R.id.male_tv);
        TextView female = dialog.findViewById(R.id.female_tv);
        // The current gender is read from genderTv's text. Only an exact match with R.string.male
        // tints the male row; an empty or any other text tints the female row.
        if (activity.binding.genderTv.getText().toString().equals(activity.getString(R.string.male))) {
            male.setTextColor(ContextCompat.getColor(activity, R.color.lightblue1));
            female.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            male.setTextColor(ContextCompat.getColor(activity, R.color.white));
            female.setTextColor(ContextCompat.getColor(activity, R.color.lightblue1));
        }

        activity.contentLayout.setOnClickListener(new MaleSelectListener(this, dialog));
        activity.buttonLayout.setOnClickListener(new FemaleSelectListener(this, dialog));
        dialog.show();

    }
}
