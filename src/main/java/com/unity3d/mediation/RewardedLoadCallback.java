/*
 * Bridges one rewarded adapter's load callbacks to the waterfall's LoadListener. On success it
 * passes on the stored ad, and on failure it converts the adapter error into a LoadError.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;
import com.unity3d.mediation.waterfallservice.LoadListener;

public class RewardedLoadCallback implements IMediationAdLoadListener {
  public final RewardedAdFactory factory;
  public final LoadListener<IMediationRewardedAd> listener;
  public final IMediationRewardedAd ad;

  public RewardedLoadCallback(RewardedAdFactory factory, LoadListener<IMediationRewardedAd> listener, IMediationRewardedAd ad) {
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
    // Conversion matches constant names, e.g. NO_FILL becomes LoadError.NO_FILL.
    listener.onFailed(LoadError.asLoadError(error), message);
  }
}
