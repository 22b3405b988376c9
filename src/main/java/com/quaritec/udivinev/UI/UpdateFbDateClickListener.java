/*
 * Closes the date-of-birth dialog and builds two zero-padded dates from the chosen day, month and
 * year: birthDayText in day/month/year order, and birthYearText in year, month, day order, which
 * is the one shown in dobTv.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class UpdateFbDateClickListener implements View.OnClickListener {
  final UpdateFbAccountActivity activity;

  UpdateFbDateClickListener(UpdateFbAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.dobDialog.dismiss();
    // Division by 10 is 0 only for months 1 to 9, which get a leading zero; e.g. day "5", month 3,
    // year "1990" gives birthDayText "05/03/1990", while months 10 to 12 are used as they are.
    if ((activity.monthIndexMap.get(activity.selectedMonth) / 10) == 0) {
      // A one-character day also gets a leading zero, so "7" becomes "07"; a two-character day is
      // kept as it is.
      if (activity.selectedDay.length() == 1) {
        activity.birthDayText = "0" + activity.selectedDay + "/0" + activity.monthIndexMap.get(activity.selectedMonth).toString() + "/" + activity.selectedYear;
        activity.birthYearText = activity.selectedYear + '-' + "0" + activity.monthIndexMap.get(activity.selectedMonth).toString() + "-" + "0" + activity.selectedDay;
      } else {
        activity.birthDayText = activity.selectedDay + "/0" + activity.monthIndexMap.get(activity.selectedMonth).toString() + "/" + activity.selectedYear;
        activity.birthYearText = activity.selectedYear + '-' + "0" + activity.monthIndexMap.get(activity.selectedMonth).toString() + "-" + activity.selectedDay;
      }
      activity.binding.dobTv.setText(activity.birthYearText);
    } else {
      if (activity.selectedDay.length() == 1) {
        activity.birthDayText = "0" + activity.selectedDay + "/" + activity.monthIndexMap.get(activity.selectedMonth).toString() + "/" + activity.selectedYear;
        activity.birthYearText = activity.selectedYear + '-' + activity.monthIndexMap.get(activity.selectedMonth).toString() + "-" + "0" + activity.selectedDay;
      } else {
        activity.birthDayText = activity.selectedDay + "/" + activity.monthIndexMap.get(activity.selectedMonth).toString() + "/" + activity.selectedYear;
        activity.birthYearText = activity.selectedYear + '-' + activity.monthIndexMap.get(activity.selectedMonth).toString() + "-" + activity.selectedDay;
      }
      activity.binding.dobTv.setText(activity.birthYearText);
    }
  }
}
