/*
 * Holds the HTTP status codes that HttpErrorHandler switches on; interface fields are implicitly
 * public, static and final, so they can serve as case labels.
 */
package com.quaritec.udivinev.Api;

public interface ErrorHandler {
    static int HTTP_BAD_REQUEST = 400;
    static int HTTP_UNAUTHORIZED = 401;
    static int HTTP_FORBIDDEN = 403;
    static int HTTP_NOT_FOUND = 404;
    static int HTTP_INTERNAL_ERROR = 500;
    static int HTTP_NOT_IMPLEMENTED = 501;
    static int HTTP_BAD_GATEWAY = 502;
    static int HTTP_UNAVAILABLE = 503;
    static int HTTP_GATEWAY_TIMEOUT = 504;
    static int HTTP_NETWORK_CONNECT_TIMEOUT_ERROR = 599;
}
