package com.quaritec.udivinev.Api;

import h.O;
import h.S;

import retrofit2.b.a_2;

/**
 * Each method takes the full request URL as its first argument, so callers assemble the whole
 * address, path included, before calling.
 */
public interface ApiService {
    /**
     * token is the Authorization value and accessToken is a separate named parameter. Both are
     * Strings, so swapping them at a call site still compiles.
     */
    @retrofit2.b.f_2
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> getProfileByToken(@retrofit2.b.v String url,
                                        @retrofit2.b.i_2("Authorization") String token,
                                        @retrofit2.b.r("accessToken") String accessToken);

    /**
     * The result is typed with S instead of ApiResponse, so callers of this one get none of the
     * ApiResponse getters.
     */
    @retrofit2.b.f_2
    f.a.m<retrofit2.adapter.rxjava2.d_2<S>> getRawResponse(@retrofit2.b.v String url);

    @retrofit2.b.f_2
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> getLoginInfo(@retrofit2.b.v String url,
                                   @retrofit2.b.i_2("Authorization") String token,
                                   @retrofit2.b.r("appId") int appId,
                                   @retrofit2.b.r("productType") int productType,
                                   @retrofit2.b.r("productVersion") String productVersion,
                                   @retrofit2.b.r("loginType") String loginType);

    /**
     * languageCode comes before loginType here but after it in getSerialInfo. All of them are
     * Strings, so passing them in the wrong order compiles and sends the wrong values.
     */
    @retrofit2.b.f_2
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> getProductInfo(@retrofit2.b.v String url,
                                     @retrofit2.b.i_2("Authorization") String token,
                                     @retrofit2.b.r("appId") int appId,
                                     @retrofit2.b.r("productType") int productType,
                                     @retrofit2.b.r("productVersion") String productVersion,
                                     @retrofit2.b.r("languageCode") String languageCode,
                                     @retrofit2.b.r("loginType") String loginType);

    /**
     * Same parameters as getProductInfo, with loginType and languageCode in the opposite order.
     */
    @retrofit2.b.f_2
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> getSerialInfo(@retrofit2.b.v String url,
                                    @retrofit2.b.i_2("Authorization") String token,
                                    @retrofit2.b.r("appId") int appId,
                                    @retrofit2.b.r("productType") int productType,
                                    @retrofit2.b.r("productVersion") String productVersion,
                                    @retrofit2.b.r("loginType") String loginType,
                                    @retrofit2.b.r("languageCode") String languageCode);

    /**
     * Only the Authorization token and loginType are passed, with no appId or product fields.
     */
    @retrofit2.b.f_2
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> getAccessInfo(@retrofit2.b.v String url,
                                    @retrofit2.b.i_2("Authorization") String token,
                                    @retrofit2.b.r("loginType") String loginType);

    /**
     * Post request without any header
     *
     * @param url:  post full url
     * @param body: request body
     * @return: request result from server
     */
    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postBody(@retrofit2.b.v String url,
                               @a_2 O body);

    /**
     * Post request without header, sending form-encoded fields
     *
     * @param url       : post full url
     * @param grant     : grant_type field
     * @param client_id : client_id field
     * @param uri       : redirect_uri field
     * @param code      : code field
     * @return: request result from server
     */
    @retrofit2.b.e_2
    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> requestToken(@retrofit2.b.v String url,
                                   @retrofit2.b.c_2("grant_type") String grant,
                                   @retrofit2.b.c_2("client_id") String client_id,
                                   @retrofit2.b.c_2("redirect_uri") String uri,
                                   @retrofit2.b.c_2("code") String code);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> putBody(@retrofit2.b.v String url,
                              @a_2 O body);

    /**
     * postProfile through postAddProduct are declared identically to postBody. Which one is called
     * matters less than the URL passed in.
     */
    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postProfile(@retrofit2.b.v String url,
                                  @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postLogin(@retrofit2.b.v String url,
                                @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postSignup(@retrofit2.b.v String url,
                                 @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postResetPassword(@retrofit2.b.v String url,
                                        @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postChangePassword(@retrofit2.b.v String url,
                                         @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postProfileUpdate(@retrofit2.b.v String url,
                                        @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postAddProduct(@retrofit2.b.v String url,
                                     @a_2 O body);

    /**
     * From here http request with authorized header
     * Post/put/delete
     *
     * @param url        post full url
     * @param token      value of the Authorization header
     * @param body:      request body
     * @return: request result from server
     */
    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postAuthorized(@retrofit2.b.v String url,
                                     @retrofit2.b.i_2("Authorization") String token,
                                     @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> putAuthorized(@retrofit2.b.v String url,
                                    @retrofit2.b.i_2("Authorization") String token,
                                    @a_2 O body);

    /**
     * deleteAuthorized is the one method here with a different method annotation. Like the post
     * variants, it still takes a body.
     */
    @retrofit2.b.n
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> deleteAuthorized(@retrofit2.b.v String url,
                                       @retrofit2.b.i_2("Authorization") String token,
                                       @a_2 O body);

    /**
     * The Authorized variants match their plain counterparts except for the extra Authorization
     * token between the URL and the body.
     */
    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postAuthorizedSignup(@retrofit2.b.v String url,
                                           @retrofit2.b.i_2("Authorization") String token,
                                           @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postAuthorizedLogin(@retrofit2.b.v String url,
                                          @retrofit2.b.i_2("Authorization") String token,
                                          @a_2 O body);

    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postAuthorizedProfile(@retrofit2.b.v String url,
                                            @retrofit2.b.i_2("Authorization") String token,
                                            @a_2 O body);

    /**
     * postUpdateFacebook takes no token, unlike the Authorized methods just above it.
     */
    @retrofit2.b.m
    f.a.m<retrofit2.adapter.rxjava2.d_2<ApiResponse>> postUpdateFacebook(@retrofit2.b.v String url,
                                         @a_2 O body);



}
