/*
 * Process-wide singleton registry of adapter objects keyed by ad network. One object registered
 * for a network can serve several formats; each typed getter checks that the stored object
 * implements the requested interface. Registration must happen before any lookup for that network,
 * or the lookup throws.
 */
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAdapter;
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum MediationAdaptersManager {
  INSTANCE;

  /**
   * Concurrent map, so adapters can be registered and looked up from different threads.
   */
  private final Map<AdNetwork, Object> adapters = new ConcurrentHashMap<>();

  public void registerAdapter(AdNetwork adNetwork, Object adapter) {
    // Registering again for the same network replaces the earlier adapter.
    adapters.put(adNetwork, adapter);
  }

  public IMediationInitializationAdapter getInitializationAdapterForAdNetwork(AdNetwork adNetwork) {
    return getAdapter(adNetwork, IMediationInitializationAdapter.class);
  }

  public IMediationRewardedAdapter getRewardedAdAdapterForAdNetwork(AdNetwork adNetwork) {
    return getAdapter(adNetwork, IMediationRewardedAdapter.class);
  }

  public IMediationInterstitialAdapter getInterstitialAdAdapterForAdNetwork(AdNetwork adNetwork) {
    return getAdapter(adNetwork, IMediationInterstitialAdapter.class);
  }

  public IMediationBannerAdapter getBannerAdapterForAdNetwork(AdNetwork adNetwork) {
    return getAdapter(adNetwork, IMediationBannerAdapter.class);
  }

  private <T> T getAdapter(AdNetwork adNetwork, Class<T> type) {
    Object adapter = adapters.get(adNetwork);
    // isInstance is false for null, so a missing network and a wrong-type adapter both throw
    // IllegalArgumentException naming the interface and network.
    if (!type.isInstance(adapter)) {
      throw new IllegalArgumentException("No " + type.getSimpleName() + " registered for " + adNetwork);
    }
    return type.cast(adapter);
  }
}
