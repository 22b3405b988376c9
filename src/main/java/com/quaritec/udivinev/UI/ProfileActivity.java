/*
 * Shows and edits the signed-in user's profile: name, email, phone with country code, gender, date
 * of birth and profile picture. onCreate fills the bound layout from the Profile held by the
 * application object and turns the stored birth date into wheel positions. It then builds the
 * month-name index and the date-of-birth dialog, and locks the fields. onResume refreshes the
 * locale, rebuilds that dialog and attaches the listeners, which need the chooser views that
 * onCreate inflated. enableEditing and disableEditing switch the fields and pencil icons together
 * and record the state in editMode. Most picture results pass through a buffer JPEG kept beside
 * the saved one, and loadProfilePicture shows one of these files, a Facebook picture or a gender
 * default.
 */
package com.quaritec.udivinev.UI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.facebook.login.widget.ProfilePictureView;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.BitmapRotator;
import com.quaritec.udivinev.Utils.ItemListAdapter;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.Utils.StringObservable;
import com.quaritec.udivinev.raynet.globalPool;
import com.wx.wheelview.widget.WheelView;

import app.data.DatabaseAccess;
import app.binding.ProfileBaseBinding;

import androidx.core.content.ContextCompat;
import timber.log.Timber;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * ProfileActivity handles user profile page.
 */

public class ProfileActivity extends BaseActivity {

    /**
     * Part of the stored login value before the first "@", or the whole value if it has none. It
     * names the per-user folder under files/Profile that holds both picture files.
     */
    public String userFolderName;
    public BitmapRotator imageManager = null;
    public ExifInterface exifInterface;
    /**
     * Saved picture shown by loadProfilePicture(false); profilePicBufPath below is the staged copy
     * that gallery and camera results are processed from and that loadProfilePicture(true) shows.
     */
    public String profilePicPath;
    public String profilePicBufPath;
    public Bitmap profileBitmap;
    DatabaseAccess databaseAccess = null;
    String userEmail = "";
    public Profile userProfile;
    ProfileBaseBinding binding;
    private StringObservable mObservableBtn;
    public Dialog dobDialog;
    public Dialog pickerDialog;
    String selectedDOB;
    /**
     * Zero-based selections for the day, month and year wheels. onCreate restores them from the
     * stored birth date, and initDobDialog applies them each time it builds the wheels. They stay
     * 0 when that date can't be parsed.
     */
    public int currentDayPosition = 0;
    public int currentMonthPosition = 0;
    public int currentYearPosition = 0;
    /**
     * Maps each month name from the months array to its number, 1 to 12; buildDayList looks up
     * selectedMonth here to choose the month length.
     */
    HashMap<String, Integer> monthIndexMap = new HashMap<>();
    String[] monthNames = new String[0];
    /**
     * Starting wheel values. onCreate replaces the month with the first entry of the months array
     * and the year with the current year minus 50; buildDayList reads both.
     */
    String selectedDay = "1";
    String selectedMonth = "January";
    String selectedYear = "1927";
    String dateOfBirth = "";
    String dobDisplay;
    String lastSelectedMonth = "";
    String lastSelectedYear = "";
    boolean monthChanged = false;
    boolean yearChanged = false;
    /**
     * Chooser dialog whose view holds the take-picture and pick-from-gallery rows; onCreate builds
     * it and setListeners wires its rows.
     */
    AlertDialog imageChooserDialog;
    private View imageChooserView;
    private RelativeLayout takePictureLayout;
    private RelativeLayout pickGalleryLayout;
    /**
     * Index in loadCountryCodes' list of the entry whose number matches the locale's default code.
     * It keeps its previous value, initially 0, when no entry matches.
     */
    int countryCodeIndex = 0;
    public ProfilePictureView facebookProfilePic;
    String selectedCountryText;
    Locale locale;
    WheelView genderWheel;
    WheelView dayWheel;
    WheelView monthWheel;
    WheelView yearWheel;
    /**
     * Matches each non-digit character; buildDayList removes them so a year label with a unit
     * suffix still parses as a number.
     */
    Pattern nonDigitPattern;
    Pattern dayUnitPattern;
    WheelView countryCodeWheel;
    int selectedGenderIndex = 0;
    public boolean editMode = false;
    public UserApi apiClient;
    /**
     * Request code for the gallery pick that copies the image into the buffer file;
     * onActivityResult tells it apart from codes 1, 2 and 99.
     */
    int pickImageRequestCode = 3;

    public ProfileBaseBinding getBinding() {
        return binding;
    }

