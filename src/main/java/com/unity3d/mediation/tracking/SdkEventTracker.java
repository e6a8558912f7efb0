/*
 * Logs SDK lifecycle and ad-event metrics as info lines through Logger. The initialization methods
 * log only an event name. The ad event methods share one signature, and each logs its event name
 * plus the ad unit id, network and placement id. Unlike AdEventTracker, this class has no switch,
 * so every call produces a line.
 */
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import java.util.Arrays;

public class SdkEventTracker {
  public void trackInitializationStarted() {
    metric("initialization started");
  }

  public void trackInitializationFailed() {
    metric("initialization failed");
  }

  public void trackInitializationCompleted() {
    metric("initialization completed");
  }

  public void trackAdShown(String adUnitId, AdNetwork adNetwork, AdRequestTracker requestTracker, String placementId, String waterfallId, Enums.UsageType usageType, int count) {
    // The request tracker, waterfall id, usage type and count are accepted but not part of the
    // logged tags, in this method and the three that follow.
    metric("ad shown", adUnitId, adNetwork, placementId);
  }

  public void trackAdClicked(String adUnitId, AdNetwork adNetwork, AdRequestTracker requestTracker, String placementId, String waterfallId, Enums.UsageType usageType, int count) {
    metric("ad clicked", adUnitId, adNetwork, placementId);
  }

  public void trackAdImpression(String adUnitId, AdNetwork adNetwork, AdRequestTracker requestTracker, String placementId, String waterfallId, Enums.UsageType usageType, int count) {
    metric("ad impression", adUnitId, adNetwork, placementId);
  }

  public void trackAdClosed(String adUnitId, AdNetwork adNetwork, AdRequestTracker requestTracker, String placementId, String waterfallId, Enums.UsageType usageType, int count) {
    metric("ad closed", adUnitId, adNetwork, placementId);
  }

  private void metric(String name, Object... tags) {
    // Tags print in argument order, e.g. "Metric: ad shown [unit-1, ADMOB, main]".
    Logger.info("Metric: " + name + " " + Arrays.toString(tags));
  }
}
