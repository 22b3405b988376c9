/*
 * Produces today's or tomorrow's date as text in the device's default time zone. The int argument
 * picks the pattern: 1 gives "dd-MM-yyyy", 2 gives "yyyy-MM-dd", and any other value gives
 * "dd-MM-yyyy".
 */
package com.quaritec.udivinev.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

  public String formatTomorrow(int type){
    if(type == 1){
      SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
      Date tmrDate = new Date();
      long t = tmrDate.getTime();
      // Tomorrow is the current instant plus 86,400,000 ms (1000 * 60 * 60 * 24, which fits in an
      // int). For example, 23:30 on the 5th becomes 23:30 on the 6th before it is formatted.
      tmrDate = new Date(t + (1000 * 60 * 60 * 24));
      return formatter.format(tmrDate);
    }else if(type == 2){
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      Date tmrDate = new Date();
      long t = tmrDate.getTime();
      tmrDate = new Date(t + (1000 * 60 * 60 * 24));
      return formatter.format(tmrDate);

    }else{
      // This fallback formats exactly as type 1 does.
      SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
      Date tmrDate = new Date();
      long t = tmrDate.getTime();
      tmrDate = new Date(t + (1000 * 60 * 60 * 24));
      return formatter.format(tmrDate);
    }
  }

  public String formatToday(int type) {
    if(type == 1){
      SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
      Date today = new Date();
      return formatter.format(today);
    }else if(type == 2){
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      Date today = new Date();
      return formatter.format(today);

    }else{
      SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
      Date today = new Date();
      long t = today.getTime();
      today = new Date(t);
      return formatter.format(today);
    }
  }
}
