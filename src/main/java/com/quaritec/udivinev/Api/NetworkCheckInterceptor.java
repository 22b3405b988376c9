package com.quaritec.udivinev.Api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor that calls onNoConnection when not connected, then always proceeds with the request.
 */
public abstract class NetworkCheckInterceptor implements Interceptor {
    public abstract void onNoConnection();
    public abstract boolean isConnected();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // A failed check does not stop the request. onNoConnection runs first, then the same
        // request proceeds unchanged.
        if (!isConnected()) { onNoConnection(); }
        return chain.proceed(request);
    }
}
