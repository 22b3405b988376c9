/*
 * Static accessors for one private SharedPreferences file, "parameter_settings", which holds
 * account, token, device and UI-state values. Each getter reads a literal key and falls back to
 * the matching private constant when nothing is stored. Each setter writes through setStringPref
 * or setBooleanPref, which use commit(), so the write has finished before the call returns. Every
 * method takes its own Context.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

@Keep
public class SharePref {

  /**
   * This is set only by setContext. The accessors shown use the Context passed to them instead.
   */
  private static Context sAppContext;
  private static final String SHARED_PREF_NAME = "parameter_settings";
  /**
   * These constants are default values, not keys. An absent "EMAIL", for example, reads back as
   * this constant.
   */
  private static final String EMAIL = "";
  private static final String FACEBOOK_ID = "";
  private static final String bluetoothId = "";
  private static final boolean SETTING_WRITTEN = false;

  private static final String language="";
  private static final String last_EMAIL = "";

  //user settings
  private static final String USER_ID = "";
  private static final String speed = "";
  private static final String auto_foot_speed = "";
  private static final String auto_shoulder_3d_strength = "";
  private static final String auto_lumbar_3d_strength = "";
  private static final String auto_butt_3d_strength = "";
  private static final String auto_vibration = "";
  private static final String width = "";
  private static final String back_warm_air = "";
  private static final String arm_air_strength = "";
  private static final String shoulder_air_strength = "";
  private static final String thigh_air_strength = "";
  private static final String upper_arm_air = "";
  private static final String lower_arm_air = "";
  private static final String thigh_air = "";
  private static final String foot_heater = "";
  private static final String auto_back_warm_air = "";
  private static final String auto_air_strength = "";
  private static final String type = "";
  private static final String knead_direction = "";
  private static final String calf_speed = "";
  private static final String shoulder_3d_strength = "";
  private static final String foot = "";
  private static final String lumbar_3d_strength = "";
  private static final String rolling = "";
  private static final String pinching = "";
  private static final String vibration = "";
  private static final String work_mode = "";
  private static final String seatroll_front_back = "";
  private static final String seatroll_roll = "";
  private static final String seatroll_knead = "";
  //user pinching settings
  private static final String pinching_speed = "";
  /**
   * Unlike the other string defaults here, this one holds "1".
   */
  private static final String pinching_3d_shoulder_strength = "1";
  private static final String pinching_back_warm_air = "";
  private static final String pinching_duration = "";

  private static final String vendor_mode = "";
  //device properties
  private static final String serialNumber = "";
  //tokens
  private static final String accessToken = "";
  private static final String refreshToken = "";
  private static final String idToken = "";

  private static final String baiduUserId = "";
  private static final String baiduDeviceToken = "";

  private static final String fcmDeviceToken = "";

  private static final String lastWellBeingAssessment = "";

  /**
   * showRemoveAudioJackDialog, first_terms and last_send_success default to true, so they read as
   * true until something is stored.
   */
  private static final boolean showRemoveAudioJackDialog = true;

  private static final boolean first_terms = true;
  private static final boolean is_last_send_trial = false;
  private static final String last_send_program = "";
  private static final boolean last_send_success = true;
  private static final boolean is_logged_in = false;
  private static final String loginType = "";

  //default constructor
  public SharePref() {

  }

  //user settings
  public static String getLastEmail(Context context){
    return getSharedPreferences(context).getString("last_EMAIL",last_EMAIL);
  }

  public static void setLastEmail(Context context, String lastEmail) {
    setStringPref(context,"last_EMAIL", lastEmail);
  }

  /**
   * commit() writes synchronously on the calling thread, and its boolean result is ignored.
   */
  private static void setBooleanPref(Context context, String key, boolean val) {
    getSharedPreferences(context).edit().putBoolean(key, val).commit();
  }

  public static void setFacebookId(Context context, String id) {
    setStringPref(context, "FACEBOOK_ID", id);
  }

  public static void setUserId(Context context, String id) {
    setStringPref(context, "USER_ID", id);
  }

  public static String getUserId(Context context){
    return getSharedPreferences(context).getString("USER_ID",USER_ID);
  }

  public static String getFacebookId(Context context){
    return getSharedPreferences(context).getString("FACEBOOK_ID",FACEBOOK_ID);
  }

  public static void setContext(Context context) {
    SharePref.sAppContext = context;
  }

  /**
   * The value is stored under the literal key "instruction_1".
   */
  public static void setInstruction_1(Context context,boolean val){
    setBooleanPref(context, "instruction_1",val);
  }



  public static String getUserEmail(Context context){
    return getSharedPreferences(context).getString("EMAIL",EMAIL);
  }

  public static void setUserEmail(Context context, String account) {
    setStringPref(context, "EMAIL", account);
  }

  public static String get_bluetooth_id(Context context){
    return getSharedPreferences(context).getString("bluetoothId",bluetoothId);
  }
  public static void set_bluetooth_id(Context context, String id) {
    setStringPref(context, "bluetoothId", id);
  }

  public static boolean get_param_written_bool(Context context){
    return getSharedPreferences(context).getBoolean("SETTING_WRITTEN",SETTING_WRITTEN);
  }

  /**
   * The Boolean is unboxed into setBooleanPref, so passing null throws a NullPointerException.
   */
  public static void set_param_written_bool(Context context,Boolean val) {

    setBooleanPref(context, "SETTING_WRITTEN",val);
  }
  //device info----------------------------------------------------------
  public static String get_serial_number(Context context){
    return getSharedPreferences(context).getString("serialNumber",serialNumber);
  }

  public static void set_serial_number(Context context,String serialNo) {
    setStringPref(context, "serialNumber",serialNo);
  }
  //tokens--------------------------------------------
  public static String get_access_token(Context context){
    return getSharedPreferences(context).getString("accessToken",accessToken);
  }

  public static void set_access_token(Context context,String val) {
    setStringPref(context, "accessToken",val);
  }

  public static String get_id_token(Context context){
    return getSharedPreferences(context).getString("idToken", idToken);
  }

  public static void set_id_token(Context context,String val) {
    setStringPref(context, "idToken",val);
  }

  public static String get_refresh_token(Context context){
    return getSharedPreferences(context).getString("refreshToken",refreshToken);
  }

  public static void set_refresh_token(Context context,String val) {
    setStringPref(context, "refreshToken",val);
  }

  public static void set_status(Context context,String key,String val) {
    setStringPref(context, key,val);
  }

  /**
   * The key is also the default. For example, get_status(ctx, "foo") with nothing stored returns
   * "foo".
   */
  public static String get_status(Context context, String key){
    return getSharedPreferences(context).getString(key, key);
  }

  public static String get_baidu_user_id(Context context){
    return getSharedPreferences(context).getString("baiduUserId",baiduUserId);
  }

  public static void set_baidu_user_id(Context context,String val) {
    setStringPref(context, "baiduUserId",val);
  }

  public static String get_baidu_device_token(Context context){
    return getSharedPreferences(context).getString("baiduDeviceToken",baiduDeviceToken);
  }

  public static void set_baidu_device_token(Context context, String val) {
    setStringPref(context, "baiduDeviceToken",val);
  }

  public static String get_device_token(Context context){
    return getSharedPreferences(context).getString("fcmDeviceToken",fcmDeviceToken);
  }

  public static void set_device_token(Context context,String val) {
    setStringPref(context, "fcmDeviceToken",val);
  }

  public static boolean get_remove_audio_jack(Context context){
    return getSharedPreferences(context).getBoolean("showRemoveAudioJackDialog",showRemoveAudioJackDialog);
  }

  public static void set_remove_audio_jack(Context context,boolean value) {
    setBooleanPref(context, "showRemoveAudioJackDialog",value);
  }

  public static boolean get_first_terms(Context context) {
    return getSharedPreferences(context).getBoolean("first_terms",first_terms);
  }
  public static void set_first_terms(Context context,boolean value) {
    setBooleanPref(context, "first_terms",value);
  }

  public static boolean get_is_last_send_trial(Context context) {
    // The stored key is "is_trial", not the constant's name. The setter below writes the same key.
    return getSharedPreferences(context).getBoolean("is_trial",is_last_send_trial);
  }
  public static String get_last_send_program(Context context) {
    return getSharedPreferences(context).getString("last_send_program",last_send_program);
  }
  public static boolean get_last_send_success(Context context) {
    return getSharedPreferences(context).getBoolean("last_send_success",last_send_success);
  }
  public static void set_is_last_send_trial(Context context,boolean value) {
    setBooleanPref(context, "is_trial",value);
  }
  public static void set_last_send_program(Context context,String val) {
    setStringPref(context, "last_send_program",val);
  }
  public static void set_last_send_success(Context context,boolean value) {
    setBooleanPref(context, "last_send_success",value);
  }
  public static boolean get_is_logged_in(Context context) {
    return getSharedPreferences(context).getBoolean("is_logged_in",is_logged_in);
  }
  public static void set_is_logged_in(Context context,boolean value) {
    setBooleanPref(context, "is_logged_in",value);
  }
  public static String get_login_type(Context context){
    return getSharedPreferences(context).getString("loginType",loginType);
  }
  public static void set_login_type(Context context, String val) {
    setStringPref(context, "loginType",val);
  }

  /**
   * Every accessor reopens the file by name. MODE_PRIVATE limits access to this app.
   */
  private static SharedPreferences getSharedPreferences(Context context){
    return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * This is the single path for string writes. Like the boolean helper, it commits synchronously
   * and ignores the result.
   */
  private static void setStringPref(Context context, String key, String val){
    getSharedPreferences(context).edit().putString(key, val).commit();
  }
}
