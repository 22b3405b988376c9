/*
 * Sends the app's account and product HTTP calls through one Retrofit instance, which is built in
 * the constructor on an OkHttp client with a network-check interceptor and 30-second timeouts.
 * Each request method builds a JSON body or arguments, adds stored tokens from SharePref where
 * needed, runs the call on the io scheduler and delivers a Result to an observer made for that
 * request on the main thread. The observers call back into this class to set Crashlytics keys,
 * store the Disposable, pass non-200 codes to handleErrorCode and send local broadcasts with
 * action "UserApiBroadcast".
 */
package com.quaritec.udivinev.Api;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.data.Device;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaritec.udivinev.Utils.ApiEndpoints;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.Utils.UserFieldStore;
import com.quaritec.udivinev.raynet.globalPool;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

public class UserApi extends HttpErrorHandler {
    /**
     * Holds the Disposable from the latest setDisposable call, and the observers shown store
     * theirs in onSubscribe, so it refers to the request subscribed most recently.
     */
    private Disposable disposable;
    private Retrofit retrofit;
    public AppCompatActivity activity;
    /**
     * Package-private so the observers in this package can set the user id and the
     * "last_api_action" key.
     */
    FirebaseCrashlytics crashlytics;
    private LocalBroadcastManager broadcastManager;
    private NetworkCheckInterceptor networkInterceptor;
    /**
     * The constructor replaces this default client with one that carries the network interceptor.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * Sent as the client id by getFacebookTokens and set once in the constructor.
     */
    String clientId = "";
    private boolean debugMode = false;


