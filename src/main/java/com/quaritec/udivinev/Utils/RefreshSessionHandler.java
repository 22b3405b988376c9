package com.quaritec.udivinev.Utils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import k.a.b_2;

/**
 * Refresh callbacks for CognitoSessionManager. Every outcome ends in onSessionRefreshed or
 * onNoSession.
 */
class RefreshSessionHandler implements AuthenticationHandler {

    final CognitoSessionManager manager;
    final CognitoUserSession session;

    RefreshSessionHandler(CognitoSessionManager manager, CognitoUserSession session) {
        this.manager = manager;
        this.session = session;
    }

    @Override
    public void a(CognitoUserSession cognitoUserSession, CognitoDevice device) {
        b_2.a("Refresh ").a("success");

        session.a();
        session.b();
        session.c();

        // Tokens are stored before onSessionRefreshed so the listener reads the new ones.
        manager.saveTokens(cognitoUserSession);
        manager.logger.a("refresh_session", "Refresh session success");
        manager.onSessionRefreshed();
    }

    @Override
    public void a(AuthenticationContinuation authenticationContinuation, String s) {
        b_2.a("Refresh ").a("getAuthenticationDetails");
        manager.logger.a("refresh_session", "Refresh session failed");
        manager.onNoSession();
    }

    @Override
    public void a(Exception e) {
        b_2.a("Refresh ").a("failed "+e.toString());
        manager.logger.a(e);
        manager.onNoSession();
    }
}
