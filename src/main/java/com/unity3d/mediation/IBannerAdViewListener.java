package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

/** The error is null for a refresh that succeeded. */
public interface IBannerAdViewListener {
  void onBannerAdViewLoaded(BannerAdView bannerAdView);

  void onBannerAdViewFailedLoad(BannerAdView bannerAdView, LoadError error, String message);

  void onBannerAdViewRefreshed(BannerAdView bannerAdView, LoadError error, String message);

  void onBannerAdViewClicked(BannerAdView bannerAdView);
}
