/*
 * Builds per-network loaders that create banner ads for a waterfall. createLoader looks up the
 * network's banner adapter and returns a loader. When the loader runs, it copies the init
 * properties and pairs them with the consent statuses read for the activity. It then asks the
 * adapter for a banner at the configured width and height and loads it through a
 * BannerLoadCallback that carries this factory, the listener and the ad.
 */
package com.unity3d.mediation;

import android.app.Activity;
import android.util.Size;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAdapter;
import com.unity3d.mediation.mediationadapter.privacy.AdapterConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.AdapterDataPrivacyLaw;
import com.unity3d.mediation.waterfallservice.AdLoader;
import com.unity3d.mediation.waterfallservice.AdWaterfall;
import com.unity3d.mediation.waterfallservice.LoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory used to create banner ads.
 */
public class BannerAdFactory implements AdWaterfall<IMediationBannerAd> {

  public final Activity activity;
  public final BannerAdViewSize size;
  public final BannerRequestCallback bannerRequestCallback;

  /**
   * Creates a banner ad factory.
   */
  public BannerAdFactory(Activity activity, BannerAdViewSize size,
      BannerRequestCallback callback) {
    this.activity = activity;
    this.size = size;
    this.bannerRequestCallback = callback;
  }

  @Override
  public AdLoader<IMediationBannerAd> createLoader(final AdNetwork adNetwork)
      throws IllegalArgumentException {
    // The adapter is looked up once per createLoader call, and every run of the returned loader
    // reuses it.
    IMediationBannerAdapter adapter = MediationAdaptersManager.INSTANCE
        .getBannerAdapterForAdNetwork(adNetwork);
    return (listener, initProperties) -> loadAd(adapter, listener, initProperties);
  }

  @Override
  public Class<IMediationBannerAdapter> getAdapterClass() {
    return IMediationBannerAdapter.class;
  }

  private void loadAd(IMediationBannerAdapter adapter,
      LoadListener loadListener,
      Map<String, String> initProps) {
    // Copying into a new HashMap keeps the configuration from sharing the caller's map object.
    Map<String, String> initMap = new HashMap<>(initProps);

    // Consent is read on every load rather than once per factory, so a status change between loads
    // reaches the next ad.
    Map<AdapterDataPrivacyLaw, AdapterConsentStatus> privacyStatuses =
        DataPrivacy.getConsentStatuses(activity);

    MediationAdapterConfiguration configuration = new MediationAdapterConfiguration(initMap, privacyStatuses);

    // The factory's size is turned into an android.util.Size, for example a 320 by 50 banner
    // becomes new Size(320, 50).
    IMediationBannerAd ad = adapter.createBannerAd(activity, new Size(this.size.getWidth(), this.size.getHeight()), configuration);
    ad.load(new BannerLoadCallback(this, loadListener, ad));
  }
}
