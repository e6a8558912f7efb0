/*
 * Reasons an ad network adapter gives when an ad fails to show.
 */
package com.unity3d.mediation.mediationadapter.errors;

public enum AdapterShowError {
  AD_NETWORK_ERROR, UNKNOWN
}
