/*
 * Banner ad created by an adapter: it is loaded first, and its View is then requested
 * asynchronously through a ready-or-failed callback.
 */
package com.unity3d.mediation.mediationadapter.ad.banner;

import android.view.View;

public interface IMediationBannerAd {
  void load(IMediationBannerLoadListener listener);

  void getView(OnBannerViewReadyListener listener);

  interface OnBannerViewReadyListener {
    void onBannerViewReady(View bannerView);

    void onFailedToGetBannerView();
  }
}
