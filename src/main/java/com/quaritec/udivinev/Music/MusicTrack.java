/*
 * Holds one track's catalogue data, which Gson fills from JSON through the serialized names, plus
 * selected and downloaded flags that have no serialized name. Callers read it through getters;
 * only selected has a setter.
 */
package com.quaritec.udivinev.Music;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import timber.log.Timber;

/**
 * Class containing information about a single Music track item and its status
 */
public class MusicTrack extends androidx.databinding.BaseObservable {

  @SerializedName("musicId")
  private String musicId;

  @SerializedName("musicName")
  private String musicName;

  @SerializedName("isPurchased")
  private boolean purchased;

  @SerializedName("price")
  private String price;

  @SerializedName("musicUrlLink")
  private String musicUrl;

  @SerializedName("musicDescription")
  private String musicDescription;

  @SerializedName("musicDatBanner1")
  private String bannerUrl;

  private boolean selected;
  private boolean downloaded;

  public String getBannerUrl() {
    return bannerUrl;
  }

  public String getMusicDescription() {
    return musicDescription;
  }

  public String getMusicId() {
    return musicId;
  }
  public String getMusicUrl() {
    return musicUrl;
  }
  public String getMusicName() {
    return musicName;
  }
  public boolean isSelected() {
    return selected;
  }
  public boolean isDownloaded() {
    return downloaded;
  }
  /**
   * Parses price as a float: zero or negative means free, and a positive amount means not free. A
   * null or unparsable price also means not free, so "0.00" gives true while "1.99" and "abc" give
   * false.
   */
  public boolean isFree() {
    if (price == null) return false;
    try {
      float amount = Float.valueOf(price);
      if (amount > 0) {
        Timber.d("IsMusicFree false "+ amount);
        return false;

      } else {
        Timber.d("IsMusicFree true "+ amount);
        return true;
      }
    } catch (NumberFormatException e){
      return false;
    }
  }
  public boolean isPurchased() {
    return purchased;
  }

  /**
   * A single shared comparator instance for sorting tracks by id without regard to case.
   */
  public static Comparator<MusicTrack> idComparator = new MusicIdComparator();

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
