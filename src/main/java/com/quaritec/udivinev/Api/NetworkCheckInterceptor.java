package com.quaritec.udivinev.Api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor that calls onAuthFailure when not authorized, then always proceeds with the request.
 */
public abstract class NetworkCheckInterceptor implements Interceptor {
    public abstract void onAuthFailure();
    public abstract boolean isAuthorized();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // A failed check does not stop the request. onAuthFailure runs first, then the same
        // request proceeds unchanged.
        if (!isAuthorized()) { onAuthFailure(); }
        return chain.proceed(request);
    }
}
