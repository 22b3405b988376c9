/*
 * Registration screen that collects name, email, password, phone with country code, gender and
 * date of birth, validates them, and offers a Facebook sign-in in an embedded WebView. onCreate
 * binds the views, loads the month names, builds the month lookup and then the date-of-birth
 * dialog, whose wheels get their lists from getDayItems, getMonthItems and getYearItems. Wheel
 * listener classes write their choices back into the selection fields. The country-code dialog is
 * rebuilt on every tap from a language-specific JSON list, with the entry for the device locale
 * preselected. When the email field loses focus, an existence check runs through UserApi, and
 * RegisterSubmitTask handles submission.
 */
package com.quaritec.udivinev.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.ApiEndpoints;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.ItemListAdapter;
import com.quaritec.udivinev.Utils.PhoneCodeWheelAdapter;
import com.quaritec.udivinev.Utils.UserFieldStore;
import com.quaritec.udivinev.raynet.globalPool;
import com.wx.wheelview.widget.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    /**
     * Created in onCreate, which then gives it this activity; the email focus listener uses it for
     * the existence check.
     */
    public UserApi accountApi;
    // The registration form fields, handed to UserApi.registerUser on submit.
    public UserFieldStore params = new UserFieldStore();
    public EditText firstNameField, lastNameField, emailField, passwordField, reenterPasswordField, phoneField;

    public LinearLayout loadingLayout;
    public LinearLayout formLayout;
    /**
     * emailValid must be true for validateInput to pass; the focus listener here only ever clears
     * it. passwordVisible tracks the show/hide toggle.
     */
    public boolean passwordVisible=false, emailValid=false,
            termsAccepted=false, emailChecked=false, emailExists=false,
            monthChanged=false, yearChanged=false, facebookLoginPending=false;
    /**
     * Wheel positions applied each time the date-of-birth dialog is rebuilt; all start at the
     * first entry.
     */
    public int daySelection = 0, monthSelection = 0, yearSelection = 0;
    /**
     * getDayItems reads selectedMonth and selectedYear to size the day list. onCreate replaces
     * them with the first localized month name and the current year minus 50.
     */
    String selectedDay = "1";
    String selectedMonth = "January";
    String selectedYear = "1927";
    String dobValue = "", dobDisplay = "", genderSelected, lastSelectedYear = "", selectedValue;
    public String selectedCountryCode;
    public ImageView countryCodeIcon;
    public TextView showPasswordButton, countryCodeText, genderText, dobText, okButton;
    TextView emailExistsText;
    boolean submitting = false, agreed = false, captchaPassed = false;
    public LinearLayout passwordLayout, countryCodeLayout;
    public RelativeLayout facebookLogo;
    Locale locale;

    public Dialog dobDialog, phoneCodeDialog;
    WheelView monthWheel, genderWheel, dayWheel, yearWheel;
    private WheelView countryCodeWheel;
    /**
     * Compiled in onCreate. nonDigitPattern strips non-digits, such as the Korean year suffix,
     * before the year is parsed.
     */
    Pattern nonDigitPattern, daySuffixPattern;
    /**
     * Set by getCountryCodes to the list position whose dialing code matches the locale, and used
     * to preselect the country wheel.
     */
    private int selectedCountryIndex = 0;
    int selectedGenderIndex = 0;
    /**
     * Maps each localized month name to 1..12; initMonthIndexMap fills it and getDayItems reads
     * it.
     */
    HashMap<String, Integer> monthIndexMap = new HashMap<>();
    /**
     * Empty until onCreate loads the months array; getMonthItems and initMonthIndexMap index it
     * 0..11 and need at least 12 entries.
     */
    String[] monthNames = {

    };
    /**
     * Written only by the country wheel's selection listener, as '+' plus the code, and copied to
     * the label and selectedCountryCode on Done.
     */
    private String selectedCountryText;

    /**
     * The hosted sign-in page, loaded in the WebView by this screen and by LoginActivity. Its
     * redirect_uri and client_id are the ones the WebView clients match and the token exchange sends.
     */
    public static String facebookAuthorizeUrl() {
        // Only the redirect URI is URI-encoded; the client id and the fixed parameters are
        // appended as they are, and the whole URL then goes through ApiEndpoints.rebase.
        return ApiEndpoints.rebase("https://auth.login-service.example/oauth2/authorize?redirect_uri=" + Uri.encode(ApiEndpoints.REDIRECT_URI) + "&response_type=code&client_id=" + ApiEndpoints.CLIENT_ID + "&identity_provider=Facebook");
    }


    /**
     * Checks run in this order and stop at the first failure, which shows its own toast and
     * returns false: empty email or password, phone longer than 11 characters, the password rule,
     * a mismatch with the re-entered password, then the emailValid flag. Name, gender and date of
     * birth are not checked here.
     */
    public boolean validateInput() {
        if ((emailField.getText().length() == 0 || passwordField.getText().length() == 0)) {
            Toast.makeText(this, getString(R.string.incomplete_field), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (phoneField.getText().length()>11) {
            Toast.makeText(this, getString(R.string.phonenumber_exceed_limit), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!((passwordField.getText().toString().matches(".*[a-zA-Z]+.*")) && (passwordField.getText().toString().matches(".*[0-9]+.*")) &&
                passwordField.getText().length() <= 16 && passwordField.getText().length() >= 8)) {
            Toast.makeText(this, getString(R.string.please_use_password), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!passwordField.getText().toString().equals(reenterPasswordField.getText().toString())) {
            Toast.makeText(this, getString(R.string.passwords_not_match), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!emailValid) {
            Toast.makeText(this, getString(R.string.email_format_not_correct), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
            }

        }


    /**
     * Builds the day list for the selected month and year, adding a Korean suffix when the locale
     * string contains 'ko' or 'kr'. monthIndexMap and nonDigitPattern must be set up first, and a
     * selectedMonth missing from the map makes the unboxing at the lookup throw.
     */
    public ArrayList<String> getDayItems() {
        ArrayList<String> dayItems = new ArrayList<String>();

        int monthIndex = monthIndexMap.get(selectedMonth);
        // Non-digits are stripped first, so a year shown with the Korean suffix parses as its
        // digits alone.
        int yearInt = Integer.valueOf(nonDigitPattern.matcher(selectedYear).replaceAll(""));

        int lastDay = 0; // 31 28 29 30
        switch (monthIndex) {
            case 1: // Jan
            case 3: // Mar
            case 5: // May
            case 7: // Jul
            case 8: // Aug
            case 10: // Oct
            case 12: // Dec
                lastDay = 31;
                break;
            case 4: // Apr
            case 6: // Jun
            case 9: // Sep
            case 11: // Nov
                lastDay = 30;
                break;
            // Month 2, and any index outside 1..12, lands here. The February length tests only
            // divisibility by 4: a year divisible by 4 gives 29 days, any other year gives 28.
            default: { // Feb ++ else
                if ((yearInt % 4) == 0) {
                    lastDay = 29;
                }
                else {
                    lastDay = 28;
                }
                break;
            }
        }

        for (int i = 1; i <= lastDay; i++) {
            if (locale.toString().toLowerCase().contains("ko") || locale.toString().toLowerCase().contains("kr")) {
                dayItems.add(String.valueOf(i) + "일");

            }
            else {
                dayItems.add(String.valueOf(i));
            }
        }

        return dayItems;
    }


    /**
     * Copies the first 12 month names in order, so a wheel position equals the month index minus
     * one.
     */
    public ArrayList<String> getMonthItems() {
        ArrayList<String> monthItems = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            monthItems.add(monthNames[i]);
        }

        return monthItems;
    }


    /**
     * Lists years from 10 down to 100 years before the current one, newest first, which makes 91
     * entries with position 0 at the current year minus 10. getDayItems strips the Korean suffix
     * again when it parses the year.
     */
    public ArrayList<String> getYearItems() {
        ArrayList<String> yearItems = new ArrayList<>();

        // get current year
        GregorianCalendar calendar = new GregorianCalendar();
        int currYear = calendar.get(Calendar.YEAR);

        // Now add to an array list, 100 years back
        for (int i = currYear-10; i >= currYear-100; i--) {
            if (locale.toString().toLowerCase().contains("ko") || locale.toString().toLowerCase().contains("kr")) {
                yearItems.add(String.valueOf(i) + "년");

            }
            else {
                yearItems.add(String.valueOf(i));
            }
        }

        return yearItems;
    }

    /**
     * Loads the dialing-code list from a raw JSON resource chosen by the app language and returns
     * display strings of the form 'name        +code'. As a side effect it sets
     * selectedCountryIndex to the entry matching the device locale.
     */
    public List<String> getCountryCodes() {
        InputStream inputStream;
        // The tests run in order, so a language string containing 'en' always gets the English
        // list; unmatched languages fall back to the English list too.
        if (((globalPool) getApplicationContext()).getAppLanguage().contains("en")) {
            inputStream = getResources().openRawResource(R.raw.country_code);
        } // end if
        else if (((globalPool) getApplicationContext()).getAppLanguage().contains("tc")) {
            inputStream = getResources().openRawResource(R.raw.country_code_tc);
        } // end if
        else if (((globalPool) getApplicationContext()).getAppLanguage().contains("sc")) {
            inputStream = getResources().openRawResource(R.raw.country_code_sc);
        } // end if
        else if (((globalPool) getApplicationContext()).getAppLanguage().contains("kr")) {
            inputStream = getResources().openRawResource(R.raw.country_code_ko);
        }
        else {
            inputStream = getResources().openRawResource(R.raw.country_code);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        List<String> countryCodeItems = new ArrayList<>();

        int ctr;

        try {
            // Reads one byte at a time into memory; if an IOException occurs, the bytes read so
            // far are still parsed below.
            ctr = inputStream.read();
            while (ctr != -1) {
                byteArrayOutputStream.write(ctr);
                ctr = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            Timber.d("locale:: " + locale);
            // get country code list
            String countryCode = "65";
            if (locale.toString().toLowerCase().contains("ko") || locale.toString().toLowerCase().contains("kr")) {
                countryCode = "82";
            } // end if
            else if (locale.getCountry().toLowerCase().contains("tw")) {
                    countryCode = "886"; //台灣
            }
            else if (locale.getCountry().toLowerCase().contains("hk")) {
                countryCode = "852"; //香港
            }
            else if (locale.getCountry().toLowerCase().contains("mo")) {
                countryCode = "853"; //澳門
            }
            else if (locale.getCountry().toLowerCase().contains("cn") || locale.getCountry().toLowerCase().contains("zh")) {
                countryCode = "86"; // default it to mainland china
            }
            // The bytes are decoded with the platform default charset.
            JSONObject countryJson = new JSONObject(byteArrayOutputStream.toString());
            JSONArray jsonArray = countryJson.getJSONArray("Country_CityList");

            int index = 0;

            while (index < jsonArray.length()) {
                JSONObject country = jsonArray.getJSONObject(index);
                String item = country.getString("fullCode");
                // fullCode is split on '+': the text before it becomes the label and the text
                // after it the code, so 'Name+82' becomes 'Name        +82'. An entry without '+'
                // throws, which ends the loop through the catch below and keeps the entries
                // already added.
                countryCodeItems.add(item.split("\\+")[0] + "        " + "+" + item.split("\\+")[1]);
                // If several entries share the code, the last one wins; if none matches, the index
                // keeps its previous value.
                if (item.split("\\+")[1].equals(countryCode)) { // preselect the entry matching the current locale
                    selectedCountryIndex = index;
                } // end if

                index++;
            } // end while

        } catch (Exception e) {
            e.printStackTrace();
        } // end try-catch


        return countryCodeItems;
    }


    /**
     * Male comes first and female second, so wheel positions 0 and 1 follow this order.
     */
    public List<String> getGenderItems() {
        List<String> genderItems = new ArrayList<>();
        genderItems.add(getString(R.string.male));
        genderItems.add(getString(R.string.female));
        return genderItems;
    }


    // here 布署dialog to select Date of Birth
    public void showDobDialog() {
        dobDialog = new Dialog(new ContextThemeWrapper(this,
                R.style.DialogSlideAnim));
        dobDialog.getWindow().setGravity(Gravity.BOTTOM);
        dobDialog.setContentView(R.layout.dob_dialog);
        dobDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView doneButton, cancelButton;
        FrameLayout layout;

        // declare android attribute
        doneButton = (TextView) dobDialog.findViewById(R.id.Sselect_done);
        cancelButton = (TextView) dobDialog.findViewById(R.id.Sselect_cancel);
        layout = (FrameLayout) dobDialog.findViewById(R.id.dob_dialog);

        WheelView.WheelViewStyle wStyle;
        wStyle = new WheelView.WheelViewStyle();

        dayWheel = (WheelView) dobDialog.findViewById(R.id.dayWheel);
        // For Korean locales the day data goes into the view with the year id, and the year data
        // into the view with the day id below, so the two wheels swap places on screen.
        if (locale.toString().toLowerCase().contains("ko") || locale.toString().toLowerCase().contains("kr")) {
            dayWheel = (WheelView) dobDialog.findViewById(R.id.yearWheel);
        }

        dayWheel.setSkin(WheelView.Skin.Holo);
        ItemListAdapter dayAdapter = new ItemListAdapter(this);
        dayWheel.setWheelAdapter(dayAdapter);
        // The day count depends on the current selectedMonth and selectedYear, so the list is
        // computed again each time the dialog is built.
        dayWheel.setWheelData(getDayItems());
        dayWheel.setSelection(daySelection);

        // Custom colors
        wStyle.backgroundColor = ContextCompat.getColor(this, R.color.man_back_color);
        wStyle.selectedTextColor = ContextCompat.getColor(this, R.color.ubullet_text_color);
        // Custom text size
        if (getResources().getBoolean(R.bool.isTablet)) {
            wStyle.selectedTextSize = 16;
        }
        else {
            wStyle.selectedTextSize =14;
        }
        dayWheel.setStyle(wStyle);

        dayWheel.setOnWheelItemSelectedListener(new RegisterDayWheelListener(this));


        monthWheel = (WheelView) dobDialog.findViewById(R.id.monthWheel);


        monthWheel.setSkin(WheelView.Skin.Holo);
        ItemListAdapter monthAdapter = new ItemListAdapter(this);
        monthWheel.setWheelAdapter(monthAdapter);
        monthWheel.setWheelData(getMonthItems());
        monthWheel.setSelection(monthSelection);
        monthWheel.setStyle(wStyle);

        monthWheel.setOnWheelItemSelectedListener(new RegisterMonthWheelListener(this));

        yearWheel = (WheelView) dobDialog.findViewById(R.id.yearWheel);
        if (locale.toString().toLowerCase().contains("ko") || locale.toString().toLowerCase().contains("kr")) {
            yearWheel = (WheelView) dobDialog.findViewById(R.id.dayWheel);
        }
        yearWheel.setSkin(WheelView.Skin.Holo);
        ItemListAdapter yearAdapter = new ItemListAdapter(this);
        yearWheel.setWheelAdapter(yearAdapter);
        yearWheel.setWheelData(getYearItems());
        yearWheel.setSelection(yearSelection);
        yearWheel.setStyle(wStyle);

        yearWheel.setOnWheelItemSelectedListener(new RegisterYearWheelListener(this));

        // Tablets show 9 visible rows per wheel and phones show 5.
        if (getResources().getBoolean(R.bool.isTablet)) {
            dayWheel.setWheelSize(9);
            monthWheel.setWheelSize(9);
            yearWheel.setWheelSize(9);
        }
        else {
            dayWheel.setWheelSize(5);
            monthWheel.setWheelSize(5);
            yearWheel.setWheelSize(5);
        }

        // set click listeners
        doneButton.setOnClickListener(new DobDoneListener(this));
        cancelButton.setOnClickListener(new RegisterCancelClickListener(this));
    }


    /**
     * Must run after monthNames is loaded; with the initial empty array, monthNames[0] would be
     * out of range.
     */
    public void initMonthIndexMap() {
        for (int i = 1; i <= 12; i++) {
            monthIndexMap.put(monthNames[i-1], i);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 123, the date-of-birth and country-code labels are restored from the saved
        // fields whatever the result code.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                // Restore previous selections.
                dobText.setText(dobDisplay);
                countryCodeText.setText(selectedCountryCode);
            }
            else {
                // Restore previous selections.
                dobText.setText(dobDisplay);
                countryCodeText.setText(selectedCountryCode);
            }
        }
    } // end onActivityResult


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.accountApi = new UserApi(this);
        setContentView(R.layout.register_page);

        // From API 24 the first entry of the configuration's locale list is used; older versions
        // read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = this.getResources().getConfiguration().getLocales().get(0); // Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        }
        else {
            locale = this.getResources().getConfiguration().locale;
        }

        // Both patterns and the locale must exist before showDobDialog runs below, because the day
        // and year lists use them.
        nonDigitPattern = Pattern.compile("[^0-9]");
        daySuffixPattern = Pattern.compile("일");

        firstNameField = (EditText) findViewById(R.id.firstname_et);
        lastNameField = (EditText) findViewById(R.id.lastname_et);
        passwordField = (EditText) findViewById(R.id.password_et);
        reenterPasswordField = (EditText) findViewById(R.id.reenter_password_et);
        emailField = (EditText) findViewById(R.id.email_et);

        showPasswordButton = (TextView) findViewById(R.id.show_password);

        genderText = (TextView) findViewById(R.id.gender_tv);
        countryCodeText = (TextView) findViewById(R.id.country_code_tv);
        countryCodeIcon = (ImageView) findViewById(R.id.country_code_iv);
        countryCodeLayout = (LinearLayout) findViewById(R.id.country_code_ll);
        phoneField = (EditText) findViewById(R.id.phone_number_et);
        dobText = (TextView) findViewById(R.id.dob_tv);

        okButton = (TextView) findViewById(R.id.btn_ok);
        formLayout = (LinearLayout) findViewById(R.id.main_ll);

        loadingLayout = findViewById(R.id.register_loading);
        passwordLayout = findViewById(R.id.password_ll);
        emailExistsText = (TextView) findViewById(R.id.email_already_exist);
        // Gives UserApi this activity so its responses can reach this screen.
        this.accountApi.activity = RegisterActivity.this;

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);

        hideMenuButton = true;

        termsTextView = (TextView) findViewById(R.id.terms_text);

        // Order matters here: the month names load first, then selectedMonth and selectedYear are
        // set, then the month map is built, and only then is the dialog built, because getDayItems
        // reads all of them.
        monthNames = getResources().getStringArray(R.array.months);
        selectedMonth = monthNames[0];

        GregorianCalendar calendar = new GregorianCalendar();
        int currYear = calendar.get(Calendar.YEAR);

        // The default birth year is 50 years before the current one, which lies inside the range
        // getYearItems offers.
        selectedYear = String.valueOf(currYear - 50);

        initMonthIndexMap();

        // showDobDialog replaces this dialog right away with one it creates.
        dobDialog = new Dialog(new ContextThemeWrapper(this,
                R.style.DialogSlideAnim));

        showDobDialog();

        // Created once; each tap on the country-code row sets its content again.
        phoneCodeDialog = new Dialog(new ContextThemeWrapper(RegisterActivity.this,
                R.style.DialogSlideAnim));

        userApiReceiver = new RegisterBroadcastReceiver(this);

        showPasswordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN toggles visibility. Returning true consumes every touch event,
                // so each press flips the state once.
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    passwordVisible = !passwordVisible;
                    if (passwordVisible) {
                        // A plain text input type with no transformation shows the text; the
                        // selection call puts the cursor back at the end.
                        passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                        passwordField.setTransformationMethod(null);
                        passwordField.setSelection(passwordField.getText().length());

                        /* Reenter password*/
                        reenterPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);
                        reenterPasswordField.setTransformationMethod(null);
                        reenterPasswordField.setSelection(reenterPasswordField.getText().length());

                        showPasswordButton.setText(getString(R.string.hide));

                    } else {
                        // The password variation is combined with the text class so that the field
                        // masks its input again.
                        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        passwordField.setTypeface(Typeface.DEFAULT);
                        passwordField.setTransformationMethod(new PasswordTransformationMethod());
                        passwordField.setSelection(passwordField.getText().length());

                        /* Reenter password*/
                        reenterPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        reenterPasswordField.setTypeface(Typeface.DEFAULT);
                        reenterPasswordField.setTransformationMethod(new PasswordTransformationMethod());
                        reenterPasswordField.setSelection(reenterPasswordField.getText().length());

                        showPasswordButton.setText(getString(R.string.show));

                    }
                }

                return true;
            }
        });

        genderText.setOnClickListener(new GenderDialogClickListener2(this));

        // Each tap sets the content view again and rebuilds the wheel, which re-reads and
        // re-parses the country JSON and recomputes selectedCountryIndex.
        countryCodeLayout.setOnClickListener(v -> {
            emailField.clearFocus();

            phoneCodeDialog.getWindow().setGravity(Gravity.BOTTOM);
            phoneCodeDialog.setContentView(R.layout.phonecode_dialog);
            phoneCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            phoneCodeDialog.show();

            TextView doneButton,cancelButton;
            FrameLayout layout;

            // declare android attribute
            doneButton = (TextView) phoneCodeDialog.findViewById(R.id.Sselect_done);
            cancelButton =  (TextView) phoneCodeDialog.findViewById(R.id.Sselect_cancel);
            layout =  (FrameLayout) phoneCodeDialog.findViewById(R.id.phonecode_dialog);

            countryCodeWheel = (WheelView) phoneCodeDialog.findViewById(R.id.cc_wheel);
            countryCodeWheel.setSkin(WheelView.Skin.Holo);
            PhoneCodeWheelAdapter adapter = new PhoneCodeWheelAdapter(this);
            countryCodeWheel.setWheelAdapter(adapter);
            countryCodeWheel.setWheelSize(5);
            countryCodeWheel.setWheelData(getCountryCodes());
            countryCodeWheel.setSelection(selectedCountryIndex);
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = Color.DKGRAY;
            style.backgroundColor = Color.TRANSPARENT;
            countryCodeWheel.setStyle(style);
            // Keeps '+' plus the text after the '+' in the selected display string, so 'Name
            // +82' gives '+82'.
            countryCodeWheel.setOnWheelItemSelectedListener((position, item) -> {
                selectedCountryText = "+" + item.toString().split("\\+")[1];
            });

            // Done copies the last wheel selection to both the label and selectedCountryCode;
            // Cancel leaves both as they were.
            doneButton.setOnClickListener(v1 -> {
                countryCodeText.setText(selectedCountryText);
                selectedCountryCode = selectedCountryText;
                phoneCodeDialog.dismiss();
            });
            cancelButton.setOnClickListener(v1 -> {
                phoneCodeDialog.dismiss();
            });

            // On tablets the wheel grows to 9 rows and the selection is set to position 4, which
            // replaces the locale-based preselection.
            if (getResources().getBoolean(R.bool.isTablet)) {
                countryCodeWheel.setWheelSize(9);
                countryCodeWheel.setSelection(4);
            }

        });

        dobText.setOnClickListener(v -> {
            emailField.clearFocus();
            // showDobDialog builds a new dialog each time, so the wheels reflect the latest saved
            // selections and day count.
            showDobDialog();
            dobDialog.show();
        });

        emailField.addTextChangedListener(new RegisterEmailWatcher(this, emailField));

        // Submission is handled by RegisterSubmitTask as a touch listener, which receives this
        // activity and two drawable resources for the button.
        okButton.setOnTouchListener(new RegisterSubmitTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button));

        facebookLogo = (RelativeLayout) this.findViewById(R.id.facebook_logo_img);

        // The layout may not contain the Facebook entry; in that case no handler is set.
        if (facebookLogo != null) {
            facebookLogo.setOnClickListener(v -> {
                // Without a network connection a tap does nothing.
                if(isNetworkAvailable()) {
                    // here 引导user到FB网页
                    LinearLayout registerMainLayout = findViewById(R.id.main_ll);
                    WebView fbWebView = (WebView) findViewById(R.id.facebook_webview);

                    // Releasing the back key while the WebView has focus hides it and shows the
                    // form again, without leaving the screen.
                    fbWebView.setOnKeyListener((v1, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == MotionEvent.ACTION_UP) {
                            registerMainLayout.setVisibility(View.VISIBLE);
                            fbWebView.setVisibility(View.GONE);
                            return true;
                        }
                        return false;
                    });

                    WebSettings webSettings = fbWebView.getSettings();
                    // The hosted sign-in page is loaded with JavaScript and DOM storage enabled.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);

                    fbWebView.setVisibility(View.VISIBLE);

                    // Show progress
                    showDialog(getString(R.string.com_facebook_loading), false);
                    registerMainLayout.setVisibility(View.GONE);

                    fbWebView.setWebViewClient(new RegisterWebViewClient(this, fbWebView, registerMainLayout));
                    // All cookies are cleared before the page loads so that an earlier sign-in
                    // session is not reused; the removal runs with no callback.
                    CookieManager.getInstance().removeAllCookies(null); // here flush cache
                    fbWebView.loadUrl(facebookAuthorizeUrl());
                }
            });
        }


        // When focus leaves, a well-formed address starts the server check and sets emailChecked,
        // while a malformed one clears emailValid so validateInput rejects it.
        emailField.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                    // here check email uniqueness
                    this.accountApi.checkExistingEmail(emailField.getText().toString());
                    emailChecked = true;
                }
                else {
                    emailValid = false;
                }
            }
        });

        // emailExistsText redirects user to Login Page
        emailExistsText.setOnClickListener(view -> {
            // LoginActivity is started and this screen is finished, so pressing back does not
            // return to the form.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The locale is read again on resume, so later list builds follow a language change made
        // while the screen was paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = this.getResources().getConfiguration().getLocales().get(0); // Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        }
        else {
            locale = this.getResources().getConfiguration().locale;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
