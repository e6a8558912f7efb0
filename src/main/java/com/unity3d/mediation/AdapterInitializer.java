/*
 * Dispatches initialization for one line item's adapter: if a task exists, it runs with the given
 * properties; otherwise only an info message naming the network is logged.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.tracking.AdEventTracker;

import java.util.Map;

public class AdapterInitializer {
  public final AdEventTracker adTracker;
  public final HeaderBiddingTokenFetcher headerBiddingFetcher;

  public AdapterInitializer(AdEventTracker adTracker, HeaderBiddingTokenFetcher headerBiddingFetcher) {
    this.adTracker = adTracker;
    this.headerBiddingFetcher = headerBiddingFetcher;
  }

  public void initializeAdapter(Sdk.InitializationResponse.AdapterClass adapterClass, AdapterInitializationTask task, Map<String, String> initProperties) {
    // A null task means no adapter is available for this network, and adapterClass is then read
    // only for the log message.
    if (task == null) {
      Logger.info("No adapter here for ad network " + adapterClass.getAdnetworkName());
    } else {
      task.run(initProperties);
    }
  }
}
