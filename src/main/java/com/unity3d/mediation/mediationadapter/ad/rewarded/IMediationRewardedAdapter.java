/*
 * Factory an adapter provides to create a rewarded ad for an Activity and the line item
 * configuration.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;

public interface IMediationRewardedAdapter {
  IMediationRewardedAd createAd(Activity activity, MediationAdapterConfiguration configuration);
}
