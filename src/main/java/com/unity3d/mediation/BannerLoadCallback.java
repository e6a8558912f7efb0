/*
 * Bridges one banner adapter's load callbacks to the waterfall's LoadListener. On success it
 * passes on the ad it was built with, and on failure it converts the adapter error into a
 * LoadError.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerLoadListener;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;
import com.unity3d.mediation.waterfallservice.LoadListener;

public class BannerLoadCallback implements IMediationBannerLoadListener {
  public final BannerAdFactory factory;
  public final LoadListener<IMediationBannerAd> listener;
  public final IMediationBannerAd ad;

  public BannerLoadCallback(BannerAdFactory factory, LoadListener<IMediationBannerAd> listener, IMediationBannerAd ad) {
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
    // asLoadError maps by constant name, e.g. AdapterLoadError.NO_FILL becomes LoadError.NO_FILL.
    listener.onFailed(LoadError.asLoadError(error), message);
  }

  @Override
  public void onClicked() {
    // Clicks bypass the load listener and go straight to the factory's bannerRequestCallback.
    factory.bannerRequestCallback.onBannerClicked();
  }
}