    /*
     * Validate user input data on `Save` user profile request
     */
    public boolean validateForm() {
        // First name, last name and email must each be non-empty. Only the length is tested, so a
        // single space passes.
        if ((binding.firstnameEt.getText().length() == 0) ||
                (binding.lastnameEt.getText().length() == 0) ||
                (binding.emailTv.getText().length() == 0)) {
            Toast.makeText(this, this.getString(R.string.incomplete_field), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The phone number may hold at most 11 characters: 11 passes, 12 shows the limit toast,
        // and an empty number is accepted.
        if (binding.phoneNumberEt.getText().length() > 11) {
            Toast.makeText(this, this.getString(R.string.phonenumber_exceed_limit), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /*
     * Release the api session when the activity is destroyed
     */

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The session is closed once and the field cleared, so a later getDisposable here returns
        // null.
        if (apiClient.getDisposable() != null) {
            apiClient.getDisposable().dispose();
            apiClient.setDisposable(null);
        }
    }

    /*
     * Build collection for day wheel which is used to select user day of birth
     */
    public ArrayList<String> buildDayList() {
        ArrayList<String> result = new ArrayList<>();
        // selectedMonth must be a key of monthIndexMap, so buildMonthIndex has to run before the
        // first call; the first month name maps to 1, for example.
        int month = Integer.valueOf(monthIndexMap.get(selectedMonth));
        //Extract digits from selected year
        int year = Integer.valueOf(nonDigitPattern.matcher(selectedYear).replaceAll(""));

        int numOfDays;

        //Build Days collection for month containing 31 days
        if ((month == 1) || (month == 3) || (month == 5) || (month == 7) || (month == 8) || (month == 10) || (month == 12)) {
            numOfDays = 31;
        }
        //Build Days collection for month containing 30 days
        else if ((month == 4) || (month == 6) || (month == 9) || (month == 11)) {
            numOfDays = 30;
        }
        //Build Days collection for February
        else {
            // Any year divisible by 4 gets 29 February days here, so 1988 gives 29 and 1990 gives
            // 28.
            if ((year % 4) == 0) {
                numOfDays = 29;
            } else {
                numOfDays = 28;
            }
        }

        for (int i = 1; i <= numOfDays; i++) {
            // The unit suffix depends on the locale's country code containing "ko" or "kr", giving
            // labels such as "5일" instead of "5". buildYearList instead tests the whole locale
            // string.
            if (locale.getCountry().toLowerCase().contains("ko") ||
                    locale.getCountry().toLowerCase().contains("kr")) {
                result.add(String.valueOf(i) + "일");
            } else {
                result.add(String.valueOf(i));
            }
        }
        // Holds 28 to 31 entries starting at day 1, so wheel position p stands for day p + 1.
        return result;
    }

    /*
     * Build collection for month wheel which is used to select user month of birth
     */
    public ArrayList<String> buildMonthList() {
        ArrayList<String> result = new ArrayList<>();
        // Takes exactly the first 12 names. monthNames must already hold the loaded months array,
        // because the empty array it starts with would make this loop fail.
        for (int i = 0; i < 12; i++) {
            result.add(monthNames[i]);
        }
        return result;
    }

    /*
     * Build collection for year wheel which is used to select user year of birth
     */
    public ArrayList<String> buildYearList() {
        ArrayList<String> result = new ArrayList<>();
        GregorianCalendar currentCalendar = new GregorianCalendar();
        int thisYear = currentCalendar.get(GregorianCalendar.YEAR);
        //Allow user to select from up to 100 years ago to 10 years ago from current time
        for (int i = thisYear - 10; i >= (thisYear - 100); i--) {
            // Korean labels get a "년" suffix. buildDayList strips non-digits from selectedYear, so
            // a label such as "1990년" still reads back as 1990.
            if (locale.toString().toLowerCase().contains("ko") ||
                    locale.toString().toLowerCase().contains("kr")) {
                result.add(String.valueOf(i) + "년");
            } else {
                result.add(String.valueOf(i));
            }
        }
        // Newest year first: 91 entries, with entry k holding thisYear - 10 - k. onCreate's
        // currentYearPosition formula is the inverse of this, so a birth year 30 below thisYear -
        // 10 lands at position 30.
        return result;
    }

    /*
     * Disable user input on user profile page
     */
    public void disableEditing() {
        // Each field is disabled and given the shared text colour, and the pencil icons are hidden
        // so nothing marks the fields as editable.
        binding.dobTv.setEnabled(false);
        applyTextColor(binding.dobTv, 0);

        binding.firstnameEt.setEnabled(false);
        applyTextColor(binding.firstnameEt, 0);

        binding.lastnameEt.setEnabled(false);
        applyTextColor(binding.lastnameEt, 0);

        binding.phoneNumberEt.setEnabled(false);
        applyTextColor(binding.phoneNumberEt, 0);


        binding.countryCodeTv.setEnabled(false);
        applyTextColor(binding.countryCodeTv, 0);

        // The country code row is disabled as a whole, so its click listener, which opens the code
        // picker, no longer fires.
        binding.countryCodeLl.setEnabled(false);

        binding.genderTv.setEnabled(false);
        applyTextColor(binding.genderTv, 0);

        binding.passwordTv.setEnabled(false);
        applyTextColor(binding.passwordTv, 0);

        binding.emailTv.setEnabled(false);
        // The picture view is disabled as well, so the storage-permission listener that
        // setListeners puts on it stops responding to taps.
        binding.profilePic.setEnabled(false);

        editMode = false;
        applyTextColor(binding.emailTv, 0);
        binding.pencilDob.setVisibility(View.INVISIBLE);
        binding.pencilName.setVisibility(View.INVISIBLE);
        binding.pencilPassword.setVisibility(View.INVISIBLE);
        binding.pencilGender.setVisibility(View.INVISIBLE);
        binding.pencilPhone.setVisibility(View.INVISIBLE);
        binding.pencilProfilePic.setVisibility(View.INVISIBLE);
    }

    /*
     * Enable user input on user profile page
     */
    public void enableEditing() {
        // Mirrors disableEditing with two differences: the country code text view itself is not
        // re-enabled, and the last-name field has no pencil of its own, since the name pencil
        // covers both names.
        binding.dobTv.setEnabled(true);
        binding.pencilDob.setVisibility(View.VISIBLE);
        applyTextColor(binding.dobTv, 1);

        binding.firstnameEt.setEnabled(true);
        binding.pencilName.setVisibility(View.VISIBLE);
        applyTextColor(binding.firstnameEt, 1);

        binding.lastnameEt.setEnabled(true);
        applyTextColor(binding.lastnameEt, 1);

        binding.phoneNumberEt.setEnabled(true);
        binding.pencilPhone.setVisibility(View.VISIBLE);
        applyTextColor(binding.phoneNumberEt, 1);


        // Only the layout is re-enabled. countryCodeTv stays disabled, so taps reach
        // countryCodeLl's listener.
        binding.countryCodeLl.setEnabled(true);


        binding.genderTv.setEnabled(true);
        binding.pencilGender.setVisibility(View.VISIBLE);
        applyTextColor(binding.genderTv, 1);

        binding.passwordTv.setEnabled(true);
        binding.passwordTv.setBackground(null);
        binding.pencilPassword.setVisibility(View.VISIBLE);
        applyTextColor(binding.passwordTv, 1);

        binding.emailTv.setEnabled(true);
        binding.profilePic.setEnabled(true);
        // The picture pencil appears only for the "normal" login type, compared ignoring case.
        // Other logins still get an enabled picture view, but no pencil hint.
        if (SharePref.get_login_type(this).equalsIgnoreCase("normal"))
            binding.pencilProfilePic.setVisibility(View.VISIBLE);

        editMode = true;
        // The email keeps the state-0 colour, though applyTextColor gives both states the same
        // colour.
        applyTextColor(binding.emailTv, 0);
    }

    /*
     * Load country code data from resource and build country code collection
     */
    public List<String> loadCountryCodes() {
        InputStream inputStream;
        // The raw JSON file is chosen by the app language held in the application object. "en",
        // "tc", "sc" and "kr" are tested in that order with contains, and anything else uses the
        // default file.
        if (((globalPool) this.getApplicationContext()).getAppLanguage().contains("en")) {
            inputStream = getResources().openRawResource(R.raw.country_code);
        } else if (((globalPool) this.getApplicationContext()).getAppLanguage().contains("tc")) {
            inputStream = getResources().openRawResource(R.raw.country_code_tc);
        } else if (((globalPool) this.getApplicationContext()).getAppLanguage().contains("sc")) {
            inputStream = getResources().openRawResource(R.raw.country_code_sc);
        } else if (((globalPool) this.getApplicationContext()).getAppLanguage().contains("kr")) {
            inputStream = getResources().openRawResource(R.raw.country_code_ko);
        } else {
            inputStream = getResources().openRawResource(R.raw.country_code);
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        List<String> items = new ArrayList<String>();
        int i;
        try {
            // The whole resource is copied byte by byte into memory. If reading fails partway, the
            // text read so far is still handed to the JSON parser below.
            i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        JSONArray countries;
        //default country code is `65`
        String ccode = "65";
        try {
            Timber.d("locale:: " + locale);

            // Korean locales, meaning the whole locale string contains "ko" or "kr", take 82.
            // Otherwise the region picks 886, 852, 853 or 86, and every other region keeps 65.
            if (locale.toString().toLowerCase().contains("ko") ||
                    locale.toString().toLowerCase().contains("kr")) {
                ccode = "82";
            } else {
                //Set default user phone number country code by user region
                if (locale.getCountry().toLowerCase().contains("tw")) {
                    ccode = "886";
                } else if (locale.getCountry().toLowerCase().contains("hk")) {
                    ccode = "852";
                } else if (locale.getCountry().toLowerCase().contains("mo")) {
                    ccode = "853";
                } else if (locale.getCountry().toLowerCase().contains("cn") ||
                        locale.getCountry().toLowerCase().contains("zh")) {
                    ccode = "86";
                }
            }
            // Expects a top-level object whose "Country_CityList" array holds objects with a
            // "fullCode" string shaped like name+number.
            countries = new JSONObject(outputStream.toString()).getJSONArray("Country_CityList");

            for (i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                String fullCode = country.getString("fullCode");
                String num;

                // For "Abc+65" the item is "Abc", eight spaces, then "+65". A fullCode without "+"
                // throws here, and the catch below keeps the items added before it.
                items.add(fullCode.split("\\+")[0] + "        +" + fullCode.split("\\+")[1]);

                num = fullCode.split("\\+")[1];
                // When several entries share the default number, the last one wins, because the
                // loop keeps overwriting countryCodeIndex.
                if (num.equals(ccode)) {
                    countryCodeIndex = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the list even after a read or parse failure, then possibly empty or partial, but
        // not null.
        return items;
    }

    /*
     * Build collection for gender selection
     */
    public List<String> buildGenderList() {
        List<String> result = new ArrayList<>();
        // Male is index 0 and female index 1, in the app's current string resources.
        result.add(this.getString(R.string.male));
        result.add(this.getString(R.string.female));
        return result;
    }

    /*
     * Set click listeners on each views
     */
    public void setListeners() {
        // Called from onResume, after onCreate has inflated the chooser rows, so takePictureLayout
        // and pickGalleryLayout are set. Each resume replaces the previous listeners with new ones
        // bound to this activity.
        binding.dobTv.setOnClickListener(new ProfileDobPickClickListener(this));

        binding.passwordTv.setOnClickListener(new ProfileChangePasswordClickListener(this));

        //Background change on save and cancel buttons
        ProfileSaveAction saveProfileListener =
                new ProfileSaveAction(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button);
        CancelTouchListener cancelTouchListener =
                new CancelTouchListener(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button);

        //Set listener for save button
        binding.btnEditSave.setOnTouchListener(saveProfileListener);
        //Set listener for cancel button
        binding.btnCancelProfile.setOnTouchListener(cancelTouchListener);
        binding.genderTv.setOnClickListener(new ProfileGenderClickListener(this));
        //Show phone code selection dialog
        binding.countryCodeLl.setOnClickListener(new PhoneCodeDialogOpenListener(this));
        // A tap on the picture goes through the storage-permission listener first; the two rows
        // inside imageChooserDialog handle taking a photo and picking from the gallery.
        binding.profilePic.setOnClickListener(new StoragePermissionClickListener(this));
        takePictureLayout.setOnClickListener(new ProfilePhotoOptionClickListener(this));
        pickGalleryLayout.setOnClickListener(new PickGalleryClickListener(this));
    }

    public void setupEditButtons() {
        // Only with a loaded profile are the password, edit and cancel labels set and the fields
        // locked again.
        if (userProfile != null) {
            binding.passwordTv.setText(getString(R.string.change_password));
            binding.btnEditSave.setText(getString(R.string.edit));
            binding.btnCancelProfile.setText(getString(R.string.cancel));

            disableEditing();
        }
    }

    /*
     * Initialize DOB selection dialog
     */
    public void initDobDialog() {
        Timber.d("In initialize_date_dialog");
        Timber.d("curr_day_pos: " + currentDayPosition);
        Timber.d("curr_month_pos: " + currentMonthPosition);
        Timber.d("curr_year_pos: " + currentYearPosition);
        // The try keeps a null userProfile from stopping dialog setup; only the log line is
        // skipped.
        try {
            Timber.d("dob: " + userProfile.getDateOfBirth());
        } catch (Exception e) {

        }


        // Replaces whatever dialog the caller just stored in dobDialog, so each call yields a new
        // dialog with new wheels and listeners.
        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));


        //To get Animated DOB layout from bottom of the screen
        dobDialog.getWindow().setGravity(Gravity.BOTTOM);

        //Use dob_dialog.xml to construct DOB dialog
        dobDialog.setContentView(R.layout.dob_dialog);

        //Make background transparent
        dobDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView dobDone = (TextView) dobDialog.findViewById(R.id.Sselect_done);
        TextView dobCancel = (TextView) dobDialog.findViewById(R.id.Sselect_cancel);

        //Main dialog view for animated effect on dialog slide effect
        FrameLayout dialogView = (FrameLayout) dobDialog.findViewById(R.id.dob_dialog);
        //Style used to customize day,month,year wheel
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();

        //Configure day wheel on DOB dialog
        dayWheel = (WheelView) dobDialog.findViewById(R.id.dayWheel);
        // For Korean locales the day and year views are swapped, so the yearWheel view shows days
        // and the dayWheel view shows years. The yearWheel lookup below is swapped the same way.
        if (locale.toString().toLowerCase().contains("ko") ||
                locale.toString().toLowerCase().contains("kr")) {
            dayWheel = (WheelView) dobDialog.findViewById(R.id.yearWheel);
        }
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setWheelAdapter(new ItemListAdapter(this));
        //Build day collection for wheel data (for specific month)
        ArrayList<String> days = buildDayList();
        // The days come from the current selectedMonth and selectedYear, so the list length
        // follows those fields at build time.
        dayWheel.setWheelData(days);
        // Zero-based, as restored in onCreate, so a stored day of 15 selects position 14.
        dayWheel.setSelection(currentDayPosition);

        // One style object is shared by all three wheels and is complete before the first setStyle
        // call. Text size is 16 on tablets and 14 otherwise.
        wheelViewStyle.backgroundColor = ContextCompat.getColor(this, R.color.man_back_color);
        wheelViewStyle.textColor = ContextCompat.getColor(this, R.color.ubullet_text_color);
        if (getResources().getBoolean(R.bool.isTablet))
            wheelViewStyle.textSize = 16;
        else
            wheelViewStyle.textSize = 14;
        dayWheel.setStyle(wheelViewStyle);
        dayWheel.setOnWheelItemSelectedListener(new ProfileDayWheelListener(this));

        //Configure month wheel on DOB dialog
        monthWheel = (WheelView) dobDialog.findViewById(R.id.monthWheel);
        monthWheel.setSkin(WheelView.Skin.Holo);
        monthWheel.setWheelAdapter(new ItemListAdapter(this));
        //Build month collection for wheel data (for month list)
        ArrayList<String> months = buildMonthList();
        monthWheel.setWheelData(months);
        monthWheel.setSelection(currentMonthPosition);
        monthWheel.setStyle(wheelViewStyle);
        monthWheel.setOnWheelItemSelectedListener(new ProfileMonthWheelListener(this));

        yearWheel = (WheelView) dobDialog.findViewById(R.id.yearWheel);
        if (locale.toString().toLowerCase().contains("ko") ||
                locale.toString().toLowerCase().contains("kr")) {
            yearWheel = (WheelView) dobDialog.findViewById(R.id.dayWheel);
        }
        yearWheel.setSkin(WheelView.Skin.Holo);
        yearWheel.setWheelAdapter(new ItemListAdapter(this));
        //Build year collection for wheel data (for year list)
        ArrayList<String> years = buildYearList();
        yearWheel.setWheelData(years);
        yearWheel.setSelection(currentYearPosition);
        yearWheel.setStyle(wheelViewStyle);
        yearWheel.setOnWheelItemSelectedListener(new ProfileYearWheelListener(this));

        // Tablets show 9 visible rows per wheel and other devices 5.
        if (getResources().getBoolean(R.bool.isTablet)) {
            dayWheel.setWheelSize(9);
            monthWheel.setWheelSize(9);
            yearWheel.setWheelSize(9);
        } else {
            dayWheel.setWheelSize(5);
            monthWheel.setWheelSize(5);
            yearWheel.setWheelSize(5);
        }

        // Done and Cancel get their listeners last, once all three wheel fields point at this
        // dialog's views.
        dobDone.setOnClickListener(new ProfileDobConfirmClickListener(this));
        dobCancel.setOnClickListener(new ProfileDialogDismissListener(this));
    }

    /*
     *  Initialize month to integer map, which converts month to numeric format
     *  which is used for day collection
     */
    public void buildMonthIndex() {
        // Month i is keyed by monthNames[i - 1], so the first name maps to 1 and the twelfth to
        // 12. If a name repeats, only the later number is kept.
        for (int i = 1; i <= 12; i++) {
            this.monthIndexMap.put(monthNames[i - 1], i);
        }
    }

    /*
     * Handle camera and gallery results for the profile picture
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the camera result: on success imageManager processes the buffer file, and a
        // cancelled capture does nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                imageManager.processImage(profilePicBufPath);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            //Handle user selection on album
            //To get Image from Gallery
            Uri selectedImage = data.getData();
            // Request 2 shows the decoded gallery image directly and keeps it in profileBitmap
            // without writing any file.
            String[] filePath = {MediaStore.Images.Media.DATA};
            // The gallery Uri is resolved to a file path through the MediaStore DATA column. A
            // null cursor ends handling before anything is shown.
            Cursor cursor = this.getContentResolver().query(selectedImage, filePath, null, null, null);
            if (cursor == null) return;
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePath[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
            binding.profilePic.setImageBitmap(thumbnail);
            profileBitmap = thumbnail;
        } else if (requestCode == pickImageRequestCode) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage, filePath, null, null, null);

                if (cursor != null) {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    Bitmap pickedBitmap = (BitmapFactory.decodeFile(picturePath));
                    // Not a picture, or no file named: nothing to store.
                    if (pickedBitmap == null) return;
                    //Saves bitmap to local storage with profile_pic_buf.jpeg name
                    saveBitmap(pickedBitmap, getFilesDir() + "/Profile/" + userFolderName + "/", "profile_pic_buf.jpeg");
                    // profilePicBufPath names the same file saveBitmap just wrote, so processing
                    // sees the new copy.
                    imageManager.processImage(profilePicBufPath);
                }
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            loadProfilePicture(true);
        }
    }

    /*
     * Perform data initialization for current context
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiClient is created first so onDestroy can read its disposable.
        apiClient = new UserApi(this);
        appContext = this;
        binding = DataBindingUtil.setContentView(this, R.layout.profile_page);
        mObservableBtn = new StringObservable();
        // The locale has to be read before initDobDialog, because buildDayList and buildYearList
        // use it for the Korean labels and the wheel swap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = getResources().getConfiguration().getLocales().get(0);
        else
            locale = getResources().getConfiguration().locale;
        // Both patterns must exist before initDobDialog, since buildDayList parses the year
        // through nonDigitPattern.
        nonDigitPattern = Pattern.compile("[^0-9]");
        dayUnitPattern = Pattern.compile("일");

        //Set transparent background for map cardview
        CardView cardView = (CardView) findViewById(R.id.profile_cardview);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0);


        databaseAccess = new DatabaseAccess(this);
        databaseAccess.open();
        userEmail = SharePref.getUserEmail(this);
        // userProfile may be null here. In that case the fields stay unset and setupEditButtons
        // does nothing, and loadProfilePicture shows the male default.
        userProfile = ((globalPool) getApplicationContext()).userProfile;

        //Initialize user profile fields with profile data that has been loaded to globalPool
        if (userProfile != null) {
            binding.firstnameEt.setText(userProfile.getFirstName());
            binding.lastnameEt.setText(userProfile.getLastName());
            binding.dobTv.setText(userProfile.getDisplayUiDob(appContext));
            dateOfBirth = userProfile.getDateOfBirth();

            // Any non-empty stored gender other than "male" (ignoring case) shows as female, and
            // an empty one shows the neutral gender label.
            if (userProfile.getGender().length() > 0) {
                if (userProfile.getGender().equalsIgnoreCase("male")) {
                    binding.genderTv.setText(getString(R.string.male));
                } else {
                    binding.genderTv.setText(getString(R.string.female));
                }

                Timber.tag("ProfileActivity").d(userProfile.getGender());
            } else {
                binding.genderTv.setText(getString(R.string.gender));
            }

            //Init contact phone number field
            binding.phoneNumberEt.setText(userProfile.getPhoneNumber());
            binding.countryCodeTv.setText(userProfile.getPhoneCode());

            //Initialize DOB selectors position

            try {
                // The birth date is split on "-" as year-month-day: a day of 15 gives position 14,
                // a month of 3 gives 2, and the year position counts back from thisYear - 10 to
                // match buildYearList. A null or malformed date throws and is ignored, leaving the
                // positions at 0.
                String dob[] = userProfile.getDateOfBirth().split("-");
                currentDayPosition = Integer.valueOf(dob[2]) - 1;
                currentMonthPosition = Integer.valueOf(dob[1]) - 1;
                GregorianCalendar calendar = new GregorianCalendar();
                int thisYear = calendar.get(GregorianCalendar.YEAR);
                currentYearPosition = (thisYear - 10) - Integer.valueOf(dob[0]);
            } catch (Exception e) {

            }

        }

        //Initalize main menu fragment
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);

        // The page starts locked; only enableEditing unlocks it.
        disableEditing();

        pickerDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));

        // monthNames must be loaded and buildMonthIndex run before initDobDialog, because
        // buildDayList looks up selectedMonth in the index.
        monthNames = getResources().getStringArray(R.array.months);
        selectedMonth = monthNames[0];

        GregorianCalendar currentCalendar = new GregorianCalendar();

        //default value(currentyear - 50 'ex 2000 - 50 = 1950')
        selectedYear = String.valueOf(currentCalendar.get(GregorianCalendar.YEAR) - 50);
        /*
         * Initialize month to index map
         */
        buildMonthIndex();

        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        initDobDialog();
        setupEditButtons();

        // The folder name is the login value up to the first "@", so "x@y" gives "x"; a value
        // without "@" is used whole.
        userFolderName = SharePref.getUserEmail(this);
        if (userFolderName.contains("@")) {
            userFolderName = userFolderName.split("@")[0];
        }
        //Initialize image manager
        imageManager = new BitmapRotator(this);
        // Both paths sit in the per-user folder: the first holds the saved picture, and the second
        // is where picked or processed images are staged.
        profilePicPath = getFilesDir() + "/Profile/" + userFolderName + "/profile_pic.jpeg";
        profilePicBufPath = getFilesDir() + "/Profile/" + userFolderName + "/profile_pic_buf.jpeg";

        facebookProfilePic = (ProfilePictureView) findViewById(R.id.facebook_profile_pic);
        //Update profile pic if exists
        if (Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches()) {
            loadProfilePicture(false);
        } else {
            try {
                String profileFacebookId = SharePref.getUserEmail(this).split("_")[1];

                facebookProfilePic.setPresetSize(ProfilePictureView.NORMAL);
                binding.facebookProfilePic.setProfileId(profileFacebookId);
                binding.facebookProfilePic.setVisibility(View.VISIBLE);
                binding.profilePic.setVisibility(View.GONE);
            } catch (ArrayIndexOutOfBoundsException except) {
                loadProfilePicture(false);
            }
        }
        //Hide menu buttons
        hideMenuButton = true;

        //Base glow circle
        RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.glow_rl);

        //Init image chooser dialog for album selector
        imageChooserDialog = new AlertDialog.Builder(this).create();

        // The chooser layout is inflated without a parent and becomes the dialog's view; its two
        // rows must exist before onResume calls setListeners.
        imageChooserView = LayoutInflater.from(this).inflate(R.layout.image_chooser_dialog, null);

        takePictureLayout = (RelativeLayout) imageChooserView.findViewById(R.id.take_a_picture_rl);
        pickGalleryLayout = (RelativeLayout) imageChooserView.findViewById(R.id.pick_from_gallery_rl);
        imageChooserDialog.setView(imageChooserView);

        //Hide email and pw fields for facebook users
        if (Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches()) {
            binding.emailLayout.setVisibility(View.VISIBLE);
            binding.passwordLayout.setVisibility(View.VISIBLE);
        } else {
            binding.emailLayout.setVisibility(View.GONE);
            binding.passwordLayout.setVisibility(View.GONE);
        }

        userApiReceiver = new ProfileUpdateBroadcastReceiver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 1: when granted and storage permission is also held, the buffer file is processed;
        // otherwise storage permission is requested. A denial or empty result does nothing.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasStoragePermission()) {
                        imageManager.processImage(userFolderName, "profile_pic_buf.jpeg");
                    } else {
                        requestStoragePermission();
                    }
                }

                return;
            }

            // Code 2 processes the buffer file whether or not permission was granted, logging
            // which case occurred. Other codes are ignored.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Storage permission granted");
                    imageManager.processImage(userFolderName, "profile_pic_buf.jpeg");
                } else {
                    Log.e("value", "Storage permission denied");
                    imageManager.processImage(userFolderName, "profile_pic_buf.jpeg");
                }
                return;
            }
        }
    }

    /*
     * Refresh locale, email field and DOB dialog when the activity is resumed
     */


    @Override
    public void onResume() {
        super.onResume();

        // The locale is refreshed before the dialog is rebuilt, so a language change made while
        // the page was away shows in the wheel labels and order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = getResources().getConfiguration().getLocales().get(0);
        else
            locale = getResources().getConfiguration().locale;
        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        // The email field shows the stored login value on each resume, even for logins whose email
        // row is hidden.
        binding.emailTv.setText(SharePref.getUserEmail(this));

        /*
         * Register required dialog events
         */
        initDobDialog();
        // Runs on every resume, after the onCreate steps that create the chooser rows setListeners
        // needs.
        setListeners();
    }

    /*
     * Apply text color on UI texts or editbox
     * The same color is applied whatever the state is
     */
    public void applyTextColor(View textView, int state) {

        //Load color resource from resource colors.xml
        int textColor = ContextCompat.getColor(this, R.color.ubullet_text_color);

        // The type is chosen by simple class name: a name containing "TextView" is handled first,
        // then one containing "Edit". Views that match neither, such as a layout, are left
        // unchanged, and state is never read.
        if (textView.getClass().getSimpleName().contains("TextView")) {
            TextView hookView = (TextView) textView;
            hookView.setTextColor(textColor);
            hookView.setHintTextColor(textColor);
        } else if (textView.getClass().getSimpleName().contains("Edit")) {

            EditText hookView = (EditText) textView;
            hookView.setTextColor(textColor);
            hookView.setHintTextColor(textColor);
        }

    }

    public void loadProfilePicture(boolean isStaged) {
        //Load profile picture from local storage, facebook or default drawable
        Profile userprofile = ((globalPool) this.getApplicationContext()).userProfile;
        // The default is the male picture unless the application's profile has a gender containing
        // "female" in lower case; with no profile it stays male.
        Drawable defaultPhoto = this.getDrawable(R.drawable.male);
        if (userprofile != null && userprofile.getGender().toLowerCase().contains("female")) {

            Timber.d("User is female!");
            defaultPhoto = this.getDrawable(R.drawable.female);
        } else {
            Timber.d("User is male");
        }
        // false shows the saved picture and true the staged buffer picture, as onActivityResult
        // does for code 99.
        if (isStaged == false) {
            try {
                exifInterface = new ExifInterface(profilePicPath);
                try {
                    // The decoded image is turned by its EXIF orientation tag, read as UNDEFINED
                    // when absent, before it replaces what the view held and hides the Facebook
                    // view.
                    Bitmap takenImage = new BitmapRotator.BitmapDecoder().decodeUri(Uri.fromFile(new File(profilePicPath)), this.getBaseContext());
                    int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Bitmap rotatedBitmap = imageManager.rotateBitmap(takenImage, exifOrientation);
                    facebookProfilePic.setVisibility(View.GONE);
                    binding.profilePic.setVisibility(View.VISIBLE);
                    binding.profilePic.setImageBitmap(rotatedBitmap);

                } catch (FileNotFoundException fne) {
                    // A missing file is caught here, ahead of the general IOException it extends.
                    // Non-email logins containing "_" get the Facebook picture, and all others get
                    // the default.
                    fne.printStackTrace();
                    if (!Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches() && SharePref.getUserEmail(this).contains("_")) {
                        // A non-email value without "_" has no id to split off and takes the
                        // default picture.
                        String profileFacebookId = SharePref.getUserEmail(this).split("_")[1];
                        facebookProfilePic.setPresetSize(ProfilePictureView.NORMAL);
                        facebookProfilePic.setProfileId(profileFacebookId);
                        facebookProfilePic.setVisibility(View.VISIBLE);
                        binding.profilePic.setVisibility(View.GONE);
                    } else {
                        facebookProfilePic.setVisibility(View.GONE);
                        binding.profilePic.setVisibility(View.VISIBLE);
                        binding.profilePic.setImageDrawable(defaultPhoto);
                    }
                } catch (IOException ie) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches() && SharePref.getUserEmail(this).contains("_")) {
                        String profileFacebookId = SharePref.getUserEmail(this).split("_")[1];
                        facebookProfilePic.setPresetSize(ProfilePictureView.NORMAL);
                        facebookProfilePic.setProfileId(profileFacebookId);
                        facebookProfilePic.setVisibility(View.VISIBLE);
                        binding.profilePic.setVisibility(View.GONE);
                    } else {
                        facebookProfilePic.setVisibility(View.GONE);
                        binding.profilePic.setVisibility(View.VISIBLE);
                        binding.profilePic.setImageDrawable(defaultPhoto);
                    }
                    ie.printStackTrace();
                }
            } catch (IOException ie) {
                // An IOException while reading the EXIF data gets the same fallback as the inner
                // catches.
                if (!Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches() && SharePref.getUserEmail(this).contains("_")) {
                    String profileFacebookId = SharePref.getUserEmail(this).split("_")[1];
                    facebookProfilePic.setPresetSize(ProfilePictureView.NORMAL);
                    facebookProfilePic.setProfileId(profileFacebookId);
                    facebookProfilePic.setVisibility(View.VISIBLE);
                    binding.profilePic.setVisibility(View.GONE);
                } else {
                    facebookProfilePic.setVisibility(View.GONE);
                    binding.profilePic.setVisibility(View.VISIBLE);
                    binding.profilePic.setImageDrawable(defaultPhoto);
                }
                ie.printStackTrace();
            }
        } else {
            try {
                // The staged branch repeats the same decode, rotate and show steps on the buffer
                // file.
                exifInterface = new ExifInterface(profilePicBufPath);
                try {
                    Bitmap takenImage = new BitmapRotator.BitmapDecoder().decodeUri(Uri.fromFile(new File(profilePicBufPath)), this);
                    int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Bitmap rotatedBitmap = imageManager.rotateBitmap(takenImage, exifOrientation);
                    facebookProfilePic.setVisibility(View.GONE);
                    binding.profilePic.setVisibility(View.VISIBLE);
                    binding.profilePic.setImageBitmap(rotatedBitmap);
                } catch (FileNotFoundException fne) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches() && SharePref.getUserEmail(this).contains("_")) {
                        String profileFacebookId = SharePref.getUserEmail(this).split("_")[1];
                        facebookProfilePic.setPresetSize(ProfilePictureView.NORMAL);
                        facebookProfilePic.setProfileId(profileFacebookId);
                        facebookProfilePic.setVisibility(View.VISIBLE);
                        binding.profilePic.setVisibility(View.GONE);
                    } else {
                        // Unlike the saved-picture branch, these default fallbacks only set the
                        // drawable and leave both views' visibility as it was.
                        binding.profilePic.setImageDrawable(defaultPhoto);
                    }
                } catch (IOException ie) {
                    // Only this fallback takes the id from SharePref.getFacebookId, and it needs
                    // no "_" in the login value.
                    if (!Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches()) {
                        facebookProfilePic.setPresetSize(ProfilePictureView.NORMAL);
                        facebookProfilePic.setProfileId(SharePref.getFacebookId(this));
                        facebookProfilePic.setVisibility(View.VISIBLE);
                        binding.profilePic.setVisibility(View.GONE);
                    } else {
                        binding.profilePic.setImageDrawable(defaultPhoto);
                    }
                }
            } catch (IOException ie) {
                if (!Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches() && SharePref.getUserEmail(this).contains("_")) {
                    String profileFacebookId = SharePref.getUserEmail(this).split("_")[1];
                    facebookProfilePic.setPresetSize(ProfilePictureView.NORMAL);
                    facebookProfilePic.setProfileId(profileFacebookId);
                    facebookProfilePic.setVisibility(View.VISIBLE);
                    binding.profilePic.setVisibility(View.GONE);
                } else {
                    binding.profilePic.setImageDrawable(defaultPhoto);
                }
            }
        }
    }

    private boolean saveBitmap(Bitmap bm, String directory, String fileName) {
        // The folder created is always files/Profile/userFolderName, whatever directory is passed.
        // The one caller passes that folder with a trailing "/", and the doubled slash that
        // results is accepted in file paths.
        File pictureFileDir = new File(getFilesDir(), "/Profile/" + userFolderName);
        if (!pictureFileDir.exists()) {
            pictureFileDir.mkdirs();
        }

        try {
            String filename = directory + "/" + fileName;
            FileOutputStream fout = new FileOutputStream(filename);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            // Written as JPEG at quality 100, replacing any earlier file of that name. The method
            // returns true once the stream is flushed and closed, and false on any IOException.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

            return true;
        } catch (IOException fne) {
            // Writing the picture failed
        }

        return false;
    }

}
