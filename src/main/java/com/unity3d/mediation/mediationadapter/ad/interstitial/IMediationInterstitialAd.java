/*
 * Interstitial ad created by an adapter: it loads through a load listener, then shows in an
 * Activity and reports display events to a listener.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;

public interface IMediationInterstitialAd {
  void load(IMediationAdLoadListener listener);

  void show(Activity activity, IMediationInterstitialShowListener listener);
}
