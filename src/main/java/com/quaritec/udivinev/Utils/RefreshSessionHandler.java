/*
 * Receives the result of a background Cognito session fetch and reports it to its
 * CognitoSessionManager. Success saves the SDK's new tokens and calls onSessionRefreshed. A
 * failure, or any request for credentials, an MFA code or a challenge, ends in onNoSession.
 */
package com.quaritec.udivinev.Utils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import timber.log.Timber;

class RefreshSessionHandler implements AuthenticationHandler {

    final CognitoSessionManager manager;
    /**
     * The cached session read before the fetch; the tokens that get saved come from the session
     * passed to onSuccess instead.
     */
    final CognitoUserSession session;

    RefreshSessionHandler(CognitoSessionManager manager, CognitoUserSession session) {
        this.manager = manager;
        this.session = session;
    }

    @Override
    public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
        Timber.tag("Refresh ").d("success");

        session.getIdToken();
        session.getAccessToken();
        session.getRefreshToken();

        // Saves the session the SDK returned, so SharePref holds the refreshed tokens before
        // onSessionRefreshed runs.
        manager.saveTokens(cognitoUserSession);
        manager.crashlytics.setCustomKey("refresh_session", "Refresh session success");
        manager.onSessionRefreshed();
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        // The SDK asks for credentials when the cached tokens cannot be refreshed; the
        // continuation is never continued, so the sign-in stops here.
        Timber.tag("Refresh ").d("getAuthenticationDetails");
        manager.crashlytics.setCustomKey("refresh_session", "Refresh session failed");
        manager.onNoSession();
    }

    @Override
    public void onFailure(Exception e) {
        Timber.tag("Refresh ").d("failed "+e.toString());
        // Recorded as a non-fatal exception in Crashlytics before the no-session hook runs.
        manager.crashlytics.recordException(e);
        manager.onNoSession();
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        manager.onNoSession();
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
        manager.onNoSession();
    }
}
