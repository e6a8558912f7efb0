/*
 * Reasons passed to IInitializationListener when SDK initialization fails.
 */
package com.unity3d.mediation.errors;

public enum SdkInitializationError {
  NETWORK_ERROR, UNKNOWN
}
