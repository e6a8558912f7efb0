/*
 * Immutable banner width and height, exposed both as fields and through getters.
 */
package com.unity3d.mediation;

public class BannerAdViewSize {
  public final int width;
  public final int height;

  public BannerAdViewSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
