/*
 * Static facade over one java.util.logging logger named UnityMediation, offering info and severe
 * levels, with an optional Throwable for severe.
 */
package com.unity3d.mediation.logger;

import java.util.logging.Level;

public class Logger {
  private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("UnityMediation");

  public static void info(String message) {
    LOG.info(message);
  }

  public static void severe(String message) {
    LOG.severe(message);
  }

  public static void severe(String message, Throwable thrown) {
    LOG.log(Level.SEVERE, message, thrown);
  }
}