    public UserApi(AppCompatActivity activity) {

        crashlytics = FirebaseCrashlytics.getInstance();

// With debugMode fixed to false here, clientId comes from ApiEndpoints.CLIENT_ID.
debugMode = false;
        if (debugMode) {
            clientId = "YOUR_DEBUG_CLIENT_ID";
        } else {
            clientId = ApiEndpoints.CLIENT_ID;
        }
        this.activity = activity;
        // LocalBroadcastManager delivers only to receivers registered in this app process.
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        // The interceptor is given this UserApi and the activity, and it runs on every request
        // made through httpClient.
        networkInterceptor = new NoInternetSubscriber(this, activity);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(networkInterceptor);
        // Read and connect each time out after 30 seconds, and a timeout reaches the request's
        // observer as a failed call.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        httpClient = builder.build();
        // Every request method below calls retrofit.create(ApiService.class) again and passes a
        // URL from ApiEndpoints.getEndpointUrl by key, and the RxJava2 adapter makes each call an
        // Observable.
        retrofit = new Retrofit.Builder()
                          .baseUrl(ApiEndpoints.rebase("https://api.example/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


    }

    /**
     * Posts the credentials along with the app language, deviceType 2, a single-space deviceToken
     * and appId 7, and LoginSubscriber gets the username and password along with the reply.
     */
    public void login(String username, String password) {
        Timber.d("In Retrofit.login...");
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", username);
            jsonBody.put("password", password);
            // The language is read from the application object, so the application context must be
            // a globalPool or the cast throws.
            jsonBody.put("languageCode",(((globalPool)activity.getApplicationContext()).getAppLanguage()));
            jsonBody.put("deviceType", 2);
            jsonBody.put("deviceToken", " ");
            jsonBody.put("appId", 7);

        } catch (JSONException e) {
            // If put throws, only the stack trace is printed, and the request below is still sent
            // with the fields added so far.
            e.printStackTrace();
        }
        Timber.d("LOGIN:: "+username);
        // Each request body in this class is the JSON text, sent with media type application/json;
        // charset=utf-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the observer start activities and show toasts.
        retrofit.create(ApiService.class)
                .postSignIn(ApiEndpoints.getEndpointUrl("usersignin"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this,username,password));
    }

    /**
     * Sends only the email, and ForgotPasswordObserver either opens the OTP screen or reports the
     * outcome.
     */
    public void forgotPassword(String email) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postForgotPassword(ApiEndpoints.getEndpointUrl("forgotpassword"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForgotPasswordObserver(this,email));
    }

    /**
     * Exchanges an authorization code for tokens using the "authorization_code" grant, clientId
     * and ApiEndpoints.REDIRECT_URI, and FbTokensSubscriber handles the reply.
     */
    public void getFacebookTokens(String code) {
        Timber.tag("Retrofit code ").d(code);

        retrofit.create(ApiService.class)
                .requestToken(ApiEndpoints.getEndpointUrl("getfacebooktokens"),
                        "authorization_code",
                        clientId,
                        ApiEndpoints.REDIRECT_URI,
                        code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FbTokensSubscriber(this));
    }

    /**
     * Unlike the login body, this one carries the real device token, and the stored id token is
     * passed to the call as a separate argument.
     */
    public void registerDeviceToken(String deviceToken) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("deviceToken", deviceToken);
            jsonBody.put("appId", 7);
            jsonBody.put("deviceType", 2);
            jsonBody.put("languageCode",(((globalPool)activity.getApplicationContext()).getAppLanguage()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postRegisterDeviceToken(ApiEndpoints.getEndpointUrl("registerdevicetoken"),SharePref.get_id_token(activity),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeviceTokenSubscriber(this));
    }


    /**
     * Sends the same body as forgotPassword, but ResendOtpObserver leaves the user on the current
     * screen.
     */
    public void resendOtp(String email) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postResendOtp(ApiEndpoints.getEndpointUrl("resendotp"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResendOtpObserver(this,email));
    }



    /**
     * Returns null until a request has subscribed and passed its Disposable to setDisposable.
     */
    public Disposable getDisposable() {
        return disposable;
    }



    /**
     * Sends the stored id token and login type, and LoginRedirect also calls this after a session
     * refresh. The function given to retryWhen ignores the error notifications and returns
     * Observable.timer(3, TimeUnit.SECONDS).
     */
    public void fetchUserProfile() {
        retrofit.create(ApiService.class)
        .getUserProfile(ApiEndpoints.getEndpointUrl("getnewuserprofile"),SharePref.get_id_token(activity),SharePref.get_login_type(activity))
                .retryWhen(notifications -> Observable.timer(3, TimeUnit.SECONDS))
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetProfileObserver(this));
    }

    /**
     * Sends the stored access token in the body, and no id token argument goes with this call.
     */
    public void signOut() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("accessToken", SharePref.get_access_token(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit
                .create(ApiService.class)
                .postBody(ApiEndpoints.getEndpointUrl("usersignout"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserLogoutObserver(this));
    }

    public void checkExistingEmail(String email) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postCheckExistingEmail(ApiEndpoints.getEndpointUrl("checkexistingemail"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmailExistSubscriber(this,email));
    }



    public void checkForOldUser(String email) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postCheckForOldUser(ApiEndpoints.getEndpointUrl("checkforolduser"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldUserCheckSubscriber(this,email));
    }

    public void registerUser(UserFieldStore store) {
        // The name is the first and last name fields joined by a tab. Worked example: "Mary Ann"
        // and "Lee Tan" give firstName "Mary Ann" and lastName "Lee Tan". With one field empty,
        // the other becomes lastName, with firstName " ".
        final String name = store.getField("name").trim();
        JSONObject jsonBody = new JSONObject();
        try {
            if (name.contains("\t")) {
                // With limit 2 the pattern splits only at the first tab and drops the spaces
                // around it, so any later tab stays inside lastName.
                jsonBody.put("firstName", name.split("\\s*\t\\s*", 2)[0]);
                jsonBody.put("lastName", name.split("\\s*\t\\s*", 2)[1]);
            } else {
                jsonBody.put("firstName", " ");
                jsonBody.put("lastName", name);
            }
            jsonBody.put("phoneNumber", store.getField("phone_number"));
            jsonBody.put("dateOfBirth", store.getField("date_of_birth"));
            jsonBody.put("gender", store.getField("gender"));
            // Integer.valueOf throws NumberFormatException for an empty or non-numeric phone_code.
            // Only JSONException is caught, so that exception leaves the method and no request is
            // sent.
            jsonBody.put("phoneCode", Integer.valueOf(store.getField("phone_code")));
            jsonBody.put("password", store.getField("password"));
            jsonBody.put("email", store.getField("email"));
            jsonBody.put("languageCode",(((globalPool)activity.getApplicationContext()).getAppLanguage()));
            jsonBody.put("deviceType", 2);
            jsonBody.put("appId", 7);
            // log a copy without the password
            JSONObject loggedBody = new JSONObject(jsonBody.toString());
            loggedBody.remove("password");
            Timber.tag("register ").d(String.valueOf(loggedBody));
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        // The call is made inside the try, so after a JSONException no registration request is
        // sent, while the other methods send a partial body.
        retrofit
                .create(ApiService.class)
                .postRegister(ApiEndpoints.getEndpointUrl("userregister"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegisterSubscriber(this,store));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the email is logged, and the new password and confirmation code appear only in the
     * body.
     */
    public void resetPassword(String email,String pwd,String code ) {
        Timber.tag("Reset password details ").d(email);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
            jsonBody.put("newPassword", pwd);
            jsonBody.put("confirmationCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postResetPassword(ApiEndpoints.getEndpointUrl("resetpassword"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResetPasswordObserver(this,email));
    }

    public void disableEndpoint(String deviceToken) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("deviceToken", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postDisableEndpoint(ApiEndpoints.getEndpointUrl("disableendpoint"),SharePref.get_id_token(activity),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisableEndPointSubscriber(this));
    }

    /**
     * The caller passes the id and access tokens here instead of them being read from SharePref.
     */
    public void getFacebookInfo(String idToken,String accessToken) {
        retrofit.create(ApiService.class)
                .getProfileByToken(ApiEndpoints.getEndpointUrl("getfacebookinfo"),idToken,accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FbInfosSubscriber(this));
    }

    /**
     * All three broadcast helpers use action "UserApiBroadcast" with a single extra, so a receiver
     * tells the messages apart by extra key and type.
     */
    public void broadcastArray(String keyName, String[] values) {
        Intent intent = new Intent("UserApiBroadcast");
        intent.putExtra(keyName, values);
        broadcastManager.sendBroadcast(intent);
    }

    public void handleErrorCode(int code) {
        // The inherited status handling runs first. The "dismiss dialog" flag is then broadcast
        // for every code.
        handleStatusCode(code);
        broadcastFlag("dismiss dialog",true);
    }


    /**
     * The password is not sent in this body but is handed to ConfirmUserSubscriber.
     */
    public void confirmUser(String email, String code, String pwd) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
            jsonBody.put("confirmationCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postConfirmUser(ApiEndpoints.getEndpointUrl("confirmuser"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfirmUserSubscriber(this,email,pwd));
    }

    /**
     * Sends the stored access token and login type along with both passwords.
     */
    public void changePassword(String oldPwd, String newPwd) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("accessToken",SharePref.get_access_token(activity));
            jsonBody.put("oldPassword", oldPwd);
            jsonBody.put("newPassword", newPwd);
            jsonBody.put("loginType",SharePref.get_login_type(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postChangePassword(ApiEndpoints.getEndpointUrl("changepassword"),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChangePasswordObserver(this));
    }


    /**
     * Each empty text field is sent as a single space instead of being left out. Worked example:
     * firstName "" and lastName "Tan" send firstName " " and lastName "Tan".
     */
    public void updateProfile(Profile profile,String login_type) {
        JSONObject jsonBody = new JSONObject();
        try {
            if (profile.getFirstName().length() > 0) {
                jsonBody.put("firstName", profile.getFirstName());
            } else {
                jsonBody.put("firstName"," ");
            }
            if (profile.getLastName().length() > 0) {
                jsonBody.put("lastName", profile.getLastName());
            } else {
                jsonBody.put("lastName"," ");
            }
            if (profile.getPhoneNumber().length() > 0) {
                jsonBody.put("phoneNumber", profile.getPhoneNumber());
            } else {
                jsonBody.put("phoneNumber"," ");
            }
            if (profile.getDateOfBirth().length() > 0) {
                jsonBody.put("dateOfBirth", profile.getDateOfBirth());
            } else {
                jsonBody.put("dateOfBirth"," ");
            }
            if (profile.getGender().length() > 0) {
                jsonBody.put("gender", profile.getGender());
            } else {
                jsonBody.put("gender"," ");
            }
            // A non-empty phone code is sent as an integer, for example "44" becomes 44, and an
            // empty one becomes 65. A non-numeric value throws NumberFormatException, which is not
            // caught here.
            if (profile.getPhoneCode().length() > 0) {
                jsonBody.put("phoneCode", Integer.valueOf(profile.getPhoneCode()));
            } else {
                jsonBody.put("phoneCode", 65);
            }
            jsonBody.put("languageCode",(((globalPool)activity.getApplicationContext()).getAppLanguage()));
            jsonBody.put("deviceType", 2);
            jsonBody.put("appId", 7);
            jsonBody.put("loginType",login_type);
            // Logs the whole body, which has no password field, unlike the register body.
            Timber.tag("Update profile ").d(jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit
                .create(ApiService.class)
                .putUpdateProfile(ApiEndpoints.getEndpointUrl("updateuserprofile"),SharePref.get_id_token(activity), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateProfileObserver(this));
    }

    /**
     * Here the caller supplies appId and languageCode instead of the fixed 7 and the app language
     * used elsewhere, and the device note goes out as productSerialNumber.
     */
    public void addProduct(int appId, String languageCode, Device device) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("bluetoothId", device.getBluetoothId());
            jsonBody.put("productSerialNumber", device.getNote());
            jsonBody.put("productType", 1);
            jsonBody.put("productVersion", "udivinev");
            jsonBody.put("languageCode", languageCode);
            jsonBody.put("appId", appId);
            jsonBody.put("loginType", SharePref.get_login_type(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        retrofit.create(ApiService.class)
                .postAddProduct(ApiEndpoints.getEndpointUrl("addproduct"),SharePref.get_id_token(activity),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddProductObserver(this,device));
    }

    /**
     * The caller's arguments go straight to ApiService.getProductList along with the stored id
     * token and login type.
     */
    public void getProductList(int appId, int productType, String productVersion) {
        retrofit.create(ApiService.class)
                .getProductList(ApiEndpoints.getEndpointUrl("getlistofproduct"),SharePref.get_id_token(activity),appId,productType,productVersion,SharePref.get_login_type(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetProductListObserver(this));
    }

    /**
     * Each new value overwrites any earlier one.
     */
    public void setDisposable(Disposable d) {
        this.disposable = d;
    }

    /**
     * Carries flags such as "dismiss dialog" and "show forgot password exceeded", which the
     * callers shown always set to true.
     */
    public void broadcastFlag(String keyName, boolean flag) {
        final Intent intent = new Intent("UserApiBroadcast");
        intent.putExtra(keyName, flag);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Uses the same action as the other helpers, with a single String extra.
     */
    public void broadcastStrings(String keyName, String value) {
        Intent intent = new Intent("UserApiBroadcast");
        intent.putExtra(keyName, value);
        broadcastManager.sendBroadcast(intent);
    }
}
