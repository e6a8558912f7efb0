/*
 * Reports a Throwable by logging it at severe level together with the throwable.
 */
package com.unity3d.mediation.reporting;

import com.unity3d.mediation.logger.Logger;

public class ErrorReporter {
  public void report(Throwable error) {
    Logger.severe("Reported error", error);
  }
}
