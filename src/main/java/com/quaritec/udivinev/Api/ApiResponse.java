/*
 * Carries a backend reply as Gson fills it: each private field is written by reflection under its
 * SerializedName key. There are no setters, so only deserialization sets values, and callers read
 * them through the getters.
 */
package com.quaritec.udivinev.Api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaritec.udivinev.Music.MusicTrack;
import com.quaritec.udivinev.Utils.ProductList;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.ProgramItem;

import java.util.List;

/**
 * Reply model of every backend call. A field the reply does not carry stays null. The sign-in
 * tokens come as idToken/accessToken/refreshToken; the Facebook code exchange (oauth2/token)
 * answers with the OAuth names id_token/access_token/refresh_token.
 */
@Keep
public class ApiResponse {

    @SerializedName("messageCode")
    private String messageCode;

    @SerializedName("idToken")
    private String idToken;

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("refreshToken")
    private String refreshToken;

    /**
     * The two token sets are separate fields, so on an oauth2/token reply getAccessToken returns
     * null and the token must be read through getFbAccessToken; the reverse holds for a sign-in
     * reply.
     */
    @SerializedName("id_token")
    private String fbIdToken;

    @SerializedName("access_token")
    private String fbAccessToken;

    @SerializedName("refresh_token")
    private String fbRefreshToken;

    @SerializedName("profile")
    private Profile profile;

    /**
     * An empty JSON array gives an empty list while a missing key leaves null, so callers check
     * for both.
     */
    @SerializedName("products")
    private List<ProductList> products;

    @SerializedName("programs")
    private List<ProgramItem> programs;

    @SerializedName("musicList")
    private List<MusicTrack> musicList;

    public String getMessageCode() {
        return messageCode;
    }

    public String getidToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getFbidToken() {
        return fbIdToken;
    }

    public String getFbAccessToken() {
        return fbAccessToken;
    }

    public String getFbRefreshToken() {
        return fbRefreshToken;
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * Hands out the stored list itself, so changes a caller makes show up in this reply.
     */
    public List<ProductList> getProducts() {
        return products;
    }

    public List<ProgramItem> getPrograms() {
        return programs;
    }

    public List<MusicTrack> getMusicList() {
        return musicList;
    }
}
