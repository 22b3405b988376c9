/*
 * Maps request-type names to backend urls and can point every such url at another host.
 * getEndpointUrl picks a fixed https url for a known type, or null for an unknown one. It then
 * passes the result through rebase, which reads the app.backend system property on every call.
 * With the property unset or empty, urls come back exactly as listed; when it is set, scheme and
 * all are replaced by the backend prefix. The two constants hold the values for the Facebook
 * sign-in flow and sit outside that mapping.
 */
package com.quaritec.udivinev.Utils;

import timber.log.Timber;

/**
 * Utility class for getting the url for each api request types
 */
public class ApiEndpoints {

    /**
     * The one app client id: sent to the sign-in page and the token exchange, given to the Cognito
     * pool, and part of every Cognito cache key the app writes and the SDK reads.
     */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * The one Facebook sign-in redirect: the authorize redirect_uri, the value the WebView clients
     * match ("redirect.example") and the redirect_uri of the token exchange.
     */
    public static final String REDIRECT_URI = "exampleapp://redirect.example/";

    /**
     * The backend setting: with the system property app.backend set (e.g. http://127.0.0.1:43123),
     * https://host/path?q becomes <app.backend>/host/path?q; unset, the url is returned unchanged.
     */
    public static String rebase(String url) {
        // Read on each call, not cached, so changing the property takes effect on the next lookup.
        String backend = System.getProperty("app.backend");
        // A url that already begins with the backend is returned as is, so rebasing twice gives
        // the same result as rebasing once. A null url (an unknown request type) passes straight
        // through as null.
        if (url == null || backend == null || backend.isEmpty() || url.startsWith(backend)) {
            return url;
        }
        if (backend.endsWith("/")) {
            backend = backend.substring(0, backend.length() - 1);
        }
        // The scheme is cut off and the host becomes the first path segment under the backend, so
        // the backend has to route on that segment.
        if (url.startsWith("https://")) {
            return backend + "/" + url.substring("https://".length());
        }
        if (url.startsWith("http://")) {
            return backend + "/" + url.substring("http://".length());
        }
        return url;
    }

    /**
     * Looks up the url for one request type; matching is exact and case-sensitive, so "UserSignIn"
     * falls to the default case. A null reqType makes the String switch throw NullPointerException
     * before any lookup.
     */
    public static String getEndpointUrl(String reqType){
        Timber.d("reqType = " + reqType);
        String retVal = null;
        switch (reqType){
            case "uploadlogs":
                retVal = "https://logs.backend.example/dev/aging-app-logs2";
                break;
            case "userregister":
                retVal = "https://prod.api.backend.example/production-v1-userregister/userregister";
                break;
            case "checkexistingemail":
                retVal = "https://prod.api.backend.example/production-v1-checkexistingemail/checkexistingemail";
                break;
            case "usersignin":
                retVal = "https://prod.api.backend.example/production-v1-usersignin/usersignin";
                break;
            case "confirmuser":
                retVal = "https://prod.api.backend.example/production-v1-confirmuser/confirmuserregistration";
                break;
            case "resendotp":
                retVal = "https://prod.api.backend.example/production-v1-resendotp/resendotp";
                break;
            case "forgotpassword":
                retVal = "https://prod.api.backend.example/production-v1-forgotpassword/newforgotpassword";
                break;
            case "resetpassword":
                retVal = "https://prod.api.backend.example/production-v1-resetpassword/resetpassword";
                break;
            case "changepassword":
                retVal = "https://prod.api.backend.example/production-v1-changepassword/changepassword";
                break;
            case "usersignout":
                retVal = "https://prod.api.backend.example/production-v1-usersignout/usersignout";
                break;
            case "getuserprofile":
                retVal = "https://prod.api.backend.example/production-v1-getuserprofile/getuserprofile";
                break;
            case "updateuserprofile":
                retVal = "https://prod.api.backend.example/production-v1-updateuserprofile/updateuserprofile";
                break;
            case "retrievereading":
                retVal = "https://prod.api.backend.example/production-v1-retrievereading/retrievereading";
                break;
            case "addproduct":
                retVal = "https://prod.api.backend.example/production-v1-addproduct/addproduct";
                break;
            case "getlistofproduct":
                retVal = "https://prod.api.backend.example/production-v1-getlistofproduct/getlistofproduct";
                break;
            case "removeproduct":
                retVal = "https://prod.api.backend.example/production-v1-removeproduct/removeproduct";
                break;
            case "uploadreading":
                retVal = "https://prod.api.backend.example/production-v1-uploadreading/uploadreading";
                break;
            // The request-type name and the url path differ here; callers must use the key
            // "getfacebookinfo".
            case "getfacebookinfo":
                retVal = "https://prod.api.backend.example/production-v1-userdetailfb/getuserdetailsfromcupforfb";
                break;
            // Unlike the others, this type points at the OAuth2 token url on the auth host, not a
            // production-v1 function. It is still rebased like the rest.
            case "getfacebooktokens":
                retVal = "https://auth.backend.example/oauth2/token";
                break;
            case "checkforolduser":
                retVal = "https://prod.api.backend.example/production-v1-checkforolduser/checkforolduser";
                break;
            case "getmusiclist":
                retVal = "https://prod.api.backend.example/production-v1-getmusiclist/newgetmusiclist";
                break;
            case "verifypurchasemusic":
                retVal = "https://prod.api.backend.example/production-v1-verifymusicpurchase/verifymusicpurchase";
                break;
            case "purchaselistmusic":
                retVal = "https://prod.api.backend.example/production-v1-musicpurchaselist/musicpurchasedlist";
                break;
            case "getprogramlist":
                retVal = "https://prod.api.backend.example/production-v1-getprogramlist/newgetprogramlist";
                break;
            case "purchaselistprogram":
                retVal = "https://prod.api.backend.example/production-v1-purchaselist/purchaselist";
                break;
            case "promocode":
                retVal = "https://prod.api.backend.example/production-v1-promocode/promocode";
                break;
            case "verifypurchaseprogram":
                retVal = "https://prod.api.backend.example/production-v1-verifypurchase/verifypurchase";
                break;
            case "registerdevicetoken":
                retVal = "https://prod.api.backend.example/production-v1-registerdevicetoken/registerdevicetoken";
                break;
            case "registerbaidupushtoken":
                retVal = "https://prod.api.backend.example/production-v1-registerbaidupushtoken/registerbaidupushtoken";
                break;
            case "disableendpoint":
                retVal = "https://prod.api.backend.example/production-v1-disableendpoint/disableendpoint";
                break;
            case "disablebaiduendpoint":
                retVal = "https://prod.api.backend.example/production-v1-disablebaiduendpoint/disablebaiduendpoint";
                break;
            case "getnewuserprofile":
                retVal = "https://prod.api.backend.example/legacy/getuserprofile";
                break;
            // Any unlisted type yields null, and rebase returns null for it, so callers must check
            // for null before building a request.
            default:
                retVal = null;
        }
        // Logs the url before rebasing, so with app.backend set the logged value differs from the
        // one returned.
        Timber.d("retVal = " + retVal);
        return rebase(retVal);
    }

}
