/*
 * Opens a country phone code picker in ProfileActivity's shared pickerDialog and wires it up. The
 * dialog is configured and shown first. Its views are then looked up, and the activity's
 * countryCodeWheel field is replaced by the new wheel, filled from loadCountryCodes and positioned
 * at countryCodeIndex. The selection, done and cancel handlers each receive this listener, which
 * gives them a route back to the activity.
 */
package com.quaritec.udivinev.UI;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PhoneCodeWheelAdapter;
import com.wx.wheelview.widget.WheelView;

class PhoneCodeDialogOpenListener implements View.OnClickListener {

    final ProfileActivity activity;

    PhoneCodeDialogOpenListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity's pickerDialog is reused as a bottom-anchored picker with a transparent
        // background, replacing whatever content it held.
        activity.pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        activity.pickerDialog.setContentView(R.layout.phonecode_dialog);
        activity.pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.pickerDialog.show();
        // These lookups must come after setContentView. Before it, the dialog would not contain
        // the phonecode_dialog views.
        TextView doneButton = (TextView) activity.pickerDialog.findViewById(R.id.Sselect_done);
        TextView cancelButton = (TextView) activity.pickerDialog.findViewById(R.id.Sselect_cancel);
        FrameLayout frameLayout = (FrameLayout) activity.pickerDialog.findViewById(R.id.phonecode_dialog);
        activity.countryCodeWheel = (WheelView) activity.pickerDialog.findViewById(R.id.cc_wheel);

        activity.countryCodeWheel.setSkin(WheelView.Skin.Holo);
        activity.countryCodeWheel.setWheelAdapter(new PhoneCodeWheelAdapter(activity));
        activity.countryCodeWheel.setWheelSize(5);
        activity.countryCodeWheel.setWheelData(activity.loadCountryCodes());
        // Restores the previously chosen code on phones. On tablets the block below overrides
        // this.
        activity.countryCodeWheel.setSelection(activity.countryCodeIndex);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.DKGRAY;
        wheelViewStyle.backgroundColor = Color.TRANSPARENT;
        activity.countryCodeWheel.setStyle(wheelViewStyle);
        // All three handlers take this listener rather than the activity, so they reach
        // countryCodeWheel and the dialog through its activity field.
        activity.countryCodeWheel.setOnWheelItemSelectedListener(new PhoneCodeSelectedListener(this));
        doneButton.setOnClickListener(new CountryCodeOkListener(this));
        cancelButton.setOnClickListener(new PhoneCodeCancelListener(this));

        // Tablets get a taller nine-row wheel, and the selection is forced to index 4 instead of
        // countryCodeIndex, so the saved choice is not restored there.
        if (activity.getResources().getBoolean(R.bool.isTablet)) {
            activity.countryCodeWheel.setWheelSize(9);
            activity.countryCodeWheel.setSelection(4);
        }
    }
}
