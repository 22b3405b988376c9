/*
 * Maps an HTTP status code to one handler method per code listed in ErrorHandler. Each handler
 * here only writes a debug log tagged with the code. Since neither the class nor its methods are
 * final, a subclass can override a handler to act on that code.
 */
package com.quaritec.udivinev.Api;

import timber.log.Timber;

public class HttpErrorHandler implements ErrorHandler {

    /**
     * Ends up to handle the response with different status code
     * @param statusCode: status code defined by server
     */
    public void handleStatusCode(int statusCode) {
        // Codes outside the ten listed, such as 200 or 418, hit the default case and are ignored.
        // For example, 503 reaches onServiceUnavailable and logs under the 503 tag.
        switch (statusCode) {
            case HTTP_BAD_REQUEST:
                onBadRequest();
                break;
            case HTTP_UNAUTHORIZED:
                onUnauthorized();
                break;
            case HTTP_FORBIDDEN:
                onForbidden();
                break;
            case HTTP_NOT_FOUND:
                onNotFound();
                break;
            case HTTP_INTERNAL_ERROR:
                onInternalServerError();
                break;
            case HTTP_NOT_IMPLEMENTED:
                onNotImplemented();
                break;
            case HTTP_BAD_GATEWAY:
                onBadGateway();
                break;
            case HTTP_UNAVAILABLE:
                onServiceUnavailable();
                break;
            case HTTP_GATEWAY_TIMEOUT:
                onGatewayTimeout();
                break;
            case HTTP_NETWORK_CONNECT_TIMEOUT_ERROR:
                onNetworkConnectTimeout();
                break;
            default:
                break;
        }
    }

    /**
     * The log message is a single space and the tag alone carries the status, so filtering the log
     * by tag finds these lines.
     */
    public void onBadRequest() {
        Timber.tag("HttpResponse 400 Bad Request").d(" ");
    }

    public void onUnauthorized() {
        Timber.tag("HttpResponse 401 unauthorized").d(" ");
    }

    public void onForbidden() {
        Timber.tag("HttpResponse 403 forbidden").d(" ");
    }

    public void onNotFound() {
        Timber.tag("HttpResponse 404 not found").d(" ");
    }

    public void onInternalServerError() {
        Timber.tag("HttpResponse 500 internal server error").d(" ");
    }

    public void onNotImplemented() {
        Timber.tag("HttpResponse 501 not implemented").d(" ");
    }

    public void onBadGateway() {
        Timber.tag("HttpResponse 502 bad gateway").d(" ");
    }

    public void onServiceUnavailable() {
        Timber.tag("HttpResponse 503 service unavailable").d(" ");
    }

    public void onGatewayTimeout() {
        Timber.tag("HttpResponse 504 gateway timeout").d(" ");
    }

    /**
     * 599 is not a standard HTTP status, but it is dispatched the same way as the others.
     */
    public void onNetworkConnectTimeout() {
        Timber.tag("HttpResponse 599 network connect timeout").d(" ");
    }
}
