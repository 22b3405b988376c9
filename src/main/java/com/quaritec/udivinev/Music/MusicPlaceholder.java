/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package com.quaritec.udivinev.Music;

public class MusicPlaceholder {

  public MusicPlaceholder() {
  }
}
