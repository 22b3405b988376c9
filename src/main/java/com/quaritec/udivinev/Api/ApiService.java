package com.quaritec.udivinev.Api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Each method takes the full request URL as its first argument, so callers assemble the whole
 * address, path included, before calling.
 */
public interface ApiService {
    /**
     * token is the Authorization value and accessToken is a separate named parameter. Both are
     * Strings, so swapping them at a call site still compiles.
     */
    @GET
    Observable<Result<ApiResponse>> getProfileByToken(@Url String url,
                                        @Header("Authorization") String token,
                                        @Query("accessToken") String accessToken);

    /**
     * The result is typed with ResponseBody instead of ApiResponse, so callers of this one get none of the
     * ApiResponse getters.
     */
    @GET
    Observable<Result<ResponseBody>> getRawResponse(@Url String url);

    @GET
    Observable<Result<ApiResponse>> getProductList(@Url String url,
                                   @Header("Authorization") String token,
                                   @Query("appId") int appId,
                                   @Query("productType") int productType,
                                   @Query("productVersion") String productVersion,
                                   @Query("loginType") String loginType);

    /**
     * languageCode comes before loginType here but after it in getContentList. All of them are
     * Strings, so passing them in the wrong order compiles and sends the wrong values.
     */
    @GET
    Observable<Result<ApiResponse>> getProductInfo(@Url String url,
                                     @Header("Authorization") String token,
                                     @Query("appId") int appId,
                                     @Query("productType") int productType,
                                     @Query("productVersion") String productVersion,
                                     @Query("languageCode") String languageCode,
                                     @Query("loginType") String loginType);

    /**
     * Same parameters as getProductInfo, with loginType and languageCode in the opposite order.
     */
    @GET
    Observable<Result<ApiResponse>> getContentList(@Url String url,
                                    @Header("Authorization") String token,
                                    @Query("appId") int appId,
                                    @Query("productType") int productType,
                                    @Query("productVersion") String productVersion,
                                    @Query("loginType") String loginType,
                                    @Query("languageCode") String languageCode);

    /**
     * Only the Authorization token and loginType are passed, with no appId or product fields.
     */
    @GET
    Observable<Result<ApiResponse>> getUserProfile(@Url String url,
                                    @Header("Authorization") String token,
                                    @Query("loginType") String loginType);

    /**
     * Post request without any header
     *
     * @param url:  post full url
     * @param body: request body
     * @return: request result from server
     */
    @POST
    Observable<Result<ApiResponse>> postBody(@Url String url,
                               @Body RequestBody body);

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
    @FormUrlEncoded
    @POST
    Observable<Result<ApiResponse>> requestToken(@Url String url,
                                   @Field("grant_type") String grant,
                                   @Field("client_id") String client_id,
                                   @Field("redirect_uri") String uri,
                                   @Field("code") String code);

    @POST
    Observable<Result<ApiResponse>> postRegister(@Url String url,
                              @Body RequestBody body);

    /**
     * postForgotPassword through postSignIn are declared identically to postBody. Which one is called
     * matters less than the URL passed in.
     */
    @POST
    Observable<Result<ApiResponse>> postForgotPassword(@Url String url,
                                  @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postCheckExistingEmail(@Url String url,
                                @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postCheckForOldUser(@Url String url,
                                 @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postChangePassword(@Url String url,
                                        @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postResendOtp(@Url String url,
                                         @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postResetPassword(@Url String url,
                                        @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postSignIn(@Url String url,
                                     @Body RequestBody body);

    /**
     * From here http request with authorized header
     * Post/put/delete
     *
     * @param url        post full url
     * @param token      value of the Authorization header
     * @param body:      request body
     * @return: request result from server
     */
    @POST
    Observable<Result<ApiResponse>> postAuthorized(@Url String url,
                                     @Header("Authorization") String token,
                                     @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postRegisterDeviceToken(@Url String url,
                                    @Header("Authorization") String token,
                                    @Body RequestBody body);

    /**
     * putUpdateProfile is the one method here with a different method annotation. Like the post
     * variants, it still takes a body.
     */
    @PUT
    Observable<Result<ApiResponse>> putUpdateProfile(@Url String url,
                                       @Header("Authorization") String token,
                                       @Body RequestBody body);

    /**
     * These authorized calls match postBody except for the extra Authorization token between the
     * URL and the body.
     */
    @POST
    Observable<Result<ApiResponse>> postAuthorizedSignup(@Url String url,
                                           @Header("Authorization") String token,
                                           @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postDisableEndpoint(@Url String url,
                                          @Header("Authorization") String token,
                                          @Body RequestBody body);

    @POST
    Observable<Result<ApiResponse>> postAddProduct(@Url String url,
                                            @Header("Authorization") String token,
                                            @Body RequestBody body);

    /**
     * postConfirmUser takes no token, unlike the Authorized methods just above it.
     */
    @POST
    Observable<Result<ApiResponse>> postConfirmUser(@Url String url,
                                         @Body RequestBody body);



}
