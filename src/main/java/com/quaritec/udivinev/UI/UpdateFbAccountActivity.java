/*
 * Lets a user who signed in through Facebook fill in or correct the profile that came with the
 * account, then sends it to the server. onCreate fills the form from the FacebookAccountBundle and
 * wires the taps. showDobDialog builds a bottom dialog of three wheels whose listeners keep
 * selectedDay, selectedMonth, selectedYear and the wheel positions in fields, so the next opening
 * starts where the last one stopped. The update button reads the form and birthYearText into a
 * Profile and hands it, with the stored login type, to UserApi.updateProfile.
 */
package com.quaritec.udivinev.UI;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.binding.EditProfileBinding;

import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.FacebookAccountBundle;
import com.quaritec.udivinev.Utils.ItemListAdapter;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.SharePref;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Completes the profile of a Facebook account (extra "fbBundle"): date of birth and gender
 * pickers, then updateuserprofile; on success UserApi asks for the Facebook profile again.
 */
public class UpdateFbAccountActivity extends BaseActivity {
    EditProfileBinding binding;
    UserApi api;
    /**
     * Rebuilt by every showDobDialog call; the Cancel lambda reads this field when tapped, so it
     * dismisses the latest dialog.
     */
    public Dialog dobDialog;
    // The male and female rows of the gender dialog, replaced on every opening.
    public LinearLayout contentLayout, buttonLayout;
    /**
     * The wheels of the dialog opened last; the month listener reaches dayWheel through this field
     * to reload its days.
     */
    WheelView dayWheel, monthWheel, yearWheel;
    /**
     * Maps each month name from R.array.months to its number 1 to 12, filled in onCreate;
     * getDayItems looks the selected name up here.
     */
    HashMap<String, Integer> monthIndexMap = new HashMap<>();
    String[] monthNames;
    /**
     * selectedMonth and selectedYear are set in onCreate before any dialog can open, because
     * getDayItems needs both.
     */
    String selectedDay = "1", selectedMonth, selectedYear;
    // The last year UpdateFbAccountWheelListener saw; "" until its first call.
    String selectedDayText = "";
    // dd/MM/yyyy and yyyy-MM-dd forms of the picked date; the second is shown and sent.
    String birthDayText = "", birthYearText = "";
    boolean yearChanged = false;
    /**
     * Wheel positions kept across openings and restored with setSelection; monthIndex 0 matches
     * selectedMonth as monthNames[0], and yearIndex is set in onCreate.
     */
    int dayIndex = 0, monthIndex = 0, yearIndex = 0;

