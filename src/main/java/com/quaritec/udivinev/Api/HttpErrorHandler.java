package com.quaritec.udivinev.Api;

/**
 * Implements ErrorHandler so its status constants can be used unqualified as case labels. Each on*
 * method only logs and can be overridden to react.
 */
public class HttpErrorHandler implements ErrorHandler {

    /**
     * Ends up to handle the response with different status code
     * @param statusCode: status code defined by server
     */
    public void handleStatusCode(int statusCode) {
        // Any code without a case, including 200 and any unlisted 4xx or 5xx, falls to default and
        // does nothing.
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

    public void onBadRequest() {
        k.a.b_2.a("HttpResponse 400 Bad Request").a(" ");
    }

    public void onUnauthorized() {
        k.a.b_2.a("HttpResponse 401 unauthorized").a(" ");
    }

    public void onForbidden() {
        k.a.b_2.a("HttpResponse 403 forbidden").a(" ");
    }

    public void onNotFound() {
        k.a.b_2.a("HttpResponse 404 not found").a(" ");
    }

    public void onInternalServerError() {
        k.a.b_2.a("HttpResponse 500 internal server error").a(" ");
    }

    public void onNotImplemented() {
        k.a.b_2.a("HttpResponse 501 not implemented").a(" ");
    }

    public void onBadGateway() {
        k.a.b_2.a("HttpResponse 502 bad gateway").a(" ");
    }

    public void onServiceUnavailable() {
        k.a.b_2.a("HttpResponse 503 service unavailable").a(" ");
    }

    public void onGatewayTimeout() {
        k.a.b_2.a("HttpResponse 504 gateway timeout").a(" ");
    }

    /**
     * 599 is outside the registered HTTP status codes, so this runs only when that exact value is
     * passed in.
     */
    public void onNetworkConnectTimeout() {
        k.a.b_2.a("HttpResponse 599 network connect timeout").a(" ");
    }
}
