/*
 * Builds the date of birth from the register activity's wheel selections when done is tapped. It
 * closes the picker, cleans year and day through nonDigitPattern, and looks up the month number in
 * monthIndexMap. It then writes a display string and a year-month-day value back onto the activity
 * and shows the display string. The display is in a Korean year-month-day form or in
 * day/month/year form.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import timber.log.Timber;

class DobDoneListener implements View.OnClickListener {
    final RegisterActivity activity;

    DobDoneListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        Timber.d("uBullet Done " + this.activity.dobDisplay);
        this.activity.dobDialog.dismiss();
        // The day is cleaned here, but the padding tests below read the uncleaned selectedDay
        // length.
        String year = this.activity.nonDigitPattern.matcher(this.activity.selectedYear).replaceAll("");
        String day = this.activity.nonDigitPattern.matcher(this.activity.selectedDay).replaceAll("");
        Timber.d("dob_day " + this.activity.selectedDay);
        // dobDisplay is the localized display text, dobValue is the zero-padded yyyy-MM-dd value
        if (this.activity.monthIndexMap.get(this.activity.selectedMonth).intValue() / 10 == 0) {
            if (this.activity.selectedDay.length() == 1) {
                // A lowercased locale string containing "ko" or "kr" picks the Korean form, whose
                // display never pads month or day; only dobValue is padded.
                if (this.activity.locale.toString().toLowerCase().contains("ko") || this.activity.locale.toString().toLowerCase().contains("kr")) {
                    this.activity.dobDisplay = year + "년 " + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "월 " + day + "일";
                } else {
                    this.activity.dobDisplay = "0" + day + "/0" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "/" + year;
                }
                this.activity.dobValue = year + "-0" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-0" + day;
            } else {
                if (this.activity.locale.toString().toLowerCase().contains("ko") || this.activity.locale.toString().toLowerCase().contains("kr")) {
                    this.activity.dobDisplay = year + "년 " + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "월 " + day + "일";
                } else {
                    this.activity.dobDisplay = day + "/0" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "/" + year;
                }
                this.activity.dobValue = year + "-0" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-" + day;
            }
        } else if (this.activity.locale.toString().toLowerCase().contains("ko") || this.activity.locale.toString().toLowerCase().contains("kr")) {
            if (this.activity.selectedDay.length() == 1) {
                this.activity.dobDisplay = year + "년 " + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "월 " + day + "일";
                this.activity.dobValue = year + "-" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-0" + day;
            } else {
                this.activity.dobDisplay = year + "년 " + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "월 " + day + "일";
                this.activity.dobValue = year + "-" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-" + day;
            }
        } else if (this.activity.selectedDay.length() == 1) {
            // For example, month 11 with day "5" gives "05/11/yyyy" and "yyyy-11-05".
            this.activity.dobDisplay = "0" + day + "/" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "/" + year;
            this.activity.dobValue = year + "-" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-0" + day;
        } else {
            this.activity.dobDisplay = day + "/" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "/" + year;
            this.activity.dobValue = year + "-" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-" + day;
        }
        // Every branch above sets both dobDisplay and dobValue, so the text view and the stored
        // value always match the same selection.
        this.activity.dobText.setText(this.activity.dobDisplay);
        Timber.d("uBullet Final DOB" + this.activity.dobDisplay + " " + this.activity.dobValue);
    }
}
