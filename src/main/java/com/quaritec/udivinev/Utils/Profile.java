/*
 * Holds a user profile mapped to JSON keys through Gson's @SerializedName, with every field
 * defaulting to an empty string. The date of birth is stored as entered and normalised on read:
 * getDateOfBirth turns several day-first or year-first shapes into a year-first dashed string, or
 * "". Both getDisplayUiDob variants and getUserAgeGroup build on that result, so a value
 * getDateOfBirth rejects shows as empty everywhere. The name, gender and phone getters trim their
 * values; the other getters return them raw.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import timber.log.Timber;

@Keep
public class Profile {

    @SerializedName("userId")
    private String userId = "";

    @SerializedName("firstName")
    private String firstName = "";

    @SerializedName("lastName")
    private String lastName = "";

    @SerializedName("phoneNumber")
    private String phoneNumber = "";

    @SerializedName("dateOfBirth")
    private String dateOfBirth = "";

    @SerializedName("gender")
    private String gender = "";

    @SerializedName("phoneCode")
    private String phoneCode = "";

    @SerializedName("languageCode")
    private String languageCode = "";

    @SerializedName("deviceType")
    private String deviceType = "";

    @SerializedName("appId")
    private String appId = "";

    @SerializedName("email")
    private String email = "";

    /**
     * Takes the text before the first '-' as the birth year, so it expects the year-first form
     * getDateOfBirth returns; a non-numeric year throws NumberFormatException. Age is the current
     * year minus the birth year, ignoring month and day. A difference of 29 gives "20-29", exactly
     * 20 also gives "20-29", and a birth year in the future gives a negative age and "less than
     * 20".
     */
    public String calculateAgeGroup(String dob) {
        String[] dobParts = dob.split("-");
        int birthYear = Integer.valueOf(dobParts[0]);
        GregorianCalendar calendar = new GregorianCalendar();
        int currentYear = calendar.get(Calendar.YEAR);
        int age = currentYear - birthYear;
        String userAgeGroup = "";
        if (age < 20) {
            userAgeGroup = "less than 20";
        } else if (age >= 20 && age < 30) {
            userAgeGroup = "20-29";
        } else if (age >= 30 && age < 40) {
            userAgeGroup = "30-39";
        } else if (age >= 40 && age < 50) {
            userAgeGroup = "40-49";
        } else if (age >= 50 && age < 60) {
            userAgeGroup = "50-59";
        } else {
            userAgeGroup = "60 and above";
        }
        return userAgeGroup;
    }

    public String getAppId() {
        return appId;
    }

    public String getDateOfBirth() {
        // A null dateOfBirth, as set by setDateOfBirth(null) or a JSON null, throws here.
        String dob = dateOfBirth.trim();
        if (dob.length() > 0) {
            // Day, month and four-digit year separated by slashes, with one or two digits for day
            // and month. Each parsing branch parses with its own pattern and reformats to the
            // dashed year-first output pattern, returning "" when parsing fails.
            if (dob.matches("^(0?[1-9]|[12][0-9]|3[01])[/](0?[1-9]|1[012])[/]\\d{4}$")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
                try {
                    Date date = sdf.parse(dob);
                    dob = new SimpleDateFormat("yyyy-mm-dd").format(date);
                    Timber.d("parse success " + dob);
                    return dob;
                } catch (ParseException e) {
                    Timber.d("parse failed " + e.toString());
                    return "";
                }
            } else if (dob.matches("^\\d{4}[/](0?[1-9]|1[012])[/](0?[1-9]|[12][0-9]|3[01])$")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/mm/dd");
                try {
                    Date date = sdf.parse(dob);
                    dob = new SimpleDateFormat("yyyy-mm-dd").format(date);
                    Timber.d("parse success " + dob);
                    return dob;
                } catch (ParseException e) {
                    Timber.d("parse failed " + e.toString());
                    return "";
                }
            } else if (dob.matches("^(0?[1-9]|[12][0-9]|3[01])[-](0?[1-9]|1[012])[-]\\d{4}$")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-mm-yyyy");
                try {
                    Date date = sdf.parse(dob);
                    dob = new SimpleDateFormat("yyyy-mm-dd").format(date);
                    Timber.d("parse success " + dob);
                    return dob;
                } catch (ParseException e) {
                    Timber.d("parse failed " + e.toString());
                    return "";
                }
            } else if (dob.matches("^\\d{4}[-](0?[1-9]|1[012])[-](0?[1-9]|[12][0-9]|3[01])$")) {
                // Already in the year-first dashed shape: it is returned unchanged and is not
                // reparsed, so single-digit parts stay single-digit.
                return dob;
            } else {
                // Any other shape, such as two-digit years or extra text, is treated as no date.
                return "";
            }
        }
        else {
            return "";
        }
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Reformats the normalised date into a slash-separated, day-first string; returns "" when
     * there is no date or when parsing fails.
     */
    public String getDisplayUiDob() {
        String dob = getDateOfBirth();
        if (dob.length() > 0) {
            Timber.d("dob: " + dob);
            Timber.d("language code: " + getLanguageCode());
                if (dob.matches("^\\d{4}[-](0?[1-9]|1[012])[-](0?[1-9]|[12][0-9]|3[01])$")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                    try {
                        Date date = sdf.parse(dob);
                        dob = new SimpleDateFormat("dd/mm/yyyy").format(date);
                        Timber.d("parse success " + dob);
                        return dob;
                    } catch (ParseException e) {
                        Timber.d("parse failed " + e.toString());
                    }
                }
        }
        return "";
    }

    /**
     * Works like getDisplayUiDob() but picks the output pattern from the context's first
     * configured locale: getLocales on API 24 (N) and later, and the deprecated locale field
     * before that.
     */
    public String getDisplayUiDob(Context context) {
        String dob = getDateOfBirth();
        if (dob.length() > 0) {
            Timber.d("dob: " + dob);
            Timber.d("language code: " + getLanguageCode());
            if (dob.matches("^\\d{4}[-](0?[1-9]|1[012])[-](0?[1-9]|[12][0-9]|3[01])$")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                try {
                    Date date = sdf.parse(dob);
                    Locale current = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        current = context.getResources().getConfiguration().getLocales().get(0);
                    } else{
                        //noinspection deprecation
                        current = context.getResources().getConfiguration().locale;
                    }
                    // Substring test on the lowercased locale string, so "ko_KR" or any tag
                    // containing "ko" or "kr" gets the pattern with the 년, 월 and 일 markers; every
                    // other locale gets the slash form.
                    if (current.toString().toLowerCase().contains("ko") || current.toString().toLowerCase().contains("kr")) {
                        dob = new SimpleDateFormat("yyyy년 mm월 dd일").format(date);
                    } else {
                        dob = new SimpleDateFormat("dd/mm/yyyy").format(date);
                    }
                    Timber.d("parse success " + dob);
                    return dob;
                } catch (ParseException e) {
                    Timber.d("parse failed " + e.toString());
                }
            }
        }
        return "";
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        // Trimmed on read while the stored value keeps its whitespace; a null stored through the
        // setter makes this throw.
        return firstName.trim();
    }

    public String getGender() {
        return gender.trim();
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLastName() {
        return lastName.trim();
    }

    public String getPhoneCode() {
        return phoneCode.trim();
    }

    public String getPhoneNumber() {
        return phoneNumber.trim();
    }

    public String getUserAgeGroup() {
        String dob = getDateOfBirth();
        // Returns "" instead of calling calculateAgeGroup when the date of birth is missing or
        // unrecognised.
        if (dob.length() > 0) {
            return calculateAgeGroup(dob);
        } else {
            return "";
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDateOfBirth(String dob) {
        dateOfBirth = dob;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
