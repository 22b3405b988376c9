/*
 * Refreshes a Cognito user-pool session for the user whose email is stored in SharePref, and
 * reports the outcome to subclasses through onSessionRefreshed or onNoSession. refreshSession
 * looks up the user and rebuilds the session the SDK cached in shared preferences. It passes that
 * session, with this manager, to a RefreshSessionHandler, which calls back into saveTokens, the
 * crashlytics field and the two abstract hooks. The pool and context are set once in the
 * constructor.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;
import com.amazonaws.regions.Regions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public abstract class CognitoSessionManager {
    private CognitoUserPool userPool;
    private AppCompatActivity context;
    private boolean useDevPool = false;
    /**
     * Package-private so RefreshSessionHandler can set custom keys and record exceptions through
     * this manager.
     */
    FirebaseCrashlytics crashlytics;

    public CognitoSessionManager(AppCompatActivity context) {
        crashlytics = FirebaseCrashlytics.getInstance();
        // useDevPool is false when the constructor runs, so this first branch builds the pool with
        // ApiEndpoints.CLIENT_ID. readCachedSession uses the same flag to pick the client id for
        // its cache keys, so the two must stay in step.
        if(!useDevPool) {
            userPool = new CognitoUserPool(context,
                    "YOUR_USER_POOL_ID",
                    ApiEndpoints.CLIENT_ID,
                    null,
                    new ClientConfiguration(),
                    Regions.AP_SOUTHEAST_1);
        }else{
            userPool = new CognitoUserPool(context,
                    "YOUR_DEV_USER_POOL_ID",
                    "YOUR_DEV_APP_CLIENT_ID",
                    null,
                    new ClientConfiguration(),
                    Regions.AP_SOUTHEAST_1);
        }
        this.context = context;
    }

    /**
     * Called by RefreshSessionHandler after the fresh tokens were saved.
     */
    public abstract void onSessionRefreshed();

    /**
     * Called when no user is found, or when the refresh fails or needs user input (credentials, an
     * MFA code or a challenge).
     */
    public abstract void onNoSession();

    /**
     * Copies the JWT strings of the id and access tokens, and the refresh token string, into
     * SharePref; does nothing when context is null.
     */
    public void saveTokens(CognitoUserSession session) {
        if (context != null) {
            SharePref.set_access_token(context, session.getAccessToken().getJWTToken());
            SharePref.set_id_token(context, session.getIdToken().getJWTToken());
            SharePref.set_refresh_token(context, session.getRefreshToken().getToken());
        }
    }

    /**
     * Runs asynchronously: the outcome arrives later through RefreshSessionHandler. With a null
     * context neither hook is called.
     */
    public void refreshSession() {
        if (context != null) {
            // The stored email serves as the Cognito user name; onNoSession runs here only when
            // getUser returns null.
            CognitoUser thisUser = userPool.getUser(SharePref.getUserEmail(context));
            if(thisUser != null) {
                CognitoUserSession session = readCachedSession(thisUser);
                thisUser.getSessionInBackground(new RefreshSessionHandler(this, session));
            }else{
                onNoSession();
            }
        }
    }

    // reads the tokens cached by the Cognito SDK in shared preferences
    public CognitoUserSession readCachedSession(CognitoUser user)
    {
        String clientId = ApiEndpoints.CLIENT_ID;

        // Default with all three tokens null, returned when nothing is cached or reading fails.
        CognitoUserSession cachedSession = new CognitoUserSession(null, null, null);
        if (useDevPool) {
            clientId = "YOUR_DEV_APP_CLIENT_ID";
        }

        // Keys look like CognitoIdentityProvider.<clientId>.<user.getUserId()>.idToken in the
        // "CognitoIdentityProviderCache" preferences.
        String cognitoIdentityCacheKey = String.format("CognitoIdentityProvider.%s", clientId);
        try {
            android.content.SharedPreferences prefs = context.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE);
            String idTokenKey = String.format("%s.%s.idToken", cognitoIdentityCacheKey, user.getUserId());
            String accessTokenKey = String.format("%s.%s.accessToken", cognitoIdentityCacheKey, user.getUserId());
            String refreshKey = String.format("%s.%s.refreshToken", cognitoIdentityCacheKey, user.getUserId());
            // Only the id token key is checked; the access and refresh tokens are read with a null
            // default, so a partial cache yields tokens built from null.
            if (prefs.contains(idTokenKey)) {
                CognitoIdToken idToken = new CognitoIdToken(prefs.getString(idTokenKey, null));
                CognitoAccessToken accessToken = new CognitoAccessToken(prefs.getString(accessTokenKey, null));
                CognitoRefreshToken refreshToken = new CognitoRefreshToken(prefs.getString(refreshKey, null));
                cachedSession = new CognitoUserSession(idToken, accessToken, refreshToken);
            }
        } catch (Exception e) {
            // Any failure here, for example a null context, is only logged and the empty default
            // session is returned.
            Timber.tag("CognitoPool ReadCachedSession ").d(e.toString());
        }
        return cachedSession;
    }
}
