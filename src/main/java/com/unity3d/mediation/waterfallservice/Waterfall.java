/*
 * Loads an ad by trying a config's line items one at a time in list order until one fills. A line
 * item with an unknown network name, or one whose loader cannot be created, is skipped. A line
 * item whose load fails moves on to the next, and running out of items reports NO_FILL. The
 * winning network is recorded in adNetwork before the caller is told of success.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.AdWaterfallConfig;
import com.unity3d.mediation.ad.AdNetworkResolver;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import java.util.Iterator;

public class Waterfall<T> {
  public final AdWaterfall<T> adWaterfall;
  /**
   * Volatile because it is set on whatever thread the loader calls back on; it keeps the last
   * winner across loads.
   */
  public volatile AdNetwork adNetwork;

  public Waterfall(AdWaterfall<T> adWaterfall) {
    this.adWaterfall = adWaterfall;
  }

  public void load(AdWaterfallConfig config, LoadListener<T> listener) {
    // One iterator is shared by every step, so each line item is tried at most once per load call.
    loadNext(config.lineItems.iterator(), listener);
  }

  private void loadNext(Iterator<Sdk.InitializationResponse.AdapterClass> lineItems, LoadListener<T> listener) {
    if (!lineItems.hasNext()) {
      // An empty list lands here at once, so the caller gets NO_FILL without any loader being
      // called.
      listener.onFailed(LoadError.NO_FILL, "No line item filled");
      return;
    }
    Sdk.InitializationResponse.AdapterClass lineItem = lineItems.next();
    AdNetwork network;
    AdLoader<T> loader;
    try {
      network = AdNetworkResolver.fromName(lineItem.getAdnetworkName());
      loader = adWaterfall.createLoader(network);
    } catch (IllegalArgumentException e) {
      Logger.info(e.getMessage());
      loadNext(lineItems, listener);
      return;
    }
    loader.load(new LoadListener<T>() {
      @Override
      public void onLoaded(T ad) {
        // Set before notifying, so the listener can read which network filled, e.g. for items [A
        // fails, B unknown, C loads] it reads C.
        adNetwork = network;
        listener.onLoaded(ad);
      }

      @Override
      public void onFailed(LoadError error, String message) {
        // The adapter's error and message are dropped; only exhausting the list reaches the caller
        // as a failure.
        loadNext(lineItems, listener);
      }
    }, lineItem.getInitParametersMap());
  }
}
