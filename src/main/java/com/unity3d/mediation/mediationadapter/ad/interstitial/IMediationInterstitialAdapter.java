/*
 * Factory an adapter provides to create an interstitial ad bound to an Activity and the line item
 * configuration.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;

public interface IMediationInterstitialAdapter {
  IMediationInterstitialAd createAd(Activity activity, MediationAdapterConfiguration configuration);
}
