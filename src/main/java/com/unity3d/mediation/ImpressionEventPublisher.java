/*
 * Process-wide fan-out of impressions: listeners subscribe once, and each publish calls every
 * listener in subscription order on the publishing thread.
 */
package com.unity3d.mediation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImpressionEventPublisher {
  /**
   * Copy-on-write list, so publish iterates a snapshot: a subscribe during publish neither throws
   * nor reaches that round. A listener subscribed twice is called twice.
   */
  private static final List<IImpressionListener> listeners = new CopyOnWriteArrayList<>();

  public static void subscribe(IImpressionListener listener) {
    listeners.add(listener);
  }

  public static void publish(String placementId, ImpressionData impressionData) {
    for (IImpressionListener listener : listeners) {
      listener.onImpression(placementId, impressionData);
    }
  }
}
