/*
 * Factory an adapter provides to create a banner ad for an Activity, a requested size and the line
 * item configuration.
 */
package com.unity3d.mediation.mediationadapter.ad.banner;

import android.app.Activity;
import android.util.Size;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;

public interface IMediationBannerAdapter {
  IMediationBannerAd createBannerAd(Activity activity, Size size, MediationAdapterConfiguration configuration);
}
