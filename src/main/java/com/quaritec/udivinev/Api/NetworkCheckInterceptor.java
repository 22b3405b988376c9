package com.quaritec.udivinev.Api;

import h.L;
import h.P;

import java.io.IOException;

/**
 * Interceptor that calls onAuthFailure when not authorized, then always proceeds with the request.
 */
public abstract class NetworkCheckInterceptor implements h.E {
    public abstract void onAuthFailure();
    public abstract boolean isAuthorized();

    @Override
    public P a(h.E.a_2 chain) throws IOException {
        L request = chain.d();
        // A failed check does not stop the request. onAuthFailure runs first, then the same
        // request proceeds unchanged.
        if (!isAuthorized()) { onAuthFailure(); }
        return chain.a(request);
    }
}
