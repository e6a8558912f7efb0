/*
 * Rewarded ad created by an adapter, loaded through the common load listener.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded;

import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;

public interface IMediationRewardedAd {
  void load(IMediationAdLoadListener listener);
}
