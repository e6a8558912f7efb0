/*
 * Public load error codes; asLoadError maps each adapter error to the same-named constant, e.g.
 * NETWORK_ERROR to NETWORK_ERROR.
 */
package com.unity3d.mediation.errors;

import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

public enum LoadError {
  NO_FILL, NETWORK_ERROR, UNKNOWN;

  public static LoadError asLoadError(AdapterLoadError error) {
    return valueOf(error.name());
  }
}
