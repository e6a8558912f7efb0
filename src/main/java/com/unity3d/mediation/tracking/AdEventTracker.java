/*
 * Logs diagnostic events about SDK initialization and failed shows through Logger, but only while
 * diagnostics are enabled. Every track method funnels into diagnostic, which formats the event
 * name and its values into a single info line.
 */
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvent;

import java.util.Arrays;

public class AdEventTracker {
  /**
   * Defaults to true, so events are logged until a caller disables them; volatile makes a toggle
   * from one thread visible to all others.
   */
  private volatile boolean diagnosticsEnabled = true;

  public void setDiagnosticsEnabled(boolean diagnosticsEnabled) {
    this.diagnosticsEnabled = diagnosticsEnabled;
  }

  public void trackSdkInitializationStarted(String id) {
    diagnostic("sdk initialization started", id);
  }

  public void trackSdkInitializationFailed(String id, String message) {
    diagnostic("sdk initialization failed", id, message);
  }

  public void trackShowFailed(TrackingEvent format, String placementId, String requestId, String adUnitId, AdNetwork adNetwork, Enums.UsageType usageType, AdapterShowError error, String message) {
    // Only the format, ad unit id, network, error and message are logged; the placement id,
    // request id and usage type are accepted but left out.
    diagnostic("show failed", format, adUnitId, adNetwork, error, message);
  }

  private void diagnostic(String event, Object... values) {
    // Arrays.toString renders the values in order, with null printed as "null", e.g. [id-1,
    // timeout].
    if (diagnosticsEnabled) {
      Logger.info("Diagnostic event: " + event + " " + Arrays.toString(values));
    }
  }
}
