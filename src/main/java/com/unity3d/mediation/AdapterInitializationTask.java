/*
 * Starts one ad network adapter's initialization and serves as its callback listener. run hands
 * the properties and this task to the adapter. A success report marks the network in the shared
 * registry, so later isInitialized checks return true. A failure is only logged, so the network
 * stays uninitialized.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;

import java.util.Map;

public class AdapterInitializationTask implements IMediationInitializationListener {
  public final AdNetworkRegistryImpl registry;
  public final IMediationInitializationAdapter adapter;
  public final AdNetwork adNetwork;

  public AdapterInitializationTask(AdNetworkRegistryImpl registry, IMediationInitializationAdapter adapter, AdNetwork adNetwork) {
    this.registry = registry;
    this.adapter = adapter;
    this.adNetwork = adNetwork;
  }

  public void run(Map<String, String> initProperties) {
    adapter.initialize(initProperties, this);
  }

  @Override
  public void onInitialized() {
    registry.setInitialized(adNetwork);
  }

  @Override
  public void onFailed(String message) {
    Logger.severe(adNetwork + " adapter failed to initialize: " + message);
  }
}
