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
        // The activity's loadingDialog is reused as a bottom-anchored picker with a transparent
        // background, replacing whatever content it held.
        activity.loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        activity.loadingDialog.setContentView(R.layout.phonecode_dialog);
        activity.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.loadingDialog.show();
        TextView doneButton = (TextView) activity.loadingDialog.findViewById(R.id.Sselect_done);
        TextView cancelButton = (TextView) activity.loadingDialog.findViewById(R.id.Sselect_cancel);
        FrameLayout frameLayout = (FrameLayout) activity.loadingDialog.findViewById(R.id.phonecode_dialog);
        activity.tempWheel = (WheelView) activity.loadingDialog.findViewById(R.id.cc_wheel);

        activity.tempWheel.setSkin(WheelView.Skin.Holo);
        activity.tempWheel.setWheelAdapter(new PhoneCodeWheelAdapter(activity));
        activity.tempWheel.setWheelSize(5);
        activity.tempWheel.setWheelData(activity.loadCountryCodes());
        // Reopening starts on the previously chosen code.
        activity.tempWheel.setSelection(activity.countryCodeIndex);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.DKGRAY;
        wheelViewStyle.backgroundColor = Color.TRANSPARENT;
        activity.tempWheel.setStyle(wheelViewStyle);
        // The wheel and button listeners get this listener, not the activity.
        activity.tempWheel.setOnWheelItemSelectedListener(new PhoneCodeSelectedListener(this));
        doneButton.setOnClickListener(new CountryCodeOkListener(this));
        cancelButton.setOnClickListener(new PhoneCodeCancelListener(this));

        // Tablets get a 9-row wheel with the selection moved to row 4. This overrides the
        // countryCodeIndex selection set above.
        if (activity.getResources().getBoolean(R.bool.isTablet)) {
            activity.tempWheel.setWheelSize(9);
            activity.tempWheel.setSelection(4);
        }
    }
}
