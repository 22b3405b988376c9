/*
 * Turns the year, month and day chosen on the date-of-birth wheels into two strings on
 * ProfileActivity: dobDisplay, shown in dobTv, and dateOfBirth, written as year-month-day. The
 * dialog is dismissed first. The year and day are stripped by nonDigitPattern, the month number
 * comes from monthIndexMap, and a single-digit month or day gets a leading zero. The layout of the
 * displayed text depends on the locale.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import timber.log.Timber;

class ProfileDobConfirmClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileDobConfirmClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dobDialog.dismiss();
        // Only these stripped copies go into the output. selectedDay itself is left unchanged and
        // still decides the day padding below.
        String temporaryYear = activity.nonDigitPattern.matcher(activity.selectedYear).replaceAll("");
        String temporaryDay = activity.nonDigitPattern.matcher(activity.selectedDay).replaceAll("");

        // Integer division by 10 is zero for months 1 to 9, and those months are padded. For
        // example, month 3 gives "-03-" and month 11 stays "-11-". A selectedMonth missing from
        // monthIndexMap gives null, and unboxing it throws here.
        if (activity.monthIndexMap.get(activity.selectedMonth) / 10 == 0) {
            // Padding is decided on selectedDay's length but applied to the digits-only day, so a
            // single digit d becomes 0d.
            if (activity.selectedDay.length() == 1) {
                // A locale string containing "ko" or "kr", in any case, selects Korean
                // year-month-day text with unit suffixes and no zero padding. All other locales
                // use day/month/year.
                if (activity.locale.toString().toLowerCase().contains("ko") || activity.locale.toString().toLowerCase().contains("kr")) {
                    activity.dobDisplay = temporaryYear + "\ub144 " + activity.monthIndexMap.get(activity.selectedMonth).toString()
                            + "\uc6d4 " + temporaryDay + "\uc77c";
                } else {
                    // Example: day "5", month 3 and year "1990" give "05/03/1990" here and
                    // "1990-03-05" for dateOfBirth.
                    activity.dobDisplay = "0" + temporaryDay + "/0" + activity.monthIndexMap.get(activity.selectedMonth).toString()
                            + "/" + temporaryYear;
                }
                activity.dateOfBirth = temporaryYear + "-0" + activity.monthIndexMap.get(activity.selectedMonth).toString()
                        + "-0" + temporaryDay;
            } else {
                if (activity.locale.toString().toLowerCase().contains("ko") || activity.locale.toString().toLowerCase().contains("kr")) {
                    activity.dobDisplay = temporaryYear + "\ub144 " + activity.monthIndexMap.get(activity.selectedMonth).toString()
                            + "\uc6d4 " + temporaryDay + "\uc77c";
                } else {
                    activity.dobDisplay = temporaryDay + "/0" + activity.monthIndexMap.get(activity.selectedMonth).toString()
                            + "/" + temporaryYear;
                }
                activity.dateOfBirth = temporaryYear + "-0" + activity.monthIndexMap.get(activity.selectedMonth).toString()
                        + "-" + temporaryDay;
            }
            // dateOfBirth is only held on the activity. ProfileSaveAction later copies it into the
            // Profile it sends.
            activity.binding.dobTv.setText(activity.dobDisplay);
        } else {
            // Two-digit months skip the month padding, but the day is still padded by the same
            // length rule. For example, day 7, month 12 and year 1985 give "07/12/1985" and
            // "1985-12-07".
            if (activity.selectedDay.length() == 1) {
                if (activity.locale.toString().toLowerCase().contains("ko") || activity.locale.toString().toLowerCase().contains("kr")) {
                    activity.dobDisplay = temporaryYear + "\ub144 " + activity.monthIndexMap.get(activity.selectedMonth).toString()
                            + "\uc6d4 " + temporaryDay + "\uc77c";
                } else {
                    activity.dobDisplay = "0" + temporaryDay + "/" + activity.monthIndexMap.get(activity.selectedMonth).toString()
                            + "/" + temporaryYear;
                }
                activity.dateOfBirth = temporaryYear + "-" + activity.monthIndexMap.get(activity.selectedMonth).toString()
                        + "-0" + temporaryDay;
            } else {
                if (activity.locale.toString().toLowerCase().contains("ko") || activity.locale.toString().toLowerCase().contains("kr")) {
                    activity.dobDisplay = temporaryYear + "\ub144 " + activity.monthIndexMap.get(activity.selectedMonth).toString()
                            + "\uc6d4 " + temporaryDay + "\uc77c";
                } else {
                    activity.dobDisplay = temporaryDay + "/" + activity.monthIndexMap.get(activity.selectedMonth).toString()
                            + "/" + temporaryYear;
                }
                activity.dateOfBirth = temporaryYear + "-" + activity.monthIndexMap.get(activity.selectedMonth).toString()
                        + "-" + temporaryDay;
            }
            activity.binding.dobTv.setText(activity.dobDisplay);
        }
        Timber.d("uBullet Final DOB" + activity.dobDisplay + " " + activity.dateOfBirth);
    }
}
