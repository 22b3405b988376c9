/*
 * Fetches the Facebook profile and turns it into either an account update or a finished login.
 * onSubscribe shows a "getting Facebook credentials" dialog on the login, register or pairing
 * screen, then hands the Disposable to UserApi. On HTTP 200, message code "1" broadcasts the
 * profile for an account update. Code "4" records the user locally, marks a Facebook login, copies
 * the tokens already in SharePref into the Cognito cache and requests the product list. Code "2"
 * shows a failure toast. onComplete broadcasts a dismiss-dialog request.
 */
package com.quaritec.udivinev.Api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.UI.PairingPageActivity;
import com.quaritec.udivinev.UI.RegisterActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;
import app.data.DatabaseAccess;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class FbInfosSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;

    FbInfosSubscriber(UserApi api) {
        this.api = api;
    }

    @Override
    public void onSubscribe(Disposable d) {

        api.crashlytics.setCustomKey("last_api_action", "getFbInfos onSubscribe");

        Timber.tag("Retrofit fb infos").d(" ");

        // The activity is matched by its simple class name and then cast to that class to show the
        // dialog. A null activity, or one matching none of the three names, gets no dialog, but
        // the Disposable is still handed over.
        if (api.activity != null && api.activity.getClass().getSimpleName().contains("LoginActivity")) {
            ((LoginActivity) api.activity).showDialog(api.activity.getString(R.string.getting_facebook_credentials), false);
        } else if (api.activity != null && api.activity.getClass().getSimpleName().contains("RegisterActivity")) {
            ((RegisterActivity) api.activity).showDialog(api.activity.getString(R.string.getting_facebook_credentials), false);
        } else if (api.activity != null && api.activity.getClass().getSimpleName().contains("PairingPageActivity")) {
            ((PairingPageActivity) api.activity).showDialog(api.activity.getString(R.string.getting_facebook_credentials), false);
        }

        api.setDisposable(d);
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action", "getFbInfos onComplete");
        // dismiss dialog
        api.broadcastFlag("dismiss dialog", true);
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action", "getFbInfos onError " + e.toString());
    }

    @Override
    public void onNext(Result<ApiResponse> o) {
        if (o != null && o.response() != null) {

            if (o.response().code() == 200) {

                if (o.response().body().getMessageCode().equals("1")) {

                    // The broadcast array is ordered email, first name, last name, gender, date of
                    // birth. The receiver of "start updateFbAccount" must read it in that order.
                    api.crashlytics.setCustomKey("last_api_action", "getFbInfos getMessageCode==1");

                    //fetch user profile
                    String[] userProfile = new String[]{
                            o.response().body().getProfile().getEmail(),
                            o.response().body().getProfile().getFirstName(),
                            o.response().body().getProfile().getLastName(),
                            o.response().body().getProfile().getGender(),
                            o.response().body().getProfile().getDateOfBirth()
                    };

                    // update user account
                    api.broadcastArray("start updateFbAccount", userProfile);

                } else if (o.response().body().getMessageCode().equals("4")) {

                    api.crashlytics.setCustomKey("last_api_action", "getFbInfos getMessageCode==4");

                    //insert user to SQLite
                    DatabaseAccess databaseAccess = new DatabaseAccess(api.activity);
                    databaseAccess.open();

                    // An insert failure is caught and only logged, because the user may already be
                    // in the local table. The login continues either way.
                    try {
                        databaseAccess.insertUser(o.response().body().getProfile().getEmail());
                    } catch (Exception e) {
                        // user already existed in SQLite
                        Timber.d("SQLite facebook register failed, probably already existed!");
                    }

                    // set login type
                    Timber.d("FACEBOOK LOGIN!!!");
                    // This overwrites the login type with the same "facebook" value that
                    // FbTokensSubscriber stores on its success path.
                    SharePref.set_login_type(api.activity, "facebook");

                    // store user email, id, access and refresh token


                    SharePref.setUserEmail(api.activity, o.response().body().getProfile().getEmail());

                    // From here on the user counts as logged in, even before the tokens are
                    // mirrored below.
                    SharePref.set_is_logged_in(api.activity, true);

                    // The id, access and refresh tokens are read from SharePref.
                    // FbTokensSubscriber writes them there before calling api.getFacebookInfo, so
                    // on this path they come from that earlier reply, not from this one.
                    SharedPreferences mPrefs = api.activity.getSharedPreferences(
                            "CognitoIdentityProviderCache", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mPrefs.edit();

                    // The email is read back from SharePref right after being set, so it equals
                    // the profile email from this reply.
                    String userEmail = SharePref.getUserEmail(api.activity);

                    String idString = "CognitoIdentityProvider." + api.clientId + "." + userEmail + ".idToken";
                    String accessString = "CognitoIdentityProvider." + api.clientId + "." + userEmail + ".accessToken";
                    String refreshString = "CognitoIdentityProvider." + api.clientId + "." + userEmail + ".refreshToken";
                    String lastUserString = "CognitoIdentityProvider." + api.clientId + ".LastAuthUser";

                    editor.putString(idString, SharePref.get_id_token(api.activity));
                    editor.putString(accessString, SharePref.get_access_token(api.activity));
                    editor.putString(refreshString, SharePref.get_refresh_token(api.activity));
                    // apply is called only on the last putString. It writes all four edits from
                    // this editor together, asynchronously.
                    editor.putString(lastUserString, userEmail).apply();

                    ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("login_facebook", new Bundle());

                    // The Facebook login ends with the same product-list request, with the same
                    // arguments, that LoginSubscriber makes after a normal login.
                    api.getProductList(7, 1, "udivinev");

                } else if (o.response().body().getMessageCode().equals("2")) {
                    // unsuccessful login
                    api.crashlytics.setCustomKey("last_api_action", "getFbInfos getMessageCode==2");
                    // Only "1", "4" and "2" are handled. Any other code on a 200 reply does
                    // nothing here.
                    Toast.makeText(api.activity, api.activity.getString(R.string.login_with_facebook_failed), Toast.LENGTH_SHORT).show();
                }

            } else {
                // error code
                api.handleErrorCode(o.response().code());
            }

        }
    }
}
