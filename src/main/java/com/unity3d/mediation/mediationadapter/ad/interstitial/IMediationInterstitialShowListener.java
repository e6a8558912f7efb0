/*
 * Callbacks for an interstitial's display: shown, clicked, impression, closed, or failed with an
 * adapter error and message.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial;

import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;

public interface IMediationInterstitialShowListener {
  void onShown();

  void onClicked();

  void onFailed(AdapterShowError error, String message);

  void onImpression();

  void onClosed();
}