    /**
     * Day labels 1 to the last day of selectedMonth in selectedYear.
     */
    public ArrayList<String> getDayItems() {
        ArrayList<String> dayItems = new ArrayList<>();
        // Calendar months count from 0 while monthIndexMap counts from 1, hence the minus one; for
        // February of a leap year getActualMaximum gives 29, so the list runs 1 to 29.
        GregorianCalendar calendar = new GregorianCalendar(Integer.valueOf(selectedYear), monthIndexMap.get(selectedMonth) - 1, 1);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= lastDay; i++) {
            dayItems.add(String.valueOf(i));
        }
        return dayItems;
    }

    public ArrayList<String> getMonthItems() {
        return new ArrayList<>(Arrays.asList(monthNames));
    }

    /**
     * Newest first, from ten to a hundred years before the current year, as on the sign-up form.
     */
    public ArrayList<String> getYearItems() {
        ArrayList<String> yearItems = new ArrayList<>();
        int currYear = new GregorianCalendar().get(Calendar.YEAR);
        // Ninety-one years in all: index 0 is the current year minus 10 and index 40 is the
        // current year minus 50.
        for (int i = currYear - 10; i >= currYear - 100; i--) {
            yearItems.add(String.valueOf(i));
        }
        return yearItems;
    }

    public void showDobDialog() {
        // A new dialog each time, themed by DialogSlideAnim and pinned to the bottom; the
        // transparent window background leaves only the layout's own drawing visible.
        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        dobDialog.getWindow().setGravity(Gravity.BOTTOM);
        dobDialog.setContentView(R.layout.dob_dialog);
        dobDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView doneButton = (TextView) dobDialog.findViewById(R.id.Sselect_done);
        TextView cancelButton = (TextView) dobDialog.findViewById(R.id.Sselect_cancel);

        // One style object is shared by all three wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = ContextCompat.getColor(this, R.color.man_back_color);
        style.selectedTextColor = ContextCompat.getColor(this, R.color.ubullet_text_color);

        dayWheel = (WheelView) dobDialog.findViewById(R.id.dayWheel);
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setWheelAdapter(new ItemListAdapter(this));
        dayWheel.setWheelSize(5);
        // The day list is built from the month and year kept from earlier openings, so it has that
        // month's length before dayIndex is restored.
        dayWheel.setWheelData(getDayItems());
        dayWheel.setSelection(dayIndex);
        dayWheel.setStyle(style);
        dayWheel.setOnWheelItemSelectedListener((position, item) -> {
            selectedDay = item.toString();
            dayIndex = position;
        });

        monthWheel = (WheelView) dobDialog.findViewById(R.id.monthWheel);
        monthWheel.setSkin(WheelView.Skin.Holo);
        monthWheel.setWheelAdapter(new ItemListAdapter(this));
        monthWheel.setWheelSize(5);
        monthWheel.setWheelData(getMonthItems());
        monthWheel.setSelection(monthIndex);
        monthWheel.setStyle(style);
        monthWheel.setOnWheelItemSelectedListener((position, item) -> {
            // The day list depends on the month.
            if (!item.toString().equals(selectedMonth)) {
                selectedMonth = item.toString();
                dayWheel.setWheelData(getDayItems());
            }
            // The position is stored even when the month is unchanged; dayIndex is left as it was
            // when the day list is reloaded.
            monthIndex = position;
        });

        yearWheel = (WheelView) dobDialog.findViewById(R.id.yearWheel);
        yearWheel.setSkin(WheelView.Skin.Holo);
        yearWheel.setWheelAdapter(new ItemListAdapter(this));
        yearWheel.setWheelSize(5);
        yearWheel.setWheelData(getYearItems());
        yearWheel.setSelection(yearIndex);
        yearWheel.setStyle(style);
        yearWheel.setOnWheelItemSelectedListener(new UpdateFbAccountWheelListener(this));

        doneButton.setOnClickListener(new UpdateFbDateClickListener(this));
        cancelButton.setOnClickListener(v -> dobDialog.dismiss());
        dobDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new UserApi(this);
        binding = DataBindingUtil.setContentView(this, R.layout.update_fb_account);

        // toolbarLayout, toolbar and hideMenuButton are inherited fields, set here rather than
        // declared.
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        hideMenuButton = true;

        // R.array.months must hold at least twelve names in calendar order, since entry i-1 is
        // mapped to month i.
        monthNames = getResources().getStringArray(R.array.months);
        for (int i = 1; i <= 12; i++) {
            monthIndexMap.put(monthNames[i - 1], i);
        }
        // Defaults that match monthIndex 0 and yearIndex, set before any dialog can open because
        // getDayItems parses selectedYear and looks up selectedMonth.
        selectedMonth = monthNames[0];
        // Fifty years back, as on the sign-up form.
        yearIndex = 40;
        selectedYear = getYearItems().get(yearIndex);

        // Read without a null check, so the activity must be started with a fbBundle extra.
        FacebookAccountBundle fbBundle = (FacebookAccountBundle) getIntent().getSerializableExtra("fbBundle");
        binding.emailEt.setText(fbBundle.email);
        binding.firstnameEt.setText(fbBundle.firstName);
        binding.lastnameEt.setText(fbBundle.lastName);
        // Matched case-insensitively; any other gender value leaves genderTv as the layout sets
        // it.
        if (fbBundle.gender.equalsIgnoreCase("female")) {
            binding.genderTv.setText(R.string.female);
        } else if (fbBundle.gender.equalsIgnoreCase("male")) {
            binding.genderTv.setText(R.string.male);
        }
        // The Facebook date is shown and, unless changed later, sent as it stands.
        birthYearText = fbBundle.dateOfBirth;
        binding.dobTv.setText(birthYearText);

        binding.dobLayout.setOnClickListener(v -> showDobDialog());
        binding.dobTv.setOnClickListener(v -> showDobDialog());
        binding.genderLayout.setOnClickListener(new GenderDialogClickListener(this));
        binding.genderTv.setOnClickListener(new GenderDialogClickListener(this));

        binding.btnUpdateProfile.setOnClickListener(v -> {
            // Without a network the tap does nothing.
            if (isNetworkAvailable()) {
                Profile profile = new Profile();
                profile.setFirstName(binding.firstnameEt.getText().toString());
                profile.setLastName(binding.lastnameEt.getText().toString());
                profile.setPhoneCode(binding.countryCodeTv.getText().toString());
                profile.setPhoneNumber(binding.phoneNumberEt.getText().toString());
                profile.setDateOfBirth(birthYearText);
                profile.setEmail(binding.emailEt.getText().toString());
                // The shown text is compared with the localized strings and mapped back to the
                // fixed values Male and Female; if it matches neither, no gender is set on the
                // profile.
                if (binding.genderTv.getText().toString().equals(getString(R.string.male))) {
                    profile.setGender("Male");
                } else if (binding.genderTv.getText().toString().equals(getString(R.string.female))) {
                    profile.setGender("Female");
                }
                // The login type is read from SharePref at the moment of the tap.
                api.updateProfile(profile, SharePref.get_login_type(this));
                showDialog(getString(R.string.updating_profile), false);
            }
        });
    }
}
