/*
 * Public show error codes; asShowError converts an adapter show error by matching constant names.
 */
package com.unity3d.mediation.errors;

import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;

public enum ShowError {
  AD_NOT_LOADED, AD_NETWORK_ERROR, UNKNOWN;

  public static ShowError asShowError(AdapterShowError error) {
    return valueOf(error.name());
  }
}
