/*
 * Callback notified when a banner ad is clicked.
 */
package com.unity3d.mediation;

public interface BannerRequestCallback {
  void onBannerClicked();
}
