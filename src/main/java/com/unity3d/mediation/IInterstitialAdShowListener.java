/*
 * Callbacks for an interstitial's show; InterstitialAd.show calls onInterstitialFailedShow with
 * AD_NOT_LOADED directly when nothing is loaded.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

public interface IInterstitialAdShowListener {
  void onInterstitialShowed(InterstitialAd interstitialAd);

  void onInterstitialClicked(InterstitialAd interstitialAd);

  void onInterstitialClosed(InterstitialAd interstitialAd);

  void onInterstitialFailedShow(InterstitialAd interstitialAd, ShowError error, String message);
}
