/*
 * Orders tracks by musicId, ignoring case by upper-casing both ids; a null id throws.
 */
package com.quaritec.udivinev.Music;

import java.util.Comparator;

final class MusicIdComparator implements Comparator<MusicTrack> {
  @Override
  public int compare(MusicTrack mc1, MusicTrack mc2) {
    return mc1.getMusicId().toUpperCase().compareTo(mc2.getMusicId().toUpperCase());
  }
}
