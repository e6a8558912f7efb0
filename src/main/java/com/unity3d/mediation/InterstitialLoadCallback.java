/*
 * Bridges one interstitial adapter's load callbacks to the waterfall's LoadListener. On success it
 * passes on the ad this callback was built with, and on failure it converts the adapter error into
 * a LoadError.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;
import com.unity3d.mediation.waterfallservice.LoadListener;

public class InterstitialLoadCallback implements IMediationAdLoadListener {
  public final InterstitialAdFactory factory;
  public final LoadListener<IMediationInterstitialAd> listener;
  public final IMediationInterstitialAd ad;

  public InterstitialLoadCallback(InterstitialAdFactory factory, LoadListener<IMediationInterstitialAd> listener, IMediationInterstitialAd ad) {
    this.factory = factory;
    this.listener = listener;
    this.ad = ad;
  }

  @Override
  public void onLoaded() {
    listener.onLoaded(ad);
  }

  @Override
  public void onFailed(AdapterLoadError error, String message) {
    // Mapping is by constant name, e.g. AdapterLoadError.NETWORK_ERROR becomes
    // LoadError.NETWORK_ERROR.
    listener.onFailed(LoadError.asLoadError(error), message);
  }
}
