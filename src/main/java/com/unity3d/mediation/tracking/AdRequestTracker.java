/*
 * Gives each instance one random UUID as its request id, fixed for the life of the instance.
 */
package com.unity3d.mediation.tracking;

import java.util.UUID;

public class AdRequestTracker {
  private final String requestId = UUID.randomUUID().toString();

  public String getRequestId() {
    return requestId;
  }
}
