/*
 * Thread-safe record of the ad networks whose adapters have reported successful initialization;
 * entries are only ever added.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.AdNetwork;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdNetworkRegistryImpl implements AdNetworkRegistry {
  /**
   * Concurrent key set, so callbacks on any thread can add while others query; adding a network
   * twice has no effect.
   */
  private final Set<AdNetwork> initialized = ConcurrentHashMap.newKeySet();

  public void setInitialized(AdNetwork adNetwork) {
    initialized.add(adNetwork);
  }

  @Override
  public boolean isInitialized(AdNetwork adNetwork) {
    return initialized.contains(adNetwork);
  }
}
